package com.cs.core.web.wizard;

import com.cs.core.i18n.AppMessages;
import com.cs.core.web.wizard.api.ValidatorStatusEnum;
import com.cs.core.web.wizard.data.WizardActionResult;
import com.cs.core.web.wizard.data.WizardData;
import com.cs.core.web.wizard.data.WizardRepetitiveStepData;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The example wizard's action (conf/ui/wizards/addItems.xml): checks each line of "items" and
 * gives one row per item, Failed for a repeated item or one with other characters than letters,
 * digits, spaces and hyphens, else Succeeded. Nothing is stored.
 */
public class AddItemsAction extends WizardAction {

    public AddItemsAction(WizardData wizardData) {
        super(wizardData);
    }

    @Override
    public WizardActionResult process(Locale locale) {
        WizardActionResult result = new WizardActionResult(true, null);
        Set<String> seen = new HashSet<String>();
        for (String line : getParam("items").split("\n")) {
            String item = line.trim();
            if (item.length() == 0) {
                continue;
            }
            if (!seen.add(item)) {
                result.getRows().add(new WizardRepetitiveStepData(item, ValidatorStatusEnum.Failed,
                        AppMessages.get(locale, "WIZUR_ITEM_REPEATED")));
            } else if (!item.matches("[\\w -]+")) {
                result.getRows().add(new WizardRepetitiveStepData(item, ValidatorStatusEnum.Failed,
                        AppMessages.get(locale, "WIZUR_ITEM_NAME_INVALID")));
            } else {
                result.getRows().add(new WizardRepetitiveStepData(item, ValidatorStatusEnum.Succeeded,
                        AppMessages.get(locale, "WIZUM_ITEM_ACCEPTED_%S_%S", getParam("category"), getParam("priority"))));
            }
        }
        return result;
    }
}
