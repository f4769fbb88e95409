package com.cs.core.web.wizard;

import com.cs.core.web.common.BorderPage;

// SKELETON: to be completed
public class WizardPage extends BorderPage {
    private static final long serialVersionUID = 1L;
}
