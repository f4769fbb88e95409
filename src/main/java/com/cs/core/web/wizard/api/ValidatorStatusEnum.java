package com.cs.core.web.wizard.api;

public enum ValidatorStatusEnum {
    Succeeded, Failed
}
