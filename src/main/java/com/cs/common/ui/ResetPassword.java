/*
 * Lets a session that arrived by a server-side forward set a new password for a local account,
 * then returns it to the login page. The forward puts a mark in the session so that the form's
 * later postback, which is not a forward, still passes the security check; a successful change
 * removes the mark.
 */
package com.cs.common.ui;

import com.cs.core.i18n.AppMessages;
import com.cs.core.user.UserAccount;

import java.io.IOException;

import org.apache.click.control.Form;
import org.apache.click.control.PasswordField;
import org.apache.click.control.Submit;
import org.apache.click.control.TextField;

/**
 * Sets a local user's password. Reached only by the forward of VerifyLicense or VerifyLicenseKey
 * once a license proves the user: the forward marks the session; without the mark the page leads
 * to the login page.
 */
public class ResetPassword extends com.cs.core.web.common.BorderPage {

	private static final long serialVersionUID = 1L;
	private static final String MARK = "resetPassword";
	private Form form = new Form("resetPassword");
	private TextField userName = new TextField("UserId", AppMessages.get(locale, "RPTUL_USER_ID"),
			true);
	private PasswordField password = new PasswordField("Password", AppMessages.get(locale,
			"RPTUL_NEW_PASSWORD"), true);
	private PasswordField confirm = new PasswordField("ConfirmPassword", AppMessages.get(locale,
			"RPTUL_CONFIRM_PASSWORD"), true);
	private Submit submit = new Submit("Submit", AppMessages.get(locale, "CMNUL_SUBMIT"), this,
			"onSubmitClicked");

	public ResetPassword() {
		title = AppMessages.get(locale, "RPTUD_RESET_PASSWORD");
		form.add(userName);
		form.add(password);
		form.add(confirm);
		form.add(submit);
		addControl(form);
	}

	@Override
	public boolean onSecurityCheck() {
		if (getContext().isForward()) {
			getContext().setSessionAttribute(MARK, Boolean.TRUE);
			return true;
		}
		// Without the mark, any other request is redirected to the login page.
		if (getContext().getSessionAttribute(MARK) != null) {
			return true;
		}
		setRedirect("/appLogin.htm");
		return false;
	}

	public boolean onSubmitClicked() {
		// Returning true lets Click render the page again with the form's field errors.
		if (!form.isValid()) {
			return true;
		}
		if (!password.getValue().equals(confirm.getValue())) {
			addModel("msg", AppMessages.get(locale, "RPTUR_PASSWORDS_DO_NOT_MATCH"));
			return true;
		}
		try {
			UserAccount user = UserAccount.getByName(userName.getValue());
			// Active Directory accounts keep an empty password hash in the users file, so only
			// Local accounts can be reset here.
			if (user == null || !UserAccount.LOCAL.equals(user.getUserType())) {
				addModel("msg", AppMessages.get(locale, "RPTUR_NO_LOCAL_USER_OF_THAT_NAME"));
				return true;
			}
			// setPassword stores the SHA-256 hex of the new password in users.properties, keeping
			// the account's type and locale.
			user.setPassword(password.getValue());
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		// Clearing the mark means another reset needs a new forward.
		getContext().removeSessionAttribute(MARK);
		setRedirect("/appLogin.htm");
		return false;
	}

	@Override
	public String getTemplate() {
		return "megha-form-template.htm";
	}
}
