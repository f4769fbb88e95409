/*
 * Login page with a user id and password form. On submit it looks up the account by name, then
 * checks the password against Active Directory for accounts of type "Active Directory" and through
 * the account's own validate() for all others. On success it stores the account in the session
 * under "user", adds its name to UserSessions and redirects onward. Failed checks and exceptions
 * put a message under the "msg" model key and leave the user on the form. The forgot-password link
 * goes to one of two license pages, depending on LicenseChecker.isActivated().
 */
package com.cs.common.ui;

import com.cs.core.i18n.AppMessages;
import com.cs.core.user.UserAccount;
import com.cs.core.web.navigation.PageNavigator;

import org.apache.click.control.ActionLink;
import org.apache.click.control.Form;
import org.apache.click.control.HiddenField;
import org.apache.click.control.PasswordField;
import org.apache.click.control.Submit;
import org.apache.click.control.TextField;

import unnamed.LicenseChecker;
import unnamed.AppLogger;
import unnamed.LogCategory;
import unnamed.LogLevelInfo;
import unnamed.LogLevelError;
import unnamed.ActiveDirectoryValidator;
import unnamed.UserSessions;

public class AppLogin extends com.cs.core.web.common.BorderPage {

    private static final long serialVersionUID = 1L;

    private Form form = new Form( "login" );
    private String pageId = "login";
    private TextField userName = new TextField( "UserId", AppMessages.get( locale, "RPTUL_USER_ID" ), true );
    private PasswordField password = new PasswordField( "Password", AppMessages.get( locale, "RPTUL_PASSWORD" ), true );
    private Submit submit = new Submit( "Submit", AppMessages.get( locale, "RPTUL_LOGIN" ), this, "onSubmitClicked" );
    public ActionLink forgotLink = new ActionLink( "forgotPassword", AppMessages.get( locale, "RPTUL_RESET_PASSWORD" ), this, "onForgotClicked" );
    /**
     * Carries a redirect location through the form post; its value is set by setRedirectLocation.
     */
    private HiddenField redirect = new HiddenField( "redirect", "" );

    /**
     * Set the Click redirect location.
     *
     * @param location
     *            the page redirect location
     */
    public void setRedirectLocation( String location ) {
        this.redirect.setValue( location );
    }

    public AppLogin() {

        title = AppMessages.get( locale, "RPTUD_LOGIN" );
        form.add( userName );
        form.add( password );
        form.add( redirect );

        form.add( submit );

        form.setButtonAlign( "center" );

        addControl( form );

        form.setValidate( false );

        // Building the login page ends any current session, so an earlier account's session data
        // is gone before a new login is stored.
        if( getContext().hasSession() ) {
            getContext().getSession().invalidate();
        }
    }

    @Override
    public boolean onSecurityCheck() {

        // When PageNavigator reports this page is not ready for the current login state, the user
        // is sent to the next page for a null id. Returning false stops the request here.
        if( !PageNavigator.isReady( pageId, isLoggedIn() ) ) {
            showNextPage( null );
            return false;
        }

        return true;
    }

    @Override
    public boolean hideMenu() {
        return true;
    }

    public boolean onSubmitClicked() {

        AppLogger.write( LogCategory.LOGIN, LogLevelInfo.INFO, null, "\"User Login\" initiated." );

        if( !form.isValid() ) {
            AppLogger.write( LogCategory.LOGIN, LogLevelError.ERROR, null, "Login failed. Invalid form found." );
            return false;
        }

        try {

            // A null result means no account has this name.
            UserAccount user = UserAccount.getByName( userName.getValue() );

            if( user == null ) {

                AppLogger.log( "RPTLE_SIGNIN<COL>_USER<COL>_%S_NOT_FOUND", userName.getValue() );

                addModel( "msg", AppMessages.get( locale, "RPTUR_INVALID_USERNAME_OR_PASSWORD" ) );

                AppLogger.write( LogCategory.LOGIN, LogLevelError.ERROR, null, "\"User Login\" fails. Invalid credentials." );

                return false;

            } else {

                if( user.getLocale() != null ) {
                    getContext().setLocale( user.getLocale() );
                }

                // The type is compared with equals on the returned string, so a null user type
                // throws and ends in the catch below with the invalid-credentials message.
                if( user.getUserType().equals( "Active Directory" ) ) {
                    // Any result other than 1 or 2, for example 0, falls through to the session
                    // setup below and counts as a successful login.
                    int result = ActiveDirectoryValidator.validate( userName.getValue(), password.getValue() );

                    /* 1: invalid credentials, 2: active directory not accessible */
                    if( result == 1 ) {
                        addModel( "msg", AppMessages.get( locale, "RPTUR_INVALID_USERNAME_OR_PASSWORD" ) );
                        AppLogger.write( LogCategory.LOGIN, LogLevelError.ERROR, null, "\"User Login\" failed. Credential validation failed." );
                        return false;
                    } else
                        if( result == 2 ) {
                            addModel( "msg", AppMessages.get( locale, "RPTUR_UNABLE_TO_LOGIN._ACTIVE_DIRECTORY_IS_NOT_ACCESSIBLE." ) );
                            AppLogger.write( LogCategory.LOGIN, LogLevelError.ERROR, null, "\"User Login\" failed. Active Directory is not accessible." );
                            return false;
                        }

                } else {

                    // Local accounts are checked against the posted password by validateLocalUser.
                    if( !validateLocalUser( user ) ) {
                        addModel( "msg", AppMessages.get( locale, "RPTUR_INVALID_USERNAME_OR_PASSWORD" ) );

                        AppLogger.write( LogCategory.LOGIN, LogLevelError.ERROR, null, "\"User Login\" failed. Credential validation failed." );

                        return false;
                    }
                }
            }

            // session management
            getContext().setSessionAttribute( "user", user );
            // Reached only after one of the credential paths passed.
            UserSessions.getInstance().add( user.getName() );

            // Redirects to the page PageNavigator lists after "login".
            showNextPage( pageId );
        }
        catch( Exception e ) {

            // Any exception, including one from the account lookup or Active Directory validation,
            // gives the user the same message as a wrong password.
            AppLogger.log( "RPTLE_ERROR_IN_LOGIN_PAGE<COL>_%S", e.getMessage() );
            AppLogger.trace( e, "" );

            addModel( "msg", AppMessages.get( locale, "RPTUR_INVALID_USERNAME_OR_PASSWORD" ) );
            AppLogger.write( LogCategory.LOGIN, LogLevelError.ERROR, null, "\"User Login\" failed. Error : %s", e.getMessage() );
            return false;
        }
        // True tells Click to keep processing once the login has succeeded and the redirect is
        // set.
        return true;
    }

    /**
     * Always returns true after choosing the redirect: an activated license goes to
     * /verifyLicenseKey.htm, otherwise to /verifyLicense.htm.
     */
    public boolean onForgotClicked() {
        if( LicenseChecker.isActivated() ) {
            setRedirect( "/verifyLicenseKey.htm" );
        } else {
            setRedirect( "/verifyLicense.htm" );
        }
        return true;
    }

    /**
     * Returns true only when user.validate accepts the posted password. An exception from validate
     * counts as a failed sign-in and is logged under the same key as a wrong password.
     */
    private boolean validateLocalUser( UserAccount user ) {

        try {
            AppLogger.info( "Entered validateLocalUser()." );

            if( user.validate( password.getValue() ) ) {
                AppLogger.log( "RPTLI_SIGNIN<COL>_SUCCEEDED_FOR_USER<COL>_%S", userName.getValue() );
                return true;
            }

            AppLogger.log( "RPTLE_SIGNIN<COL>_FAILED_FOR_USER<COL>_%S", userName.getValue() );

            return false;
        }
        catch( Exception e ) {
            AppLogger.log( "RPTLE_SIGNIN<COL>_FAILED_FOR_USER<COL>_%S", userName.getValue() );
            AppLogger.trace( e, "" );
            return false;
        }
    }

    @Override
    public String getTemplate() {
        return "megha-form-template.htm";
    }

}
