package com.hp.mwlabs.common.util.logging.log4j;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Category;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Layout;
import org.apache.log4j.PatternLayout;

/**
 * The default output of the log4j loggers. The system property
 * com.hp.mwlabs.common.util.logging.output picks it: "console" (the default) or "file", the file
 * log4j.log in the directory that com.hp.mwlabs.common.util.logging.directory names (default: the
 * working directory).
 */
public class ArjLoggerFactory {
    public static String the_output = System.getProperty("com.hp.mwlabs.common.util.logging.output", "console");
    public static ConsoleAppender console_output;
    public static FileAppender file_output;
    public static boolean out_context = false;
    public static boolean default_output_present = false;

    static {
        // Both appenders share this layout: date, priority, category, message and a line end, such
        // as "... ERROR file.log4j - into the log4j file".
        Layout layout = new PatternLayout("%d %p %c - %m%n");
        console_output = new ConsoleAppender(layout);
        if(the_output.compareTo("console") != 0) {
            File directory = new File(System.getProperty("com.hp.mwlabs.common.util.logging.directory", "."));
            try {
                // log4j.log is opened here, when the class loads, not on the first message.
                file_output = new FileAppender(layout, new File(directory, "log4j.log").getPath());
            }
            catch(IOException e) {
                // On failure, file_output stays null and nothing falls back to the console
                // appender.
                System.out.println(e.getMessage());
            }
        }
    }

    /**
     * The first call attaches the selected default output to the root category; later calls do
     * nothing.
     */
    public static synchronized void set_output_context() {
        if(!out_context) {
            // Set first, so later calls never attach a second appender, which would print each
            // message twice.
            out_context = true;
            if(the_output.compareTo("console") == 0) {
                // This attaches the appender to the root category, which every category inherits
                // from.
                BasicConfigurator.configure(console_output);
            }
            else {
                Category.getRoot().addAppender(file_output);
            }
            default_output_present = true;
        }
    }
}
