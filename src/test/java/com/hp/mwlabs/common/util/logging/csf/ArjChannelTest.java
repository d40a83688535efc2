/*
 * Exercises the channel back-end through commonLogger by reading what it prints to the captured
 * standard output. Capture is installed once for the class and drained before each test, so each
 * test sees only the records it makes. Most records are checked against TIME followed by the level
 * name and the message text, which covers both the level filtering and the bundle lookup.
 */
package com.hp.mwlabs.common.util.logging.csf;

import static com.hp.mwlabs.common.util.logging.CapturedOutput.lines;
import static com.hp.mwlabs.common.util.logging.CapturedOutput.take;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.mw.common.util.logging.CommonLevel;
import com.hp.mw.common.util.logging.Handler;
import com.hp.mw.common.util.logging.ListBundleNames;
import com.hp.mw.common.util.logging.NotSupportedException;
import com.hp.mw.common.util.logging.commonLogger;
import com.hp.mwlabs.common.util.logging.CapturedOutput;
import com.hp.mwlabs.common.util.logging.CommonLoggerChecks;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class ArjChannelTest {
    /**
     * Matches a date as four-digit year, month and day, then hours, minutes, seconds and
     * three-digit milliseconds after a comma, followed by one space.
     */
    private static final String TIME = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d,\\d{3} ";

    @BeforeClass
    public static void captureOutput() {
        CapturedOutput.install();
    }

    @Before
    public void clearOutput() {
        // Discards anything printed by earlier tests or during setup.
        take();
    }

    @Test
    public void plainTextAtEachLevelIsFilteredAndSwitchedOff() {
        commonLogger logger = new ArjChannel("test.plain");
        logger.debug("d");
        logger.info("i");
        logger.warn("w");
        logger.error("e");
        logger.fatal("f");
        String[] lines = lines();
        String[] expected = { "DEBUG d", "INFO i", "WARN w", "ERROR e", "FATAL f" };
        // A new logger lets all five levels through, debug included, one line each and in call
        // order.
        assertEquals(expected.length, lines.length);
        for(int i = 0; i < expected.length; i++) {
            assertTrue(lines[i], lines[i].matches(TIME + expected[i]));
        }

        // With the level at WARN, the info call is dropped and only the warn call prints, giving
        // one line.
        logger.setLogLevel(CommonLevel.WARN);
        logger.info("dropped");
        logger.warn("kept");
        assertEquals(1, lines().length);

        // Fatal is above WARN, so the silence can only come from DisableLog. After EnableLog the
        // same call prints again.
        logger.DisableLog();
        logger.fatal("silent");
        assertEquals("", take());
        logger.EnableLog();
        logger.fatal("back");
        assertTrue(take().contains("FATAL back"));
    }

    @Test
    public void keysAreLookedUpInTheBundles() {
        commonLogger named = new ArjChannel("test.named", "TestMessages");
        // "greeting" is resolved in TestMessages and its {0} is filled with params[0], giving
        // "Hello world".
        named.info("greeting", new Object[] { "world" });
        assertTrue(take().matches(TIME + "INFO Hello world\\R"));

        ListBundleNames list = new ListBundleNames();
        list.add("OtherMessages");
        new ArjChannel("test.list", list).warn("other", new Object[] { "a", "b" });
        assertTrue(take().contains("WARN Other a and b"));

        commonLogger set = new ArjChannel("test.set");
        // The bundle is set after construction on a logger that was made without one.
        set.setResourceBundleName("TestMessages");
        set.info("plain");
        assertTrue(take().contains("INFO Plain text"));

        // infob searches OtherMessages for this call only. logb names TestMessages explicitly, and
        // both records arrive in call order.
        set.infob("OtherMessages", "other", new Object[] { "x", "y" });
        set.logb(CommonLevel.ERROR, "TestMessages", "plain");
        String[] lines = lines();
        assertTrue(lines[0].endsWith("INFO Other x and y"));
        assertTrue(lines[1].endsWith("ERROR Plain text"));

        // A throwable gives a single record: the message line, the "An exception has occurred:"
        // header, and the stack trace with its tab-indented "at" lines.
        named.error("plain", new IllegalStateException("boom"));
        String record = take();
        assertTrue(record.contains("ERROR Plain text"));
        assertTrue(record.contains("An exception has occurred:"));
        assertTrue(record.contains("java.lang.IllegalStateException: boom"));
        assertTrue(record.contains("\tat "));

        // A missing key, with or without params, is logged as a notice instead of throwing. A
        // missing bundle given to errorb is named in that notice.
        named.info("absent");
        assertTrue(take().contains("INFO String absent not found in Resource Bundles"));
        named.info("absent", new Object[] { "x" });
        assertTrue(take().contains("INFO String absent not found in Resource Bundles"));
        named.errorb("NoSuchBundle", "absent");
        assertTrue(take().contains("ResourceBundle name \"NoSuchBundle\" not found for String \"absent"));
    }

    @Test
    public void aBrokenPatternIsLoggedAsANotice() {
        // The record still goes out at WARN and names the bundle and the key "bad" rather than
        // failing.
        new ArjChannel("test.broken", "TestMessages").warn("bad", new Object[] { "x" });
        String line = take();
        assertTrue(line, line.matches(TIME + "WARN .*TestMessages.bad.*\\R"));
    }

    @Test
    public void getStringInItsFourForms() {
        CommonLoggerChecks.getStringInItsFourForms(new ArjChannel("test.strings", CommonLoggerChecks.bundles()));
    }

    @Test
    public void debugMasksDecideWhatIsLogged() {
        CommonLoggerChecks.debugMasksDecideWhatIsLogged(new ArjChannel("test.debug"));
    }

    @Test
    public void handlersAndTheDefaultOutput() throws Exception {
        commonLogger logger = new ArjChannel("test.handlers");
        // The extra console writer is wrapped in CommonLogWriter, the Handler type the channel
        // back-end accepts.
        ConsoleLogWriter extra = new ConsoleLogWriter();
        extra.setName("test.extra.writer");
        CommonLogWriter handler = new CommonLogWriter(extra);

        logger.addHandler(handler);
        logger.info("twice");
        // The default output and the extra writer both print to standard output, so one record
        // gives two lines.
        assertEquals(2, lines().length);
        logger.removeHandler(handler);
        logger.info("once");
        assertEquals(1, lines().length);

        logger.removeDefaultHandler();
        logger.info("nowhere");
        assertEquals("", take());
        logger.addDefaultOutput();
        logger.info("again");
        assertEquals(1, lines().length);

        // This class is both a writer and a Handler but not a CommonLogWriter, so adding and
        // removing it must both throw NotSupportedException.
        class WriterHandler extends ConsoleLogWriter implements Handler {
            public void init() {
            }

            public void destroy() {
            }
        }
        Handler other = new WriterHandler();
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

    @Test
    public void parametersAndAThrowableMakeOneRecord() {
        // The params fill the literal message without any bundle, and the exception header and
        // trace follow on the next lines of the same record.
        new ArjChannel("test.params").error("Failed at {0}", new Object[] { "step 2" }, new IllegalStateException("boom"));
        String record = take();
        assertTrue(record, record.matches("(?s)" + TIME + "ERROR Failed at step 2\\RAn exception has occurred:\\Rjava.lang.IllegalStateException: boom\\R.*"));

        // The bundle form with params and a throwable puts the filled text and the trace into one
        // record.
        new ArjChannel("test.params.bundle").infob("OtherMessages", "other", new Object[] { "a", "b" }, new RuntimeException("bang"));
        record = take();
        assertTrue(record, record.matches("(?s)" + TIME + "INFO Other a and b\\R.*java.lang.RuntimeException: bang\\R.*"));
    }

    @Test
    public void theFirstBundleHoldingTheKeyIsTheOnlyOneUsed() {
        // Both bundles hold "both". TestMessages comes first in the list, so only its text is used
        // and exactly one line is printed.
        ListBundleNames list = new ListBundleNames();
        list.add("TestMessages");
        list.add("OtherMessages");
        commonLogger logger = new ArjChannel("test.first", list);
        logger.info("both", new Object[] { "p" });
        String[] lines = lines();
        assertEquals(1, lines.length);
        assertTrue(lines[0].endsWith("INFO From TestMessages p"));
    }
}
