/*
 * Checks that an uploaded license file matches the installed one before the user may reset a
 * password. The constructor shows a request message and the upload form, plus the error text if
 * LicenseCheck.check throws. onSubmitClicked copies the upload to a temporary file, validates it,
 * then loads both the copy and the installed license file as properties. It forwards to
 * resetPassword.htm only when every installed entry is present in the upload with an equal value.
 * Back returns to AppLogin. Access depends only on the license agreement having been accepted.
 */
package com.cs.common.ui;

import com.cs.core.AppProperties;
import com.cs.core.i18n.AppMessages;

import java.io.File;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.UUID;

import org.apache.click.control.FileField;
import org.apache.click.control.Form;
import org.apache.click.control.Label;
import org.apache.click.control.Submit;
import org.apache.commons.fileupload.FileItem;

import unnamed.AppLogger;
import unnamed.LogModule;
import unnamed.ConfigFiles;
import unnamed.LicenseCheck;

public class VerifyLicense extends com.cs.core.web.common.BorderPage {
	private Form form = new Form("verifyLicense");
	private FileField licenseFile = new FileField("License File", AppMessages.get(locale,
			"CMNUL_LICENSE_FILE"), true);
	private Submit submit = new Submit("Submit", AppMessages.get(locale, "CMNUL_SUBMIT"),
			this, "onSubmitClicked");
	private Submit back = new Submit("Back", AppMessages.get(locale, "CMNUL_BACK"), this,
			"onBackClicked");

	public VerifyLicense() {
		super();
		title = AppMessages.get(locale, "CMNUD_UPLOAD_LICENSE_FOR_USER_AUTHENTICATION");
		appVersion = AppProperties.getAppVersion();
		Label label = new Label("label");
		label.setLabel("<pre>"
				+ AppMessages.get(locale,
						"CMNUM_RESET_PASSWORD_LICENSE_REQUEST_MESSAGE")
				+ "</pre><pre></pre>");
		form.add(label);
		form.add(licenseFile);
		form.add(submit);
		form.add(back);
		form.setButtonAlign("center");
		// With form validation off, the required flag on the field is not enforced, so
		// onSubmitClicked checks for an empty upload itself.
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
		// Until the agreement property is true, each visit is redirected to licenseAgreement.htm.
		if (!AppProperties.getBoolean("is.license.agreement.accepted", false)) {
			setRedirect("licenseAgreement.htm");
		}
		return true;
	}

	public boolean onSubmitClicked() {
		try {
			FileItem licenseFileItem = licenseFile.getFileItem();
			// A file that is selected but has size 0 is rejected here.
			if (licenseFileItem != null && licenseFileItem.getSize() == 0) {
				addModel("msg", AppMessages.get(locale,
						"CMNUR_YOU_MUST_SELECT_A_VALID_LICENSE_FILE."));
				return false;
			}

			String fileName = UUID.randomUUID().toString();
			final File licenseFileTmp = ConfigFiles.getFile(ConfigFiles.getAppTempFolder()
					.getAbsolutePath(), fileName);
			licenseFileItem.write(licenseFileTmp);
			// if not validate then return false
			if (LicenseCheck.validate(licenseFileTmp)) {
				Properties verifyLicenseKey = new Properties();
				Properties installedLicenseKey = new Properties();
				verifyLicenseKey.load(new FileInputStream(licenseFileTmp));
				installedLicenseKey.load(new FileInputStream(ConfigFiles.getLicenseFile()));
				// Only keys of the installed license are compared, so extra entries in the upload
				// are ignored: with installed {a=1}, an upload of {a=1,b=2} passes while {a=2} or
				// {b=2} fails.
				Enumeration keys = installedLicenseKey.keys();
				while (keys.hasMoreElements()) {
					String key = (String) keys.nextElement();
					if (!verifyLicenseKey.containsKey(key)
							|| (!installedLicenseKey.get(key).equals(verifyLicenseKey
									.get(key)))) {
						addModel(
								"msg",
								AppMessages
										.get(locale,
												"CMNUR_PROVIDED_LICENSE_DID_NOT_MATCH_WITH_LICENSE_INSTALLED_ON_THIS_SYSTEM."));
						return false;

					}
				}
			} else {
				addModel("msg", AppMessages.get(locale, "CMNUR_INVALID_LICENSE_FILE"));
				// The temporary copy is removed when validation fails.
				licenseFileTmp.delete();
				return false;
			}
		} catch (Exception e) {
			AppLogger.trace(e, LogModule.GENERAL, "");
			addModel("msg", AppMessages.get(locale, "CMNUR_LICENSE_STATUS<COL>_%S",
					e.getMessage()));
			return false;
		}
		setForward("resetPassword.htm");
		return true;
	}

	public boolean onBackClicked() {
		setForward(AppLogin.class);
		return true;
	}

}
