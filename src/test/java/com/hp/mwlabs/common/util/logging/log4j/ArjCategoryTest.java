/*
 * Tests ArjCategory through the console text that CapturedOutput collects. The text checked covers
 * bundle lookup and its failure notices, level filtering, switching logging off, debug masks,
 * extra handlers beside the default output, and priorities inherited from a parent category. Every
 * category used is named under "cat", the category that receives the default output once for the
 * whole class. Each test first discards earlier output, so that its take() calls see only its own
 * records.
 */
package com.hp.mwlabs.common.util.logging.log4j;

import static com.hp.mwlabs.common.util.logging.CapturedOutput.take;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.mw.common.util.logging.CommonLevel;
import com.hp.mw.common.util.logging.NotSupportedException;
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

public class ArjCategoryTest {

    @BeforeClass
    public static void captureOutputAndAttachTheDefault() {
        // Installing capture before attaching the default output means that output already writes
        // where take() can read it.
        CapturedOutput.install();
        ((ArjCategory) ArjCategory.getInstance("cat")).addDefaultOutput();
    }

    @Before
    public void clearOutput() {
        // Clears what an earlier test left behind, so an empty take() means that this test logged
        // nothing.
        take();
    }

    @Test
    public void getInstanceGivesAnArjCategoryThatLogsBundleText() {
        ArjCategory category = (ArjCategory) ArjCategory.getInstance("cat.bundle");
        // getInstance gives back the same object for the same name, so settings made here persist
        // for later calls with "cat.bundle".
        assertSame(category, ArjCategory.getInstance("cat.bundle"));
        category.setLogLevel(CommonLevel.WARN);
        assertSame(CommonLevel.WARN, category.getLogLevel());

        category.setResourceBundleName("TestMessages");
        // INFO is below the WARN level just set, so nothing reaches the output.
        category.log(CommonLevel.INFO, "plain");
        assertEquals("", take());
        category.log(CommonLevel.WARN, "plain");
        // The key "plain" is replaced by its bundle text "Plain text", and "greeting" fills its
        // argument to give "Hello cat".
        assertTrue(take().contains("WARN cat.bundle - Plain text"));
        category.log(CommonLevel.ERROR, "greeting", new Object[] { "cat" });
        assertTrue(take().contains("ERROR cat.bundle - Hello cat"));
        category.log(CommonLevel.ERROR, "absent");
        // A key that the bundle lacks is logged as a notice naming both the key and the bundle.
        assertTrue(take().contains("String \"absent\" not found in bundle \"TestMessages\""));
        category.setResourceBundleName("NoSuchBundle");
        category.errorb("NoSuchBundle", "plain");
        // A bundle name that cannot be found gives a different notice, naming the bundle and the
        // key.
        assertTrue(take().contains("ResourceBundle name \"NoSuchBundle\" not found for String \"plain"));

        category.DisableLog();
        // Once logging is disabled, even FATAL, which is above WARN, is dropped.
        category.log(CommonLevel.FATAL, "plain");
        assertEquals("", take());
    }

    @Test
    public void debugMasksDecideWhatIsLogged() {
        CommonLoggerChecks.debugMasksDecideWhatIsLogged((ArjCategory) ArjCategory.getInstance("cat.debug"));
    }

    @Test
    public void handlersAndTheDefaultOutput() throws Exception {
        ArjCategory category = (ArjCategory) ArjCategory.getInstance("cat.handlers");
        StringWriter written = new StringWriter();
        // The pattern "%p %m%n" writes the level and the message, which is why the check below
        // looks for "INFO to both".
        CommonAppender handler = new CommonAppender(new WriterAppender(new PatternLayout("%p %m%n"), written));

        category.addHandler(handler);
        category.info("to both");
        assertTrue(written.toString().contains("INFO to both"));
        category.removeHandler(handler);
        category.info("console only");
        assertFalse(written.toString().contains("console only"));

        // Drops the console output of the two calls above, so the next take() sees only "nowhere".
        take();
        category.removeDefaultHandler();
        category.info("nowhere");
        // With the default handler removed, the console gets nothing, although "cat" had the
        // default output attached.
        assertEquals("", take());
        category.addDefaultOutput();
        category.info("again");
        assertTrue(take().contains("INFO cat.handlers - again"));

        try {
            // A CommonLogWriter is not a CommonAppender, and adding it must throw
            // NotSupportedException.
            category.addHandler(new CommonLogWriter(new ConsoleLogWriter()));
            fail();
        }
        catch(NotSupportedException expected) {
        }
    }

    @Test
    public void enabledChecksFollowThePriorityInForce() {
        ArjCategory parent = (ArjCategory) ArjCategory.getInstance("cat.parent");
        ArjCategory child = (ArjCategory) ArjCategory.getInstance("cat.parent.child");
        // The child has no level of its own, so its checks follow whatever the parent has in
        // force.
        assertTrue(child.isInfoEnabled());
        parent.setLogLevel(CommonLevel.ERROR);
        // After the parent is set to ERROR, DEBUG and WARN are off for the child, while ERROR and
        // FATAL stay on.
        assertFalse(child.isDebugEnabled());
        assertFalse(child.isWarnEnabled());
        assertTrue(child.isErrorEnabled());
        assertTrue(child.isFatalEnabled());
    }
}
