/*
 * Checks a typed license key against the keys already added before the user may reset a password.
 * The key must equal one of the keys from LicenseChecker.getLicenseKeys, case included, to forward
 * to resetPassword.htm. For any other key, the parser only decides which error message appears.
 * Back returns to AppLogin, and access depends only on the license agreement having been accepted.
 */
package com.cs.common.ui;

import com.cs.core.AppProperties;
import com.cs.core.i18n.AppMessages;

import java.util.Set;

import org.apache.click.control.Form;
import org.apache.click.control.Label;
import org.apache.click.control.Submit;
import org.apache.click.control.TextField;

import unnamed.LicenseChecker;
import unnamed.LicenseKeyInfo;
import unnamed.LicenseKeyParser;
import unnamed.AppLogger;
import unnamed.LogModule;
import unnamed.StringUtil;
import unnamed.LicenseCheck;

public class VerifyLicenseKey extends com.cs.core.web.common.BorderPage {
	private static final long serialVersionUID = 1L;
	private Form form = new Form("verifyLicense");
	private TextField licenseField = new TextField("License Key", AppMessages.get(locale,
			"CMNUD_LICENSE_KEY"), true);
	private Submit submit = new Submit("Submit", AppMessages.get(locale, "CMNUL_SUBMIT"),
			this, "onSubmitClicked");
	private Submit back = new Submit("Back", AppMessages.get(locale, "CMNUL_BACK"), this,
			"onBackClicked");

	public VerifyLicenseKey() {
		super();
		title = AppMessages.get(locale, "CMNUD_UPLOAD_LICENSE_FOR_USER_AUTHENTICATION");
		appVersion = AppProperties.getAppVersion();
		Label label = new Label("label");
		label.setLabel("<pre>"
				+ AppMessages.get(locale,
						"CMNUM_RESET_PASSWORD_LICENSE_REQUEST_MESSAGE") + "</pre>");
		form.add(label);
		form.add(licenseField);
		form.add(submit);
		form.add(back);
		form.setButtonAlign("center");
		// With validation off, the required flag on licenseField is not enforced, so the empty
		// check in onSubmitClicked handles a blank key.
		form.setValidate(false);
		addControl(form);
		try {
			new LicenseCheck().check();
		} catch (Exception e) {
			AppLogger.trace(e, LogModule.GENERAL, "");
			addModel("msg", AppMessages.get(locale, "CMNUR_LICENSE_STATUS<COL>_%S",
					e.getMessage()));
		}
	}

	@Override
	public boolean onSecurityCheck() {
		if (!AppProperties.getBoolean("is.license.agreement.accepted", false)) {
			setRedirect("licenseAgreement.htm");
		}
		return true;
	}

	public boolean onSubmitClicked() {
		String key = licenseField.getValue();
		if (StringUtil.isEmpty(key)) {
			addModel("msg", AppMessages.get(locale, "CMNUR_INVALID_LICENSE_KEY"));
			return false;
		}
		for (String licenseKey : (Set<String>) (Set) LicenseChecker.getLicenseKeys().keySet()) {
			// This match is case-sensitive, unlike the duplicate check on the key upload page.
			if (key.equals(licenseKey)) {
				setForward("resetPassword.htm");
				return true;
			}
		}
		final LicenseKeyInfo info = LicenseKeyParser.parse(key);
		// A key that parses but matches no added key gets a different message from one that cannot
		// be parsed.
		if (info != null) {
			addModel(
					"msg",
					AppMessages
							.get(locale,
									"CMNUR_LICENSE_KEY_DOES_NOT_MATCH_WITH_ALREADY_ADDED_LICENSE_KEYS"));
		} else {
			addModel("msg", AppMessages.get(locale, "CMNUR_INVALID_LICENSE_KEY"));
		}
		return false;
	}

	public boolean onBackClicked() {
		setForward(AppLogin.class);
		return true;
	}

}
