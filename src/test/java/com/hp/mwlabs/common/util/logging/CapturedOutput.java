package com.hp.mwlabs.common.util.logging;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Standard output as the tests read it. install() must come before a back-end makes its console
 * output, since log4j's console appender keeps the stream it was made with.
 */
public class CapturedOutput {
    /**
     * One buffer for the whole JVM, shared by every test class that installs it.
     */
    private static final ByteArrayOutputStream s_bytes = new ByteArrayOutputStream();

    public static void install() {
        // Autoflush, so each println reaches s_bytes at once.
        System.setOut(new PrintStream(s_bytes, true));
    }

    /** What was printed since the last call. */
    public static synchronized String take() {
        String text = s_bytes.toString();
        s_bytes.reset();
        return text;
    }

    /** The lines printed since the last call. */
    public static String[] lines() {
        String text = take();
        // Splitting "" would give one empty line, so empty output gives no lines. \R matches any
        // line end.
        return text.length() == 0 ? new String[0] : text.split("\\R");
    }
}
