/*
 * Lets a user enter license keys and then install them. The constructor reads the current keys
 * from LicenseChecker. With none it shows a notice and leaves Next disabled; otherwise it enables
 * Next and adds a table of license details, which onInit fills according to the application mode.
 * onSubmitClicked rejects empty, duplicate, unparsable or unsupported keys. A key that passes is
 * not stored by this method: it forwards to a fresh instance of this page carrying a success
 * message through setMsg, and onPost puts that message in the model. onNextClicked calls
 * LicenseChecker.installLicense with the license file and fires a "newLicenseUploaded" event
 * before moving to the next page.
 */
package com.cs.common.ui;

import com.cs.core.AppProperties;
import com.cs.core.i18n.AppMessages;
import com.cs.core.web.common.LicenseUiUtils;
import com.cs.core.web.common.TreeFormTable;
import com.cs.core.web.navigation.PageNavigator;

import java.util.Set;

import org.apache.click.control.Form;
import org.apache.click.control.Submit;
import org.apache.click.control.TextField;

import unnamed.EventDispatcher;
import unnamed.LicenseUploadListener;
import unnamed.LicenseKeyInfo;
import unnamed.LicenseChecker;
import unnamed.LicenseKeyParser;
import unnamed.ConfigFiles;
import unnamed.StringUtil;
import unnamed.LicenseCheck;

public class UploadLicenseKey extends com.cs.core.web.common.BorderPage {

	private static final long serialVersionUID = 1L;
	private String pageId = "uploadLicKey";
	/**
	 * Set through setMsg on a forwarded instance; while it stays null, onPost adds nothing.
	 */
	private String message = null;
	private Form form = new Form("uploadLicense");
	private TextField licenseField = new TextField("License Key", AppMessages.get(locale,
			"CMNUD_LICENSE_KEY"), true);
	private Submit submit = new Submit("Submit", AppMessages.get(locale, "CMNUL_SUBMIT"),
			this, "onSubmitClicked");
	private Submit next = new Submit("Next", AppMessages.get(locale, "CMNUL_NEXT"), this,
			"onNextClicked");
	private TreeFormTable licenseInfoTable = new TreeFormTable("licenseInfoTable");

	public UploadLicenseKey() {
		super();
		title = AppMessages.get(locale, "CMNUD_ADD_LICENSE_KEY");
		// Next stays disabled unless at least one key is already present.
		next.setDisabled(true);
		try {
			if (LicenseChecker.getLicenseKeys().size() == 0) {
				addModel("msg", AppMessages.get(locale, "CMNUM_NO_LICENSE_KEY_ADDED"));
			} else {
				next.setDisabled(false);
				addControl(licenseInfoTable);
			}
		} catch (Exception e) {
			// If reading the keys fails, Next stays disabled and the table is not added, but the
			// form below is still built.
			e.printStackTrace();
		}
		form.add(licenseField);
		form.add(submit);
		form.add(next);
		addControl(form);
	}

	public void onInit() {
		// Any mode other than "probe" or "server" leaves the table unfilled.
		if (AppProperties.getAppMode().equals("probe")) {
			LicenseUiUtils.setProbeLicenseInfo(licenseInfoTable, locale);
		} else if (AppProperties.getAppMode().equals("server")) {
			LicenseUiUtils.setServerLicenseInfo(licenseInfoTable, locale);
		}
	}

	@Override
	public boolean onSecurityCheck() {
		if (!PageNavigator.isReady(pageId, false)) {
			showNextPage(null);
			return false;
		}
		return true;
	}

	public boolean onSubmitClicked() {
		String licenseKey = licenseField.getValue();

		// check if license key is not empty
		if (StringUtil.isEmpty(licenseKey)) {
			return false;
		}
		// Now check whether license key is already added.
		for (String key : (Set<String>) (Set) LicenseChecker.getLicenseKeys().keySet()) {
			// The comparison ignores case, so "abc" counts as a duplicate of an existing "ABC".
			if (licenseKey.equalsIgnoreCase(key)) {
				addModel("msg", AppMessages.get(locale, "CMNUR_LICENSE_KEY_ALREADY_EXIST."));
				return false;
			}
		}

		// Now parse the license key
		final LicenseKeyInfo info = LicenseKeyParser.parse(licenseKey);
		if (info == null) {
			addModel("msg", AppMessages.get(locale, "CMNUR_INVALID_LICENSE_KEY"));
			return false;
		}
		if (!LicenseChecker.isSupported(info)) {
			addModel("msg", AppMessages.get(locale, "CMNUR_UNSUPPORTED_LICENSE_KEY"));
			return false;
		}
		// A new page instance starts with message null, so the success text is passed in
		// explicitly before forwarding.
		final UploadLicenseKey page = (UploadLicenseKey) getContext().createPage(
				UploadLicenseKey.class);
		page.setMsg(AppMessages.get(locale, "CMNUM_SUCCESSFULLY_ADDED_LICENSE_KEY"));
		setForward(page);
		return true;
	}

	public boolean onNextClicked() {
		// An exception from the install or from firing the event keeps the user on this page and
		// shows its message.
		try {
			// install final license key
			LicenseChecker.installLicense(ConfigFiles.getLicenseFile());
			final LicenseCheck licenseCheck = new LicenseCheck();
			EventDispatcher.fire("newLicenseUploaded", new LicenseUploadListener(this,
					licenseCheck));
		} catch (Exception e) {
			e.printStackTrace();
			addModel("msg", AppMessages.get(locale, "CMNUR_LICENSE_STATUS<COL>_%S",
					e.getMessage()));
			return false;
		}
		showNextPage(pageId);
		return true;
	}

	public void setMsg(String message) {
		this.message = message;
	}

	@Override
	public void onPost() {
		if (message != null) {
			addModel("msg", message);
		}
	}
}
