package com.cs.core.web.wizard.data;

// SKELETON: to be completed
public class WizardActionResult {
}
