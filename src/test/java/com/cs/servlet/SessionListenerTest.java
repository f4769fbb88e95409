/*
 * Checks SessionListener: a created session gets a maximum inactive interval of 3600 seconds, an
 * hour, and destroying a session whose user attribute holds admin removes admin from UserSessions.
 */
package com.cs.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.cs.TestHome;
import com.cs.core.user.UserAccount;

import javax.servlet.http.HttpSessionEvent;

import org.apache.click.servlet.MockSession;
import org.junit.Test;

import unnamed.UserSessions;

public class SessionListenerTest {

    @Test
    public void sessionTimesOutAfterAnHourAndEndRemovesItsUser() throws Exception {
        TestHome.reset();
        MockSession session = new MockSession();
        SessionListener listener = new SessionListener();
        listener.sessionCreated(new HttpSessionEvent(session));
        assertEquals(3600, session.getMaxInactiveInterval());

        // admin is added first, so the final check shows a removal rather than an entry that was
        // never there.
        UserSessions.getInstance().add("admin");
        session.setAttribute("user", UserAccount.getByName("admin"));
        listener.sessionDestroyed(new HttpSessionEvent(session));
        assertFalse(UserSessions.getInstance().contains("admin"));
    }
}
