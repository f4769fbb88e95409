package com.cs.reports.ui;

import com.cs.core.i18n.AppMessages;
import com.cs.core.user.UserAccount;
import com.cs.core.web.common.BorderPage;
import com.cs.core.web.navigation.ManageLinks;

import java.util.List;

import org.apache.click.element.JsImport;

public class ManageLinkPage extends BorderPage {
	// ~ Static fields/initializers
	// =============================================

	private static final long serialVersionUID = 1L;

	public ManageLinkPage() {
		title = "Manage";
		UserAccount user = getUser();
		addModel("links", ManageLinks.getAll(getUser()));
		addModel("groups", ManageLinks.getGroupTypeList());

		// Locale is only exposed when a user with a stored locale is present, while the links model
		// is still built from getUser() even when it returns null.
		if (user != null && user.getLocale() != null) {
			addModel("locale", user.getLocale());
		}
		addModel("AppMessages", AppMessages.class);
		addModel("hideMenu", hideMenu());
	}

	@Override
	public List getHeadElements() {
		// Head elements are built once and cached, so manageLinks.js is appended only on the first
		// call and later calls return the same list.
		if (headElements == null) {
			headElements = super.getHeadElements();
			headElements.add(new JsImport("mui/js/manageLinks.js"));
		}
		return headElements;
	}
}
