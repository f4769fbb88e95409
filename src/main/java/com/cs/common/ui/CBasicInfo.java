/*
 * Wizard page that collects the customer name and the administrator and technical contact names
 * and emails. The constructor fills the fields from CustomerInfoStore, so coming back to the page
 * shows the saved values. Next checks the customer name pattern, validates the form, writes all
 * five values back and calls update() before moving to the next wizard page. Previous is offered
 * only when this page is not the first in the wizard.
 */
package com.cs.common.ui;

import com.cs.core.i18n.AppMessages;
import com.cs.core.web.navigation.PageNavigator;

import java.io.IOException;

import org.apache.click.control.Form;
import org.apache.click.control.Submit;
import org.apache.click.control.TextField;
import org.apache.click.extras.control.EmailField;
import org.apache.click.extras.control.RegexField;

import unnamed.CustomerInfoStore;

public class CBasicInfo extends com.cs.core.web.common.BorderPage {

    private static final long serialVersionUID = 1L;
    private Form form = new Form( "basicInfo" );
    private String pageId = "basicInfo";

    private RegexField customerName = new RegexField( "Customer Name", AppMessages.get( locale, "PADUL_CUSTOMER_NAME" ), true );
    private TextField adminName = new TextField( "Administrator Contact Name", AppMessages.get( locale, "PADUL_ADMINISTRATOR_CONTACT_NAME" ), true );
    private EmailField adminEmail = new EmailField( "Administrator Contact Email", AppMessages.get( locale, "PADUL_ADMINISTRATOR_CONTACT_EMAIL" ), true );
    private TextField techName = new TextField( "Technical Contact Name", AppMessages.get( locale, "PADUL_TECHNICAL_CONTACT_NAME" ), true );
    private EmailField techEmail = new EmailField( "Technical Contact Email", AppMessages.get( locale, "PADUL_TECHNICAL_CONTACT_EMAIL" ), true );

    private Submit previous = new Submit( "Previous", AppMessages.get( locale, "PADUL_PREVIOUS" ), this, "onPreviousClicked" );
    private Submit next = new Submit( "Next", AppMessages.get( locale, "PADUL_NEXT" ), this, "onNextClicked" );
    /**
     * Used both as the field pattern and for the explicit check in onNextClicked. String.matches
     * needs the whole value to match: "Acme-01" passes, "Acme Inc" fails on the space, and an
     * empty value fails because + needs at least one character.
     */
    private String customerNamePattern = "[a-zA-Z0-9-]+";

    public CBasicInfo() {
        title = AppMessages.get( locale, "PADUD_BASIC_INFORMATION" );

        customerName.setMaxLength( 60 );
        customerName.setPattern( customerNamePattern );

        form.add( customerName );
        form.add( adminName );
        form.add( adminEmail );
        form.add( techName );
        form.add( techEmail );

        if( !PageNavigator.isFirstInWizard( pageId ) ) {
            form.add( previous );
        }
        form.add( next );

        addControl( form );

        // Store read failures are rethrown unchecked, so the page cannot be built without the
        // stored info.
        try {
            CustomerInfoStore store = CustomerInfoStore.getInstance();
            customerName.setValue( store.getProperty( "CustomerName" ) );
            adminName.setValue( store.getProperty( "AdminName" ) );
            adminEmail.setValue( store.getProperty( "AdminEmail" ) );
            techName.setValue( store.getProperty( "TechName" ) );
            techEmail.setValue( store.getProperty( "TechEmail" ) );
        }
        catch( IOException e ) {
            throw new RuntimeException( e );
        }
    }

    /**
     * Returns false so Click stops processing the remaining controls once the redirect is set.
     */
    public boolean onPreviousClicked() {
        showPrevPage( pageId );
        return false;
    }

    public boolean onNextClicked() {
        // This check runs before form.isValid(), so a bad name shows only this message and the
        // other fields are not validated on this post.
        if( !customerName.getValue().matches( customerNamePattern ) ) {
            customerName.setError( AppMessages.get( locale, "PADUR_CUSTOMER_NAME_CAN_CONTAIN_ONLY_ALPHANUMERIC_CHARACTERS_AND_HYPHEN" ) );
            return false;
        }

        if( form.isValid() ) {
            try {
                CustomerInfoStore store = CustomerInfoStore.getInstance();
                store.setProperty( "CustomerName", customerName.getValue() );
                store.setProperty( "AdminName", adminName.getValue() );
                store.setProperty( "AdminEmail", adminEmail.getValue() );
                store.setProperty( "TechName", techName.getValue() );
                store.setProperty( "TechEmail", techEmail.getValue() );
                // Called once, after all five properties are set, so the values are written back
                // together.
                store.update();

            }
            catch( IOException e ) {
                throw new RuntimeException( e );
            }
            showNextPage( pageId );
            return false;
        }
        // An invalid form returns true and leaves the user on this page with the field errors.
        return true;
    }
}
