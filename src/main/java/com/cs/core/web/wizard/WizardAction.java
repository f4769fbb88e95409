/*
 * Base for actions run by the wizard. Subclasses implement process for a locale and read submitted
 * values through getParam, and getInstance builds them by class name, which needs a public
 * constructor taking WizardData.
 */
package com.cs.core.web.wizard;

import com.cs.core.web.wizard.data.WizardActionResult;
import com.cs.core.web.wizard.data.WizardData;

import java.lang.reflect.Constructor;
import java.util.Locale;

import unnamed.AppLogger;

public abstract class WizardAction {
	
	protected WizardData wizardData;

	public WizardAction(WizardData wizardData) {
		this.wizardData = wizardData;
		// Every construction records the concrete class name in the shared wizard data.
		this.wizardData.setPreviousPostActionClass(this.getClass().getName());
	}

	public abstract WizardActionResult process(Locale locale);
	
	protected String getParam(String name) {
		// Reads with a null field definition.
		return wizardData.getFieldValue(name, null);
	}
	
	public static WizardAction getInstance(String className, WizardData wizardData) {
		WizardAction wizardAction = null;
		try {
			Class<?> clazz = Class.forName(className);
			Constructor<?> ctor = clazz.getConstructor(WizardData.class);
			wizardAction = (WizardAction) ctor.newInstance(wizardData);
		} catch (Exception e) {
			AppLogger.trace(e, "");
		}
		return wizardAction;
	}
	
	

}
