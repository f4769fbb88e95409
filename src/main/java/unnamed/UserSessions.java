/*
 * Process-wide set of logged-in user names shared through one instance; the synchronized set lets
 * request threads call add, remove and contains.
 */
package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The names of the users logged in.
 */
public class UserSessions {

    private static final UserSessions INSTANCE = new UserSessions();

    private final Set<String> users = Collections.synchronizedSet(new HashSet<String>());

    public static UserSessions getInstance() {
        return INSTANCE;
    }

    /**
     * A name added twice is kept once, so one remove drops it.
     */
    public void add(String userName) {
        users.add(userName);
    }

    public void remove(String userName) {
        users.remove(userName);
    }

    public boolean contains(String userName) {
        return users.contains(userName);
    }
}
