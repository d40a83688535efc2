package com.hp.mwlabs.common.util.logging.csf;

import com.hp.mw.common.util.logging.LogWriter;
import com.hp.mw.common.util.logging.LogWriterRegistry;

import java.io.File;
import java.io.IOException;

/**
 * The default output of the channel loggers. The system property
 * com.hp.mwlabs.common.util.logging.output picks it: "console" (the default) or "file", a rolling
 * log file in the directory that com.hp.mwlabs.common.util.logging.directory names (default: the
 * working directory).
 */
public class ArjChannelFactory {
    public static LogWriterRegistry handler = LogWriterRegistry.getRegistry();
    public static String the_output = System.getProperty("com.hp.mwlabs.common.util.logging.output", "console");
    public static LogWriter writer;
    public static LogWriter fwriter;
    public static boolean default_output_present = false;
    private static boolean out_context = false;

    static {
        ConsoleLogWriter console = new ConsoleLogWriter();
        console.setName("ArjunaLogConsole.log.writer");
        writer = console;
        // Any value other than "console" selects the file. The console writer is made either way,
        // so writer is never null.
        if(the_output.compareTo("console") != 0) {
            try {
                File directory = new File(System.getProperty("com.hp.mwlabs.common.util.logging.directory", "."));
                FileLogWriter file = new FileLogWriter(new ArjFileOutputStream(directory));
                file.setName("ArjunaLogFile.log.writer");
                fwriter = file;
            }
            catch(IOException e) {
                System.out.println(e.getMessage());
            }
        }
    }

    /**
     * The first call registers the selected default writer for every channel; later calls do
     * nothing.
     */
    public static synchronized void set_output_context() {
        if(!out_context) {
            // This is set before registering, so a registration that fails is not retried on later
            // calls.
            out_context = true;
            // the_output is read once, when the class loads, so changing the property later has no
            // effect.
            LogWriter output = (the_output.compareTo("console") == 0) ? writer : fwriter;
            try {
                handler.registerWriter(output);
                handler.addWriter(output.getName(), "");
                default_output_present = true;
            }
            catch(Exception e) {
                System.out.println(e.getMessage());
            }
        }
    }
}
