/*
 * Tests ArjLogger, both as a commonLogger and through its own methods, by reading the console text
 * that CapturedOutput collects once per class. The tests cover plain text at each level, level
 * filtering, and switching logging off and on. They cover lookups in the logger's bundle and in
 * bundles named per call, with the distinct notices for missing keys and bundles. They also cover
 * the shared checks on getString and debug masks, and adding and removing handlers beside the
 * default output. No test attaches an output before logging, yet records appear, so the output
 * these checks read is present without one.
 */
package com.hp.mwlabs.common.util.logging.log4j;

import static com.hp.mwlabs.common.util.logging.CapturedOutput.lines;
import static com.hp.mwlabs.common.util.logging.CapturedOutput.take;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.mw.common.util.logging.CommonLevel;
import com.hp.mw.common.util.logging.NotSupportedException;
import com.hp.mw.common.util.logging.commonLogger;
import com.hp.mwlabs.common.util.logging.CapturedOutput;
import com.hp.mwlabs.common.util.logging.CommonLoggerChecks;
import com.hp.mwlabs.common.util.logging.csf.CommonLogWriter;
import com.hp.mwlabs.common.util.logging.csf.ConsoleLogWriter;

import java.io.StringWriter;

import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class ArjLoggerTest {

    @BeforeClass
    public static void captureOutput() {
        CapturedOutput.install();
    }

    @Before
    public void clearOutput() {
        // Clears what an earlier test left behind, so every take() or lines() call below sees only
        // this test's records.
        take();
    }

    @Test
    public void plainTextAtEachLevelIsFilteredAndSwitchedOff() {
        commonLogger logger = new ArjLogger("l4j.plain");
        logger.debug("d");
        logger.info("i");
        logger.warn("w");
        logger.error("e");
        logger.fatal("f");
        String[] lines = lines();
        // Each line is matched by its end, after a space, so whatever precedes the level on a line
        // does not affect the check.
        String[] expected = { "DEBUG l4j.plain - d", "INFO l4j.plain - i", "WARN l4j.plain - w", "ERROR l4j.plain - e", "FATAL l4j.plain - f" };
        assertEquals(expected.length, lines.length);
        for(int i = 0; i < expected.length; i++) {
            assertTrue(lines[i], lines[i].endsWith(" " + expected[i]));
        }

        logger.setLogLevel(CommonLevel.ERROR);
        assertFalse(logger.isWarnEnabled());
        logger.warn("dropped");
        logger.error("kept");
        // Only "kept" is counted, so lines() must also have consumed the five lines read above, as
        // take() does.
        assertEquals(1, lines().length);

        logger.DisableLog();
        assertFalse(logger.isFatalEnabled());
        logger.fatal("silent");
        // Disabled logging drops even FATAL, and isFatalEnabled reports false.
        assertEquals("", take());
        logger.EnableLog();
        logger.fatal("back");
        // After EnableLog, FATAL passes again because it is above the ERROR level still set.
        assertTrue(take().contains("FATAL l4j.plain - back"));
    }

    @Test
    public void keysAreLookedUpInTheBundles() {
        commonLogger logger = new ArjLogger("l4j.bundle", "TestMessages");
        logger.info("greeting", new Object[] { "world" });
        assertTrue(take().contains("INFO l4j.bundle - Hello world"));
        logger.warn("plain");
        assertTrue(take().contains("WARN l4j.bundle - Plain text"));

        logger.error("plain", new IllegalStateException("boom"));
        String record = take();
        // A throwable passed with a key is logged after the bundle text, with its class and
        // message and its stack frames, each of which begins "\tat ".
        assertTrue(record.contains("ERROR l4j.bundle - Plain text"));
        assertTrue(record.contains("java.lang.IllegalStateException: boom"));
        assertTrue(record.contains("\tat "));

        // infob and logb look the key up in the bundle named in the call instead of the logger's
        // own bundle: "other" with "a" and "b" gives "Other a and b".
        logger.infob("OtherMessages", "other", new Object[] { "a", "b" });
        assertTrue(take().contains("INFO l4j.bundle - Other a and b"));
        logger.logb(CommonLevel.FATAL, "OtherMessages", "both", new Object[] { "p" });
        assertTrue(take().contains("FATAL l4j.bundle - From OtherMessages p"));

        logger.info("absent");
        // The notice depends on the form of the call. Without a throwable, a missing key is
        // reported against the default bundles, and with one, against "TestMessages".
        assertTrue(take().contains("String \"absent\" not found in default bundles"));
        logger.error("absent", new RuntimeException());
        assertTrue(take().contains("String \"absent\" not found in bundle \"TestMessages\""));
        logger.warnb("NoSuchBundle", "absent");
        assertTrue(take().contains("ResourceBundle name \"NoSuchBundle\" not found for String \"absent"));
        new ArjLogger("l4j.missing", "NoSuchBundle").info("plain");
        // A logger built with a bundle that cannot be found still logs, but reports the key as
        // missing in the default bundles rather than naming that bundle.
        assertTrue(take().contains("String \"plain\" not found in default bundles"));
    }

    @Test
    public void getStringInItsFourForms() {
        CommonLoggerChecks.getStringInItsFourForms(new ArjLogger("l4j.strings", CommonLoggerChecks.bundles()));
    }

    @Test
    public void debugMasksDecideWhatIsLogged() {
        CommonLoggerChecks.debugMasksDecideWhatIsLogged(new ArjLogger("l4j.debug"));
    }

    @Test
    public void handlersAndTheDefaultOutput() throws Exception {
        commonLogger logger = new ArjLogger("l4j.handlers");
        StringWriter written = new StringWriter();
        CommonAppender handler = new CommonAppender(new WriterAppender(new PatternLayout("%p %m%n"), written));

        logger.addHandler(handler);
        logger.info("to both");
        assertTrue(written.toString().contains("INFO to both"));
        // The handler is added beside the default output, not in its place, so the console gets
        // "to both" as well.
        assertTrue(take().contains("to both"));
        logger.removeHandler(handler);
        logger.info("console only");
        assertFalse(written.toString().contains("console only"));

        take();
        logger.removeDefaultHandler();
        logger.info("nowhere");
        // After removeDefaultHandler, nothing reaches the console until addDefaultOutput is called
        // again below.
        assertEquals("", take());
        logger.addDefaultOutput();
        logger.info("again");
        assertTrue(take().contains("INFO l4j.handlers - again"));

        // A CommonLogWriter is not a CommonAppender, so both adding and removing it must throw
        // NotSupportedException.
        CommonLogWriter other = new CommonLogWriter(new ConsoleLogWriter());
        try {
            logger.addHandler(other);
            fail();
        }
        catch(NotSupportedException expected) {
        }
        try {
            logger.removeHandler(other);
            fail();
        }
        catch(NotSupportedException expected) {
        }
    }
}
