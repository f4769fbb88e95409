/*
 * Shows the license text from the configuration folder. On Accept it records acceptance in the
 * application properties and moves on through the setup pages. The security check lets the page
 * through only when PageNavigator finds every earlier setup step done; otherwise the visitor is
 * sent onward.
 */
package com.cs.common.ui;

import com.cs.core.AppProperties;
import com.cs.core.i18n.AppMessages;
import com.cs.core.web.navigation.PageNavigator;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.click.control.Form;
import org.apache.click.control.Submit;

import unnamed.ConfigFiles;

/**
 * First setup step: shows the license agreement of conf/license-agreement.txt; Accept stores
 * is.license.agreement.accepted and shows the next page.
 */
public class LicenseAgreement extends com.cs.core.web.common.BorderPage {

	private static final long serialVersionUID = 1L;
	/**
	 * Must equal this page's id in PageNavigation.xml, since isReady and showNextPage look the
	 * page up by it.
	 */
	private String pageId = "licenseAgreement";
	private Form form = new Form("licenseAgreement");
	private Submit accept = new Submit("Accept", AppMessages.get(locale, "CMNUL_ACCEPT"), this,
			"onAcceptClicked");
	public String agreement;

	public LicenseAgreement() {
		title = AppMessages.get(locale, "CMNUD_LICENSE_AGREEMENT");
		form.add(accept);
		addControl(form);
		try {
			agreement = new String(Files.readAllBytes(ConfigFiles.getFile(ConfigFiles
					.getConfigurationFolder().getAbsolutePath(), "license-agreement.txt").toPath()),
					StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Open to users not logged in, as the first setup step.
	 */
	@Override
	public boolean onSecurityCheck() {
		// isReady is also false when this id is not listed for the current app mode; returning
		// false stops Click from processing the page.
		if (!PageNavigator.isReady(pageId, false)) {
			showNextPage(null);
			return false;
		}
		return true;
	}

	public boolean onAcceptClicked() {
		try {
			AppProperties.set("is.license.agreement.accepted", "true");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		showNextPage(pageId);
		return false;
	}

	@Override
	public String getTemplate() {
		return "megha-form-template.htm";
	}
}
