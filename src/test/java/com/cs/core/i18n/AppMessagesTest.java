/*
 * Checks AppMessages: a key with an argument is formatted, an unknown key comes back as itself,
 * and an unrecognised browser language yields no locale, so a page falls back to English.
 */
package com.cs.core.i18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cs.TestHome;
import com.cs.common.ui.Welcome;

import java.util.Locale;

import org.apache.click.MockContext;
import org.junit.Test;

public class AppMessagesTest {

    @Test
    public void formatsArgumentsAndFallsBackToTheKey() {
        // The lower-case argument appears upper-cased in the message.
        assertEquals("License status: NO LICENSE", AppMessages.get(Locale.ENGLISH, "CMNUR_LICENSE_STATUS<COL>_%S", "no license"));
        assertEquals("NO_SUCH_KEY", AppMessages.get(Locale.ENGLISH, "NO_SUCH_KEY"));
    }

    @Test
    public void unknownBrowserLanguageUsesTheDefaultLocale() throws Exception {
        TestHome.reset();
        // A language with no matching messages gives null rather than a locale.
        assertNull(AppMessages.getBrowserLocale("fr-FR,fr;q=0.9"));
        MockContext context = MockContext.initContext();
        // The header goes on the new context's request, which Welcome reads when it works out its
        // locale.
        context.getMockRequest().addHeader("Accept-language", "fr");
        assertEquals(Locale.ENGLISH, new Welcome().getLocale());
    }
}
