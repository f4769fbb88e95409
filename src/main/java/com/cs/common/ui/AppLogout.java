/*
 * Ends the current session on any GET and redirects to the login page.
 */
package com.cs.common.ui;

import com.cs.core.i18n.AppMessages;

public class AppLogout extends com.cs.core.web.common.BorderPage {

    public String title = AppMessages.get( locale, "PADUD_LOGOUT" );

    @Override
    public boolean onSecurityCheck() {
        return true;
    }

    @Override
    public void onGet() {
        if( getContext().hasSession() ) {
            getContext().getSession().invalidate();
        }
        setRedirect( "/appLogin.htm" );
    }
}
