package com.cs.core.user;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.TreeSet;

import unnamed.ConfigFiles;
import unnamed.StringUtil;

/**
 * A user account of conf/users.properties in the application home. Each line is
 * name=type,password hash,locale: the type Local or Active Directory, the SHA-256 of the password
 * in hex (empty for Active Directory users) and an optional locale.
 */
public class UserAccount implements Serializable {

    private static final long serialVersionUID = 1L;
    public static final String LOCAL = "Local";

    private final String name;
    private final String userType;
    private String passwordHash;
    private final Locale locale;

    private UserAccount(String name, String line) {
        String[] parts = line.split(",", -1);
        this.name = name;
        this.userType = StringUtil.isEmpty(parts[0].trim()) ? LOCAL : parts[0].trim();
        this.passwordHash = parts.length > 1 ? parts[1].trim() : "";
        this.locale = parts.length > 2 && !StringUtil.isEmpty(parts[2].trim()) ? new Locale(parts[2].trim()) : null;
    }

    private static File getFile() {
        return new File(ConfigFiles.getConfigurationFolder(), "users.properties");
    }

    /**
     * @return the account, or null when there is none of that name
     */
    public static UserAccount getByName(String name) throws IOException {
        String line = name == null ? null : ConfigFiles.load(getFile()).getProperty(name);
        return line == null ? null : new UserAccount(name, line);
    }

    public static List<UserAccount> getUserList() throws IOException {
        Properties users = ConfigFiles.load(getFile());
        List<UserAccount> list = new ArrayList<UserAccount>();
        for (String name : new TreeSet<String>(users.stringPropertyNames())) {
            list.add(new UserAccount(name, users.getProperty(name)));
        }
        return list;
    }

    public String getName() {
        return name;
    }

    /**
     * @return Local or Active Directory
     */
    public String getUserType() {
        return userType;
    }

    /**
     * @return the account's locale, null when it has none
     */
    public Locale getLocale() {
        return locale;
    }

    /**
     * @return true when the password is the account's
     */
    public boolean validate(String password) {
        return password != null && !StringUtil.isEmpty(passwordHash) && passwordHash.equalsIgnoreCase(hash(password));
    }

    /**
     * Sets the account's password and stores it in the users file.
     */
    public synchronized void setPassword(String password) throws IOException {
        passwordHash = hash(password);
        Properties users = ConfigFiles.load(getFile());
        users.setProperty(name, userType + "," + passwordHash + "," + (locale == null ? "" : locale.toString()));
        ConfigFiles.store(users, getFile());
    }

    /**
     * The SHA-256 of the password in hex.
     */
    static String hash(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
