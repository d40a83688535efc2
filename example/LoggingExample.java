import com.hp.mw.common.util.logging.commonLogger;
import com.hp.mwlabs.common.util.logging.csf.ArjChannel;
import com.hp.mwlabs.common.util.logging.log4j.ArjLogger;

/**
 * Logs through both back-ends the way a caller does: a plain message, a message key with one
 * parameter from ExampleMessages.properties, and an exception.
 */
public class LoggingExample {
    public static void main(String[] args) {
        // Both back-ends are used only through commonLogger, so the same three calls run unchanged
        // on each.
        commonLogger[] loggers = { new ArjChannel("example.csf"), new ArjLogger("example.log4j") };
        for(int i = 0; i < loggers.length; i++) {
            commonLogger logger = loggers[i];
            logger.info("A plain message");
            // "example.greeting" is looked up in ExampleMessages, and its one parameter is the
            // back-end's class name.
            logger.infob("ExampleMessages", "example.greeting", new Object[] { logger.getClass().getSimpleName() });
            logger.error("An exception", new IllegalStateException("example failure"));
        }
    }
}
