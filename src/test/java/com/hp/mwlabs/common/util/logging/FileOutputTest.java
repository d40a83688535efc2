/*
 * Runs both back-ends with output set to file and a fresh temporary directory, then reads back the
 * files they wrote. The properties are set in @BeforeClass because each factory reads them only
 * once, when its class is first loaded. Both factories must therefore not have been loaded earlier
 * in the same JVM.
 */
package com.hp.mwlabs.common.util.logging;

import static org.junit.Assert.assertTrue;

import com.hp.mwlabs.common.util.logging.csf.ArjChannel;
import com.hp.mwlabs.common.util.logging.log4j.ArjLogger;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Both back-ends with the output setting at "file": they read it when first used.
 */
public class FileOutputTest {
    private static File s_directory;

    @BeforeClass
    public static void selectFileOutput() throws Exception {
        s_directory = Files.createTempDirectory("logs").toFile();
        System.setProperty("com.hp.mwlabs.common.util.logging.output", "file");
        System.setProperty("com.hp.mwlabs.common.util.logging.directory", s_directory.getPath());
    }

    private static String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(s_directory, name).toPath()));
    }

    @Test
    public void channelsWriteTheActiveLogFile() throws Exception {
        new ArjChannel("file.csf").warn("into the file");
        // The channel back-end's current file in the chosen directory is active.log.
        assertTrue(read("active.log").contains(" WARN into the file"));
    }

    @Test
    public void log4jLoggersWriteTheirLogFile() throws Exception {
        new ArjLogger("file.log4j").error("into the log4j file");
        // The expected text follows the factory's "%d %p %c - %m%n" layout: the date, the
        // priority, the logger name, " - ", then the message.
        assertTrue(read("log4j.log").contains(" ERROR file.log4j - into the log4j file"));
    }
}
