/*
 * Redirects each GET to the navigator's home URL, or to /appLogin.htm when that URL is empty.
 */
package com.cs.common.ui;

import com.cs.core.web.navigation.PageNavigator;

import unnamed.StringUtil;

public class Welcome extends com.cs.core.web.common.BorderPage {
	private static final long serialVersionUID = 1L;

	@Override
	public void onGet() {
		final String nextPageUrl = PageNavigator.getHomeUrl();
		if (!StringUtil.isEmpty(nextPageUrl)) {
			setRedirect(nextPageUrl);
		} else {
			setRedirect("/appLogin.htm");
		}
	}

}
