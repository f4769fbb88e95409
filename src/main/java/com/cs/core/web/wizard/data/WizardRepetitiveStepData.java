/*
 * Immutable row that a wizard action adds to its result's rows and a status step lists; it is
 * serializable so it can stay in the session with the wizard data.
 */
package com.cs.core.web.wizard.data;

import com.cs.core.web.wizard.api.ValidatorStatusEnum;

import java.io.Serializable;

/**
 * One row of a status step: the item's id, its status and a message.
 */
public class WizardRepetitiveStepData implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id;
    private ValidatorStatusEnum status;
    private String message;

    /**
     * Nothing is checked; any argument may be null.
     */
    public WizardRepetitiveStepData(String id, ValidatorStatusEnum status, String message) {
        this.id = id;
        this.status = status;
        this.message = message;
    }

    public String getId() {
        return id;
    }

    public ValidatorStatusEnum getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
