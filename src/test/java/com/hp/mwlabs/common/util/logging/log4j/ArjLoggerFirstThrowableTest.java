package com.hp.mwlabs.common.util.logging.log4j;

import static org.junit.Assert.assertTrue;

import com.hp.mwlabs.common.util.logging.CapturedOutput;

import org.junit.Test;

/**
 * In a JVM of its own, so that the exception is the first thing the program logs.
 */
public class ArjLoggerFirstThrowableTest {

    @Test
    public void anExceptionLoggedFirstReachesTheDefaultOutput() {
        // Capture is installed before anything is logged, so the default output is first set up by
        // logging this exception.
        CapturedOutput.install();
        new ArjLogger("l4j.first").error(new IllegalStateException("first of all"));
        String record = CapturedOutput.take();
        // The space before ERROR requires something ahead of the level in the record.
        assertTrue(record, record.contains(" ERROR l4j.first - "));
        assertTrue(record, record.contains("java.lang.IllegalStateException: first of all"));
    }
}
