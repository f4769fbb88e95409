package com.cs.common.ui;

import com.cs.core.AppProperties;
import com.cs.core.i18n.AppMessages;
import com.cs.core.user.UserAccount;
import com.cs.core.web.common.HeaderPanel;
import com.cs.core.web.navigation.PageNavigator;

import java.util.Locale;

import org.apache.click.Page;
import org.apache.click.control.Panel;

import unnamed.StringUtil;

/**
 * BorderPage to be extended by other pages.
 */
@Deprecated
public class BorderPage extends Page {
    public String appVersion;
    /**
     * Field initialisers run in declaration order before the constructor body. The locale must be
     * resolved here because the message fields below use it.
     */
    public Locale locale = getLocale();
    public String home = AppMessages.get( locale, "RPTUL_HOME" );
    public String manage = AppMessages.get( locale, "RPTUL_MANAGE" );
    public String logout = AppMessages.get( locale, "RPTUL_LOGOUT" );
    public String about = AppMessages.get( locale, "RPTUL_ABOUT" );

    public String title;
    /**
     * The header receives the session user at construction, or null when there is no session.
     */
    public Panel headerPanel = new HeaderPanel( false, getUser() );

    public BorderPage() {

        /*
         * You can use addControl or simply add models.
         */
        addControl( headerPanel );
        addModel( "headerPanel", headerPanel );

        /*
         * Apply the resolved locale to the request context.
         */
        getContext().setLocale( locale );
        appVersion = AppProperties.getAppVersion();
        addModel( "appMsg", AppMessages.class );

    }

    /**
     * @see Page#getTemplate()
     */
    public String getTemplate() {
        return "/megha-form-template.htm";
    }

    public String getRedirect() {
        return super.getRedirect();
    }

    /**
     * Return the logged in user if available.
     *
     * @return UserAccount
     */
    public UserAccount getUser() {
System.out.println( "before getuser ##########" );

    	// Returns null when there is no session. hasSession() does not create one.
    	if( !getContext().hasSession() )
            return null;
System.out.println( "after getuser ##########" );
        return (UserAccount)getContext().getSessionAttribute( "user");
    }

    /**
     * Resolve the locale from the session user, the configured user language,
     * the browser's Accept-language header or the application default, in that order.
     *
     * @return the resolved locale
     */
    public Locale getLocale() {
        UserAccount user = (UserAccount)getContext().getSessionAttribute( "user");
        String browserLocale = getContext().getRequest().getHeader( "Accept-language" );

        // A user without a stored locale falls through. The configured language applies only when
        // logged in.
        if( user != null && user.getLocale() != null ) {
            return user.getLocale();
        } else
            if( !StringUtil.isEmpty( AppProperties.get( "probe.user.langauge" ) ) && isLoggedIn() ) {
                return new Locale( AppProperties.get( "probe.user.langauge" ) );
            } else
                if( AppMessages.getBrowserLocale( browserLocale ) != null ) {
                    return AppMessages.getBrowserLocale( browserLocale );
                }else {
                    return AppProperties.getDefaultLocale();
                }
    }

    /**
     * check for session and user attribute.
     *
     * @return true/false
     */
    public boolean isLoggedIn() {
        // Logged in means a session holding either a "user" or a "login" attribute.
        return( getContext().hasSession() && getContext().getSessionAttribute( "user") != null )
                || ( getContext().hasSession() && getContext().getSessionAttribute( "login" ) != null );
    }

    /**
     * Redirect to the page that follows the page identified by pageId.
     *
     * @param pageId
     *            the current page id, may be <b>null</b>
     */
    protected void showNextPage( String pageId ) {
        // pageId may be null. The navigator picks the next page using the current login state.
        setRedirect( PageNavigator.getNextPage( pageId, isLoggedIn() ) );
    }
}
