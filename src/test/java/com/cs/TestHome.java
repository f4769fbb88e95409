/*
 * Rebuilds the application home before a test: it deletes the folder at AppConstants.APP_HOME,
 * copies the project's home folder into it, reinitializes the navigation classes and clears the
 * cached customer store so later reads see the fresh files.
 */
package com.cs;

import com.cs.core.AppConstants;
import com.cs.core.web.navigation.ManageLinks;
import com.cs.core.web.navigation.MenuController;
import com.cs.core.web.navigation.PageNavigator;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;

import unnamed.CustomerInfoStore;

/**
 * Gives each test a fresh copy of home/ at the app.home the build sets (target/test-home).
 */
public class TestHome {

    public static File reset() throws Exception {
        final Path target = new File(AppConstants.APP_HOME).toPath();
        if (Files.exists(target)) {
            // Files are deleted before their folder, since postVisitDirectory runs after a
            // folder's entries and a non-empty folder can't be deleted.
            Files.walkFileTree(target, new SimpleFileVisitor<Path>() {
                public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
                    Files.delete(file);
                    return FileVisitResult.CONTINUE;
                }

                public FileVisitResult postVisitDirectory(Path dir, IOException e) throws IOException {
                    Files.delete(dir);
                    return FileVisitResult.CONTINUE;
                }
            });
        }
        final Path source = new File("home").toPath();
        Files.walkFileTree(source, new SimpleFileVisitor<Path>() {
            public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
                // Each target folder is made before its files are copied in; the first call, for
                // home itself, creates APP_HOME.
                Files.createDirectories(target.resolve(source.relativize(dir)));
                return FileVisitResult.CONTINUE;
            }

            public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
                // Files.copy without options fails when the target exists, which the deletion
                // above rules out.
                Files.copy(file, target.resolve(source.relativize(file)));
                return FileVisitResult.CONTINUE;
            }
        });
        PageNavigator.init();
        MenuController.init();
        ManageLinks.init();
        forgetCustomerStore();
        return target.toFile();
    }

    /** Makes the next CustomerInfoStore.getInstance() read the home's file again. */
    public static void forgetCustomerStore() throws Exception {
        // The field is private with no reset method, so reflection clears it; set takes null as
        // the target because the field is static.
        Field instance = CustomerInfoStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
