/*
 * Checks start-up through InitServlet.init against a fresh home that setUp gets from
 * TestHome.reset before each test. The first test asserts that start-up empties the temp folder,
 * makes the manage page PageNavigator's home URL and writes installed.version into
 * conf/version.properties. The other two make start-up fail and expect an IllegalStateException:
 * one puts a plain file where the temp folder belongs, the other changes MenuList.xml.
 */
package com.cs.common.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cs.TestHome;
import com.cs.core.web.navigation.PageNavigator;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import unnamed.ApplicationLifecycle;
import unnamed.ConfigFiles;

public class InitServletTest {

    private File home;

    @Before
    public void setUp() throws Exception {
        // Reset before every test, so a file changed by one test, such as the edited MenuList.xml,
        // does not reach the next.
        home = TestHome.reset();
    }

    @Test
    public void startupLoadsNavigationAndRecordsTheVersion() throws Exception {
        // A file left in temp before start-up; its absence afterwards shows that init cleared the
        // folder.
        File leftover = new File(home, "temp/leftover");
        leftover.getParentFile().mkdirs();
        leftover.createNewFile();
        new InitServlet().init(null);
        assertFalse(leftover.exists());
        assertEquals("/manageLinkPage.htm", PageNavigator.getHomeUrl());
        assertEquals("1.0.0", ConfigFiles.load(new File(home, "conf/version.properties")).getProperty("installed.version"));
    }

    @Test(expected = IllegalStateException.class)
    public void tempFolderThatCannotBeMadeAbortsStartup() throws Exception {
        // A plain file named temp holds the folder's path, so start-up cannot make the folder
        // there and must throw.
        new File(home, "temp").createNewFile();
        new InitServlet().init(null);
    }

    @Test
    public void changedMenuFileAbortsStartup() throws Exception {
        RandomAccessFile menu = new RandomAccessFile(new File(home, "conf/ui/MenuList.xml"), "rw");
        // Overwrites one byte two bytes before the end, so the file keeps its length while its
        // content changes; a check of length alone would not see it.
        menu.seek(menu.length() - 2);
        menu.write('x');
        menu.close();
        final List<String> told = new ArrayList<String>();
        // The listener records its aborted callback, so the catch block can see that start-up told
        // registered listeners before it threw.
        ApplicationLifecycle.register(Collections.<ApplicationLifecycle.Listener>singletonList(new ApplicationLifecycle.Listener() {
            public void aborted() {
                told.add("aborted");
            }
        }));
        try {
            new InitServlet().init(null);
            fail("start-up went on with a changed MenuList.xml");
        } catch (IllegalStateException e) {
            assertTrue(told.contains("aborted"));
        }
    }
}
