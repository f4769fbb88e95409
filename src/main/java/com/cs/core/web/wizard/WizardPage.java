package com.cs.core.web.wizard;

import com.cs.core.i18n.AppMessages;
import com.cs.core.web.common.BorderPage;
import com.cs.core.web.navigation.NavigationXml;
import com.cs.core.web.navigation.PageNavigator;
import com.cs.core.web.wizard.data.WizardData;
import com.cs.core.web.wizard.data.WizardStepDef;

import java.util.Collections;
import java.util.List;

import org.apache.click.control.HiddenField;
import org.apache.click.control.Submit;

import unnamed.AppLogger;

/**
 * Runs the wizard defined in conf/ui/wizards/NAME.xml of the home, NAME being the request
 * parameter "wizard". The wizard data lives in the session under "wizard." + NAME until Finish;
 * each request shows the current step with Previous, and Next or, on the last step, Finish.
 */
public class WizardPage extends BorderPage {

    private static final long serialVersionUID = 1L;
    private String wizardName = getContext().getRequestParameter("wizard");
    private WizardData wizardData;
    private WizardStep step;
    private int stepCount;

    /**
     * Builds the current step after the security check; a name that is not letters, digits, '_'
     * or '-', or a definition that can't be read, shows a message instead.
     */
    @Override
    public void onInit() {
        super.onInit();
        List<WizardStepDef> stepDefs;
        try {
            if (wizardName == null || !wizardName.matches("[\\w-]+")) {
                throw new IllegalArgumentException("Invalid wizard name: " + wizardName);
            }
            stepDefs = WizardStepDef.load(NavigationXml.load("wizards/" + wizardName + ".xml"));
        } catch (Exception e) {
            AppLogger.trace(e, "Cannot load wizard %s", wizardName);
            addModel("msg", AppMessages.get(locale, "WIZUR_WIZARD_NOT_FOUND", wizardName));
            return;
        }
        stepCount = stepDefs.size();
        if (stepCount == 0) {
            addModel("msg", AppMessages.get(locale, "WIZUR_WIZARD_NOT_FOUND", wizardName));
            return;
        }
        wizardData = (WizardData) getContext().getSessionAttribute(getSessionKey());
        if (wizardData == null || wizardData.getStepIndex() >= stepCount) {
            wizardData = new WizardData(locale);
            getContext().setSessionAttribute(getSessionKey(), wizardData);
        }
        wizardData.setLocale(locale);

        int index = wizardData.getStepIndex();
        WizardStepDef stepDef = stepDefs.get(index);
        step = stepDef.isStatusStep() ? new GenericStatusWizardStep(this, stepDef, wizardData)
                : new GenericWizardStep(this, stepDef, wizardData);
        title = stepDef.getLabel(locale);

        step.form.add(new HiddenField("wizard", wizardName));
        addAdditionalField(step.form);
        if (index > 0) {
            step.form.add(new Submit("Previous", AppMessages.get(locale, "PADUL_PREVIOUS"), this, "onPreviousClicked"));
        }
        if (index < stepCount - 1) {
            step.form.add(new Submit("Next", AppMessages.get(locale, "PADUL_NEXT"), this, "onNextClicked"));
        } else {
            step.form.add(new Submit("Finish", AppMessages.get(locale, "WIZUL_FINISH"), this, "onFinishClicked"));
        }
        addControl(step);
    }

    private String getSessionKey() {
        return "wizard." + wizardName;
    }

    public boolean onPreviousClicked() {
        wizardData.setStepIndex(wizardData.getStepIndex() - 1);
        showStep();
        return false;
    }

    /**
     * Stays on the step, showing why, when the step refuses to be left.
     */
    public boolean onNextClicked() {
        if (!step.onNext()) {
            return true;
        }
        wizardData.setStepIndex(wizardData.getStepIndex() + 1);
        showStep();
        return false;
    }

    /**
     * Leaves the last step like Next, then forgets the wizard data and goes to the home url.
     */
    public boolean onFinishClicked() {
        if (!step.onNext()) {
            return true;
        }
        getContext().removeSessionAttribute(getSessionKey());
        setRedirect(PageNavigator.getHomeUrl());
        return false;
    }

    private void showStep() {
        setRedirect(WizardPage.class, Collections.singletonMap("wizard", wizardName));
    }
}
