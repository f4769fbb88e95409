/*
 * Lets a user upload a license file, checks it, and installs it as the application's license. The
 * constructor builds the form and shows the license status from LicenseCheck.check, or that call's
 * exception message if it throws. onSubmitClicked runs from the Submit button. It first writes the
 * upload to a randomly named temporary file and validates that copy, so the installed license file
 * is overwritten only after validation passes. It then fires a "newLicenseUploaded" event, clears
 * the stored "DataCollectionEndTime" property and moves to the next page. PageNavigator gates
 * access using the id held in pageId.
 */
package com.cs.common.ui;

import com.cs.core.i18n.AppMessages;
import com.cs.core.web.navigation.PageNavigator;

import java.io.File;
import java.util.UUID;

import org.apache.click.control.FileField;
import org.apache.click.control.Form;
import org.apache.click.control.Submit;
import org.apache.commons.fileupload.FileItem;

import unnamed.EventDispatcher;
import unnamed.LicenseUploadListener;
import unnamed.AppLogger;
import unnamed.LogModule;
import unnamed.LogCategory;
import unnamed.LogLevelInfo;
import unnamed.LogLevelError;
import unnamed.CustomerInfoStore;
import unnamed.ConfigFiles;
import unnamed.LicenseCheck;

public class UploadLicense extends com.cs.core.web.common.BorderPage {
	private static final long serialVersionUID = 1L;
	/**
	 * Navigation key given to PageNavigator.isReady and showNextPage; the security check and the
	 * submit handler must use the same id.
	 */
	private String pageId = "uploadLic";
	private Form form = new Form("uploadLicense");
	/**
	 * The third argument true marks the field required, so form.isValid is false when no file is
	 * chosen.
	 */
	private FileField licenseFile = new FileField("License File", AppMessages.get(locale,
			"CMNUL_LICENSE_FILE"), true);
	private Submit submit = new Submit("Submit", AppMessages.get(locale, "CMNUL_SUBMIT"),
			this, "onSubmitClicked");

	public UploadLicense() {
		super();
		title = AppMessages.get(locale, "CMNUD_UPLOAD_LICENSE");
		form.add(licenseFile);
		form.add(submit);
		addControl(form);
		try {
			new LicenseCheck().check();
			addModel("msg", AppMessages.get(locale, "CMNUL_LICENSE_STATUS<COL>_OK"));
		} catch (Exception e) {
			AppLogger.trace(e, LogModule.GENERAL, "");
			addModel("msg", AppMessages.get(locale, "CMNUR_LICENSE_STATUS<COL>_%S",
					e.getMessage()));
		}
	}

	@Override
	public boolean onSecurityCheck() {
		// When the navigator reports this page is not ready, showNextPage(null) routes elsewhere
		// and returning false stops processing of this request.
		if (!PageNavigator.isReady(pageId, false)) {
			showNextPage(null);
			return false;
		}
		return true;
	}

	public boolean onSubmitClicked() {
		AppLogger.write(LogCategory.LICENSE, LogLevelInfo.INFO, null, "\"License Upload\" initiated");
		if (form.isValid()) {
			try {
				FileItem licenseFileItem = licenseFile.getFileItem();
				// A random UUID name keeps separate uploads from writing to the same temporary
				// file.
				String fileName = UUID.randomUUID().toString();
				final File licenseFileTmp = ConfigFiles.getFile(ConfigFiles.getAppTempFolder()
						.getAbsolutePath(), fileName);
				licenseFileItem.write(licenseFileTmp);
				// if not validate then return false
				if (!LicenseCheck.validate(licenseFileTmp)) {
					addModel("msg", AppMessages.get(locale, "CMNUR_INVALID_LICENSE_FILE"));
					AppLogger.write(LogCategory.LICENSE, LogLevelError.ERROR, null,
							"License is not valid");
					return false;
				}
				// The same uploaded item is written a second time, now over the license file, and
				// only after the temporary copy has validated.
				File licenseFileToSet = ConfigFiles.getLicenseFile();
				licenseFileItem.write(licenseFileToSet);
				final LicenseCheck licenseCheck = new LicenseCheck();
				EventDispatcher.fire("newLicenseUploaded", new LicenseUploadListener(this,
						licenseCheck));
				// clear the data collection end time
				CustomerInfoStore.getInstance().setProperty("DataCollectionEndTime", "");
				showNextPage(pageId);
				return true;
			} catch (Exception e) {
				AppLogger.trace(e, LogModule.GENERAL, "");
				addModel("msg", AppMessages.get(locale, "CMNUR_LICENSE_STATUS<COL>_%S",
						e.getMessage()));
				AppLogger.write(LogCategory.LICENSE, LogLevelError.ERROR, null,
						"\"License Upload\" got error : %s", e.getMessage());
				return false;
			}
		}
		// An invalid form still returns true, so the page renders again with the field's own
		// validation error.
		return true;
	}

	@Override
	public String getTemplate() {
		return "megha-form-template.htm";
	}
}
