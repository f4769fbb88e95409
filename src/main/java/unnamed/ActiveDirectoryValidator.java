package unnamed;

import com.cs.core.AppProperties;

import java.util.Hashtable;

import javax.naming.AuthenticationException;
import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.InitialDirContext;

/**
 * Checks a user's credentials by binding to the Active Directory with JNDI LDAP. The directory's
 * URL is the setting ad.url, the form of the principal the setting ad.principal (a String.format
 * format such as %s@example.com or uid=%s,ou=people,dc=example,dc=com).
 */
public class ActiveDirectoryValidator {

    /**
     * @return 0 on success, 1 on bad credentials, 2 when the directory can't be reached
     */
    public static int validate(String user, String password) {
        // an empty password would make an anonymous bind, which proves nothing
        if (StringUtil.isEmpty(user) || StringUtil.isEmpty(password)) {
            return 1;
        }
        Hashtable<String, String> env = new Hashtable<String, String>();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.PROVIDER_URL, AppProperties.get("ad.url"));
        env.put(Context.SECURITY_AUTHENTICATION, "simple");
        env.put(Context.SECURITY_PRINCIPAL, String.format(AppProperties.get("ad.principal"), user));
        env.put(Context.SECURITY_CREDENTIALS, password);
        env.put("com.sun.jndi.ldap.connect.timeout", "5000");
        try {
            new InitialDirContext(env).close();
            return 0;
        } catch (AuthenticationException e) {
            AppLogger.trace(e, "Active Directory refused user [%s]", user);
            return 1;
        } catch (NamingException e) {
            AppLogger.trace(e, "Active Directory [%s] not accessible", AppProperties.get("ad.url"));
            return 2;
        }
    }
}
