package com.cs.core.web.wizard.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What a WizardAction returns: whether the wizard may go on, a message shown when it may not, and
 * the rows a following status step lists.
 */
public class WizardActionResult implements Serializable {

    private static final long serialVersionUID = 1L;
    private boolean success;
    private String message;
    private List<WizardRepetitiveStepData> rows = new ArrayList<WizardRepetitiveStepData>();

    public WizardActionResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The rows, in order; add to the returned list.
     */
    public List<WizardRepetitiveStepData> getRows() {
        return rows;
    }
}
