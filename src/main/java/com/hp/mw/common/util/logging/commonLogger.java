/*
 * Declares the logging calls shared by the channel back-end and the log4j back-end, so a caller
 * such as LoggingExample can drive either one through the same methods. A record goes out at a
 * Level, and its text is either given directly or looked up by key. The forms ending in b name the
 * bundle to search for that call, params fill the message's placeholders, and a throwable is
 * appended after the text. The three debug forms that take long arguments are also gated by the
 * debug, visibility and facility masks. Handlers and the default output decide where records go,
 * and getString exposes the bundle lookup on its own.
 */
package com.hp.mw.common.util.logging;

import java.util.MissingResourceException;

/**
 * The logger of the common logging facility. Every back-end implements it, so that a caller can
 * change back-end without changing code.
 */
public interface commonLogger {

    // levels and the enabled state
    void setLogLevel(Level level);
    Level getLogLevel();

    boolean isEnabled();
    boolean isDebugEnabled();
    boolean isInfoEnabled();
    boolean isWarnEnabled();
    boolean isErrorEnabled();
    boolean isFatalEnabled();

    /**
     * In the channel tests, DisableLog silences even fatal records whatever level is set.
     * EnableLog brings output back, and a level set earlier by setLogLevel still applies
     * afterwards.
     */
    void EnableLog();
    void DisableLog();

    // output targets
    void addHandler(Handler handler) throws NotSupportedException;
    /**
     * The channel tests expect both addHandler and removeHandler to throw NotSupportedException
     * for a Handler that is not the back-end's own wrapper type, for example a writer that
     * implements Handler but is not a CommonLogWriter.
     */
    void removeHandler(Handler handler) throws NotSupportedException;
    /**
     * In the channel tests, removeDefaultHandler stops all output from a logger that has no other
     * handler, and addDefaultOutput makes it print one line per record again.
     */
    void addDefaultOutput();
    void removeDefaultHandler();

    // logging with the default bundles
    void log(Level level, Object message);
    void log(Level level, Throwable throwable);
    void log(Level level, Object message, Throwable throwable);
    /**
     * The message may be a bundle key or a literal pattern. In the channel tests "Failed at {0}"
     * with params { "step 2" } is logged as "Failed at step 2" even though no bundle holds it.
     */
    void log(Level level, Object message, Object[] params);
    void log(Level level, Object message, Object[] params, Throwable throwable);

    void debug(Object message);
    void debug(Throwable throwable);
    void debug(Object message, Throwable throwable);
    void debug(Object message, Object[] params);
    void debug(Object message, Object[] params, Throwable throwable);
    /**
     * The record goes out only when debugAllowed accepts all three values. With masks 0x6, 0x1 and
     * 0x10 set, a call with 0x4, 0x1 and 0x10 logs, but a call with debug value 0x1 does not.
     */
    void debug(long debugLevel, long visLevel, long facilityCode, Object message);
    void debug(long debugLevel, long visLevel, long facilityCode, Throwable throwable);
    void debug(long debugLevel, long visLevel, long facilityCode, Object message, Object[] params);
    void debug(long debugLevel, long visLevel, long facilityCode, Object message, Object[] params, Throwable throwable);

    void info(Object message);
    void info(Throwable throwable);
    void info(Object message, Throwable throwable);
    void info(Object message, Object[] params);
    void info(Object message, Object[] params, Throwable throwable);

    void warn(Object message);
    void warn(Throwable throwable);
    void warn(Object message, Throwable throwable);
    void warn(Object message, Object[] params);
    void warn(Object message, Object[] params, Throwable throwable);

    void error(Object message);
    void error(Throwable throwable);
    void error(Object message, Throwable throwable);
    void error(Object message, Object[] params);
    void error(Object message, Object[] params, Throwable throwable);

    void fatal(Object message);
    void fatal(Throwable throwable);
    void fatal(Object message, Throwable throwable);
    void fatal(Object message, Object[] params);
    void fatal(Object message, Object[] params, Throwable throwable);

    // logging with a named bundle
    void logb(Level level, String bundleName, Object message);
    /**
     * The bundle named here is used for this call only. In the channel tests a logger whose own
     * bundle is TestMessages logs a key from OtherMessages this way, and its later plain calls
     * still use TestMessages.
     */
    void logb(Level level, String bundleName, Object message, Throwable throwable);
    void logb(Level level, String bundleName, Object message, Object[] params);
    void logb(Level level, String bundleName, Object message, Object[] params, Throwable throwable);

    void debugb(String bundleName, Object message);
    void debugb(String bundleName, Object message, Throwable throwable);
    void debugb(String bundleName, Object message, Object[] params);
    void debugb(String bundleName, Object message, Object[] params, Throwable throwable);
    void debugb(String bundleName, long debugLevel, long visLevel, long facilityCode, Object message);
    void debugb(String bundleName, long debugLevel, long visLevel, long facilityCode, Object message, Object[] params);
    void debugb(String bundleName, long debugLevel, long visLevel, long facilityCode, Object message, Object[] params, Throwable throwable);

    void infob(String bundleName, Object message);
    void infob(String bundleName, Object message, Throwable throwable);
    void infob(String bundleName, Object message, Object[] params);
    void infob(String bundleName, Object message, Object[] params, Throwable throwable);

    void warnb(String bundleName, Object message);
    void warnb(String bundleName, Object message, Throwable throwable);
    void warnb(String bundleName, Object message, Object[] params);
    void warnb(String bundleName, Object message, Object[] params, Throwable throwable);

    void errorb(String bundleName, Object message);
    void errorb(String bundleName, Object message, Throwable throwable);
    void errorb(String bundleName, Object message, Object[] params);
    void errorb(String bundleName, Object message, Object[] params, Throwable throwable);

    void fatalb(String bundleName, Object message);
    void fatalb(String bundleName, Object message, Throwable throwable);
    void fatalb(String bundleName, Object message, Object[] params);
    void fatalb(String bundleName, Object message, Object[] params, Throwable throwable);

    // debug, visibility and facility masks
    void setLevels(long debugLevel, long visLevel, long facilityCode);

    long getDebugLevel();
    void setDebugLevel(long debugLevel);
    /**
     * Merging adds bits to the mask instead of replacing it. After 0x1 is merged into a debug mask
     * of 0x6, a call with debug value 0x1 passes.
     */
    void mergeDebugLevel(long debugLevel);

    long getVisibilityLevel();
    void setVisibilityLevel(long visLevel);
    void mergeVisibilityLevel(long visLevel);

    long getFacilityCode();
    void setFacilityCode(long facilityCode);
    void mergeFacilityCode(long facilityCode);

    /**
     * Each mask must share at least one bit with the call's value. With masks 0x6, 0x1 and 0x10, a
     * debug value of 0x1 (0x1 & 0x6 = 0) blocks the record, and so does visibility 0x2 or facility
     * 0x20 on its own. A debug mask of 0 blocks every call, even with all visibility bits set.
     */
    boolean debugAllowed();
    boolean debugAllowed(long debugLevel);
    boolean debugAllowed(long debugLevel, long visLevel);
    boolean debugAllowed(long debugLevel, long visLevel, long facilityCode);

    // i18n
    void setResourceBundleName(String bundleName);

    /**
     * CommonLoggerChecks expects null when no bundle in the list holds the key, and skips a listed
     * bundle that cannot be loaded. It expects "absent not found in bundle \"TestMessages\"" when
     * an existing bundle named in the call lacks the key, and null when the named bundle does not
     * exist.
     */
    String getString(String key) throws MissingResourceException;
    String getString(String key, Object[] params) throws MissingResourceException;
    String getString(String bundleName, String key) throws MissingResourceException;
    String getString(String bundleName, String key, Object[] params) throws MissingResourceException;
}
