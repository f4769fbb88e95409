/*
 * Header panel, rendered with headerPanel.htm, that gives its template a menu list. The list is
 * empty when the menu is hidden; otherwise it is what MenuController returns for the configured
 * app.mode and the given user. getUser and getLocale read the session and request through the
 * panel's own context, with the same precedence BorderPage uses.
 */
package com.cs.core.web.common;

import com.cs.core.AppProperties;
import com.cs.core.i18n.AppMessages;
import com.cs.core.user.UserAccount;
import com.cs.core.web.navigation.MenuController;
import com.cs.core.web.navigation.MenuInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.click.control.Panel;

public class HeaderPanel extends Panel {

	private static final long	serialVersionUID	= 1L;
	private List<MenuInfo>		menuList;
	private boolean				hideMenu;

	public HeaderPanel(final boolean hideMenu, final UserAccount user) {
		super("MeghaHeader", "headerPanel.htm");
		this.hideMenu = hideMenu;
		// When the menu is hidden, MenuController is not called and the model holds an empty list
		// rather than null.
		menuList = hideMenu ? new ArrayList<MenuInfo>() : MenuController
				.getMenuList(AppProperties.get("app.mode"), user);
		addModel("menuList", menuList);
	}

	public UserAccount getUser() {
		if (!getContext().hasSession()) {
			return null;
		}
		return (UserAccount) getContext().getSessionAttribute("user");
	}

	/**
	 * The user's locale comes first, then the Accept-Language header through AppMessages, then the
	 * configured default.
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

}
