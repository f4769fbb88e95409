/*
 * Handles servlet session lifecycle events. Each new session gets an idle timeout and is logged.
 * Each destroyed session is logged, and its signed-in user, if any, is removed from UserSessions.
 */
package com.cs.servlet;

import com.cs.core.user.UserAccount;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import unnamed.AppLogger;
import unnamed.UserSessions;

/**
 * Class that listens for creation and destruction of HTTPsessions
 */
public class SessionListener implements HttpSessionListener {

	@Override
	public void sessionCreated(HttpSessionEvent hse) {
		HttpSession session = hse.getSession();
		String newSessionId = session.getId();
		// The servlet API counts in seconds, so a session expires after one hour without requests.
		session.setMaxInactiveInterval(3600);
		AppLogger.debug("Session created: %s", newSessionId != null ? newSessionId : "(null)");
	}

	@Override
	public void sessionDestroyed(HttpSessionEvent hse) {
		HttpSession session = hse.getSession();
		String sessionId = session.getId();
		AppLogger.debug("Session removed: %s", sessionId != null ? sessionId : "(null)");

		Object value = session.getAttribute("user");
		// A missing "user" attribute fails the instanceof test because null is never an instance,
		// so anonymous sessions are skipped.
		if (value instanceof UserAccount) {
			UserAccount userAccount = (UserAccount) value;
			UserSessions.getInstance().remove(userAccount.getName());
		}
	}
}
