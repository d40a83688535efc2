/*
 * Holds assertions shared by the back-end tests. Each check takes a commonLogger, so the same
 * expectations run against every implementation. getStringInItsFourForms needs a logger built with
 * bundles(). debugMasksDecideWhatIsLogged reads output through CapturedOutput.take, so the caller
 * must install the capture first.
 */
package com.hp.mwlabs.common.util.logging;

import static com.hp.mwlabs.common.util.logging.CapturedOutput.take;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hp.mw.common.util.logging.ListBundleNames;
import com.hp.mw.common.util.logging.commonLogger;

/**
 * Checks that every back-end must pass, through the commonLogger interface.
 */
public class CommonLoggerChecks {

    /** The bundle list that getStringInItsFourForms expects its logger to be made with. */
    public static ListBundleNames bundles() {
        ListBundleNames list = new ListBundleNames();
        // NoSuchBundle is listed first so that a lookup has to skip a bundle that cannot be loaded
        // before it reaches TestMessages.
        list.add("NoSuchBundle");
        list.add("TestMessages");
        return list;
    }

    public static void getStringInItsFourForms(commonLogger logger) {
        assertEquals("Plain text", logger.getString("plain"));
        assertEquals("Hello you", logger.getString("greeting", new Object[] { "you" }));
        // No params are given, so the placeholder in the bundle's text stays as the literal {0}.
        assertEquals("From OtherMessages {0}", logger.getString("OtherMessages", "both"));
        assertEquals("Other 1 and 2", logger.getString("OtherMessages", "other", new Object[] { "1", "2" }));

        // A key missing from every listed bundle yields null. A missing key in an existing named
        // bundle yields a not-found text instead. A bundle name that cannot be loaded yields null
        // again.
        assertNull(logger.getString("absent"));
        assertEquals("absent not found in bundle \"TestMessages\"", logger.getString("TestMessages", "absent"));
        assertNull(logger.getString("NoSuchBundle", "plain"));
    }

    /** Needs standard output captured and the logger's default output attached. */
    public static void debugMasksDecideWhatIsLogged(commonLogger logger) {
        // A debug mask of 0 blocks the call even though every visibility bit (-1) is set and the
        // facility mask covers 0x10.
        logger.setLevels(0L, -1L, 0xfffffffL);
        logger.debug(0x4, 0x1, 0x10, "no debug mask yet");
        assertEquals("", take());

        // This call passes because each value shares a bit with its mask: 0x4 & 0x6, 0x1 & 0x1 and
        // 0x10 & 0x10 are all nonzero.
        logger.setLevels(0x6, 0x1, 0x10);
        logger.debug(0x4, 0x1, 0x10, "allowed");
        assertTrue(take().contains("DEBUG "));
        // Each of these three calls fails exactly one mask (0x1 & 0x6, 0x2 & 0x1, 0x20 & 0x10 are
        // each 0), which shows that any single failing mask suppresses the record.
        logger.debug(0x1, 0x1, 0x10, "debug bit off");
        logger.debug(0x4, 0x2, 0x10, "visibility bit off");
        logger.debug(0x4, 0x1, 0x20, "facility bit off");
        assertEquals("", take());

        logger.mergeDebugLevel(0x1);
        logger.debug(0x1, 0x1, 0x10, "merged");
        assertTrue(take().contains("merged"));
    }
}
