/*
 * Runs application startup when the servlet container initializes this servlet. It dumps the
 * properties and configuration, runs upgrade post-processing and verification, and logs the mode,
 * brand, version and home. It then collects the startup tasks, registers lifecycle listeners,
 * loads page navigation, menu and link data, and finally runs the startup tasks. Each check that
 * can fail writes an error under the STARTUP category and calls ApplicationLifecycle.abort().
 */
package com.cs.common.servlet;

import com.cs.core.AppConstants;
import com.cs.core.AppProperties;
import com.cs.core.AppVerifier;
import com.cs.core.web.navigation.ManageLinks;
import com.cs.core.web.navigation.MenuController;
import com.cs.core.web.navigation.PageNavigator;

import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServlet;

import unnamed.StartupTask;
import unnamed.AppLogger;
import unnamed.LogCategory;
import unnamed.LogLevelInfo;
import unnamed.LogLevelError;
import unnamed.InitializerRegistry;
import unnamed.ApplicationLifecycle;
import unnamed.UpgradePostProcessor;
import unnamed.ConfigDumper;

public class InitServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

    public void init( ServletConfig config ) {

        /*
         * Dump the application properties
         */
        AppProperties.dump();

        /*
         * dump configuration
         */
        ConfigDumper.dump();

        // Post-processing runs before AppVerifier.check(), so verification happens only after it.
        if( !UpgradePostProcessor.process() ) {
            AppLogger.write( LogCategory.STARTUP, LogLevelError.ERROR, null, "Upgrade Post Processing failed!!" );
            ApplicationLifecycle.abort();
        }

        if( !AppVerifier.check() ) {
            AppLogger.write( LogCategory.STARTUP, LogLevelError.ERROR, null, "App verification failed!!" );
            ApplicationLifecycle.abort();
        }

        String appHome = AppConstants.APP_HOME;
        String appVersion = AppProperties.get( "app.version" );
        String appBrand = AppProperties.get( "app.brand" );
        String appMode = AppProperties.get( "app.mode" );

        // The %s placeholders are filled in argument order: appMode, appBrand, then appVersion.
        AppLogger.write( LogCategory.STARTUP, LogLevelInfo.INFO, null, "Starting application..." + "mode:[%s], brand:[%s] ,version[%s]!!!", appMode, appBrand, appVersion );
        AppLogger.write( LogCategory.STARTUP, LogLevelInfo.DETAIL, null, "Application home is [%s]!!!", appHome );

        /*
         * Collect the initializers to be executed on startup.
         */
        List<StartupTask> initializers = InitializerRegistry.getStartupTasks();

        /*
         * Register the lifecycle listeners
         */
        ApplicationLifecycle.register( InitializerRegistry.getListeners() );


        // All three loads share one try, so an exception in PageNavigator.init() skips the menu
        // and link loading and goes straight to the abort path.
        try {
            /*
             * Load page navigation and menu data.
             */
            PageNavigator.init();
            MenuController.init();
            ManageLinks.init();
        }
        catch( Exception ex ) {
            AppLogger.trace( ex, "Error while loading page navigation / menu data. Error: [%s]", ex.getMessage() );
            AppLogger.write( LogCategory.STARTUP, LogLevelError.ERROR, null, "App UI framework initialization failed!!" );
            ApplicationLifecycle.abort();
        }

        /*
         * Now run the initializers
         */
        for( StartupTask initializer : initializers ) {
            // Tasks run in the order getStartupTasks() returned them, and only after navigation
            // data has loaded. Each result is checked on its own, so any task returning false logs
            // an error and calls abort().
            if( !initializer.initialize() ) {
                AppLogger.write( LogCategory.STARTUP, LogLevelError.ERROR, null, "Application initialization ran in to errors." );
                ApplicationLifecycle.abort();
            }
        }
    }
}
