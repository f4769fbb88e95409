package com.cs.core.web.wizard.api;

/**
 * The outcome of one item of a wizard action, shown in a status step's status column.
 */
public enum ValidatorStatusEnum {
    Succeeded, Failed
}
