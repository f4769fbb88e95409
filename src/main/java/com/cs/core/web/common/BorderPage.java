/*
 * Base Click page that sets up the shared page state. Its constructor picks a locale from the
 * logged-in user, the browser header or the application default, and stores it in the request
 * context. It then builds the header panel from the hideMenu request flag and the session user.
 * Subclasses call addAdditionalField to carry that flag into their own forms and table links.
 * onSecurityCheck redirects requests that have no "user" session attribute, and
 * showNextPage/showPrevPage redirect through PageNavigator.
 */
package com.cs.core.web.common;

import com.cs.core.AppProperties;
import com.cs.core.i18n.AppMessages;
import com.cs.core.user.UserAccount;
import com.cs.core.web.navigation.PageNavigator;

import java.util.Locale;

import org.apache.click.Page;
import org.apache.click.control.AbstractControl;
import org.apache.click.control.Form;
import org.apache.click.control.HiddenField;
import org.apache.click.control.Panel;
import org.apache.click.extras.control.FormTable;

import unnamed.AppLogger;

public class BorderPage extends Page {

	private static final long				serialVersionUID	= 1L;
	public String							appVersion;
	public Locale							locale;
	public String							title;
	private Panel							headerPanel;
	/**
	 * True only when the request has hideMenu equal to "true" in any letter case; field
	 * initializers run before the constructor body, which already reads it.
	 */
	private boolean							hideMenuFlag		= "true"
			.equalsIgnoreCase(getContext().getRequestParameter("hideMenu"));

	public BorderPage() {
		locale = getLocale();
		// Puts the chosen locale into the request context so later locale lookups in this request
		// agree with it.
		getContext().setLocale(locale);
		appVersion = AppProperties.getAppVersion();
		addModel("appMsg", AppMessages.class);
		// The header gets an empty menu when hideMenu is set; getUser is null when there is no
		// session.
		headerPanel = new HeaderPanel(hideMenu(), getUser());
		addControl(headerPanel);
		addModel("headerPanel", headerPanel);
	}

	@Override
	public String getTemplate() {
		return "/megha-template.htm";
	}

	public boolean hideMenu() {
		return hideMenuFlag;
	}

	public void setHideMenu(boolean hideMenu) {
		this.hideMenuFlag = hideMenu;
	}

	/**
	 * Passes hideMenu=true on to the next request: a Form gets a hidden field, and a FormTable
	 * gets it both on its form and on its paging/sorting control link. Other control types, and
	 * requests without the flag, are left unchanged.
	 */
	public void addAdditionalField(AbstractControl control) {
		if (hideMenuFlag) {
			if (control instanceof Form) {
				((Form) control).add(new HiddenField("hideMenu", Boolean.valueOf(hideMenu())));
			} else if (control instanceof FormTable) {
				final FormTable table = (FormTable) control;
				table.getForm().add(new HiddenField("hideMenu", Boolean.valueOf(hideMenu())));
				table.getControlLink().setParameter("hideMenu", hideMenu());

			}
		}
	}

	/**
	 * Returning false stops Click from processing the page further; the redirect target comes from
	 * PageNavigator with no page id and a logged-out state.
	 */
	public boolean onSecurityCheck() {
		if (isLoggedIn()) {
			return true;
		} else {
			final String nextUrl = PageNavigator.getNextPage(null, false);
			setRedirect(nextUrl);
			return false;
		}
	}

	public boolean isLoggedIn() {
		// hasSession is checked first, so looking for the user does not create a session.
		return getContext().hasSession() && getContext().getSessionAttribute("user") != null;
	}

	public UserAccount getUser() {
		if (!getContext().hasSession()) {
			return null;
		}
		return (UserAccount) getContext().getSessionAttribute("user");
	}

	/**
	 * Precedence: the user's own locale, then whatever AppMessages derives from the
	 * Accept-Language header, then the configured default.
	 */
	public Locale getLocale() {
		final UserAccount user = getUser();
		Locale locale = null;
		final String requestLocale = getContext().getRequest().getHeader("Accept-language");
		if (user != null && user.getLocale() != null) {
			locale = user.getLocale();
		} else if (AppMessages.getBrowserLocale(requestLocale) != null) {
			locale = AppMessages.getBrowserLocale(requestLocale);
		} else {
			locale = AppProperties.getDefaultLocale();
		}
		return locale;
	}

	/**
	 * The next URL depends on both the page id and whether a user is in session.
	 */
	protected void showNextPage(String pageId) {
		String url = PageNavigator.getNextPage(pageId, isLoggedIn());
		AppLogger.log("showNext Url :[%s]", url);
		setRedirect(url);
	}

	protected void showPrevPage(String pageId) {
		final String url = PageNavigator.getPreviousPage(pageId);
		AppLogger.log("showPrevPage Url :[%s]", url);
		setRedirect(url);
	}

}
