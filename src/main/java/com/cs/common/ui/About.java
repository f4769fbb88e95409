/*
 * About page that uses the form template when the request has popup=true and the standard template
 * otherwise.
 */
package com.cs.common.ui;

import com.cs.core.i18n.AppMessages;

import unnamed.StringUtil;

public class About extends com.cs.core.web.common.BorderPage {

    private boolean popup = false;

    public About() {

        title = AppMessages.get( locale, "CMNUD_ABOUT" );
        String p = getContext().getRequestParameter( "popup" );

        // Any other value, including "TRUE", leaves popup false.
        if( !StringUtil.isEmpty( p ) && "true".equals( p ) ) {
            popup = true;
        }

    }

    @Override
    public String getTemplate() {
        if( popup ) {
            return "megha-form-template.htm";
        }
        return "megha-template.htm";

    }

}
