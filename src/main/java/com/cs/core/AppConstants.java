package com.cs.core;

public class AppConstants {

    /**
     * The application home folder, named by the system property app.home.
     */
    public static final String APP_HOME = System.getProperty("app.home");
}
