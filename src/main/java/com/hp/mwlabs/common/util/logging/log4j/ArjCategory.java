/*
 * Adapts a log4j Category to the commonLogger interface, adding a per-instance on/off switch, a
 * bitmask debug filter shared by all instances, and message lookup in resource bundles. Plain log
 * calls go straight to log4j unless a default bundle name is set; in that case the message is
 * treated as a key that must exist in that bundle before l7dlog formats it. The logb family takes
 * a bundle name per call. It caches each loaded bundle, or a not-found marker, in BundNames, and
 * falls back to the default bundle when the named one cannot be loaded. Each level-named wrapper
 * such as debug, infob or fatal fixes the level and forwards to log or logb; the masked debug
 * variants do so only after debugAllowed passes.
 */
package com.hp.mwlabs.common.util.logging.log4j;

import com.hp.mw.common.util.logging.CommonLevel;
import com.hp.mw.common.util.logging.Handler;
import com.hp.mw.common.util.logging.Level;
import com.hp.mw.common.util.logging.NotSupportedException;
import com.hp.mw.common.util.logging.commonLogger;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Appender;
import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Category;
import org.apache.log4j.Priority;
import org.apache.log4j.spi.CategoryFactory;

/**
 * Every method that calls setResourceBundle runs synchronized on the instance, so the bundle set
 * on the log4j category and the l7dlog call that reads it cannot interleave with another such pair
 * on the same category.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class ArjCategory extends Category implements commonLogger {
    // Scratch slot for the bundle that a logging call is working with; each call assigns it before
    // reading it, so it carries nothing useful between calls.
    protected ResourceBundle rbd;
    // Default bundle name, null until setResourceBundleName is called; while null, the plain
    // log(level, message) forms hand messages to log4j as they are and the key-only getString
    // overloads return null.
    protected String ResourceBundName;
    // isEnabled compares only against ENABLE, so any other value in disable silences this one
    // category whatever its log4j priority.
    protected static final int ENABLE = -1;
    // One above FATAL's priority int, so it differs from ENABLE and from every log4j priority
    // value.
    protected static final int DISABLE = Priority.FATAL.toInt() + 1;
    // Per instance and starts enabled; EnableLog and DisableLog are the only writers shown.
    int disable = ENABLE;
    // The three masks are static, so setLevels and the set and merge methods on any ArjCategory
    // change the debug filter for every instance, and write them under the class's lock. Debug
    // starts at 0, so debugAllowed is false until a debug level is set.
    private static volatile long _debugLevel = 0;
    // All 64 bits set, so any nonzero visibility argument shares a bit with it until a setter
    // narrows the mask.
    private static volatile long _visLevel = -1;
    // -1 >>> 4 is an int shift, giving 0x0FFFFFFF, which is then widened to long; only the low 28
    // bits are set, so a facility code whose bits all lie above bit 27 fails debugAllowed until
    // this mask changes.
    private static volatile long _facLevel = -1 >>> 4;
    private static boolean _enabled = false;
    // Per-instance cache from bundle name to either a loaded ResourceBundle or the String
    // "NotFound". Nothing here removes entries, so a name that failed to load is not retried by
    // this category. Hashtable synchronizes each get and put itself, which matters because the
    // getString overloads run without the instance lock.
    protected Hashtable BundNames = new Hashtable();
    // Static, so one factory serves every lookup made through getInstance.
    private static CategoryFactory factory = new ArjCategoryFactory();

    public ArjCategory(String name) {
        super(name);
    }

    // Passing the factory lets log4j's hierarchy use it when the name has no category yet; a
    // category already registered under that name is returned as it is.
    public static Category getInstance(String name) {
        return Category.getInstance(name, factory);
    }

    // The level's integer is handed to Priority.toPriority, so it has to be a value that log4j's
    // priority table recognizes.
    public synchronized void setLogLevel(Level level) {
        setPriority(Priority.toPriority(level.IntValue()));
    }

    // Uses the effective priority: this category's own, or when none is set, the nearest
    // ancestor's. It is mapped back to a Level through LevelImpl.
    public synchronized Level getLogLevel() {
        return LevelImpl.getLogLevel(this.getChainedPriority().toInt());
    }

    // With no default bundle the message goes to log4j as an object; otherwise it is treated as a
    // key that must exist in the default bundle before l7dlog resolves and logs its text. log4j
    // still applies its own priority filter inside log and l7dlog.
    public synchronized void log(Level level, Object message) {
        if (isEnabled()) {
            if (ResourceBundName == null) {
                super.log(LevelImpl.convertToPriority(level), message);
                return;
            }
            try {
                // The bundle is fetched again on every call rather than taken from BundNames; the
                // JDK's ResourceBundle cache keeps repeat fetches of the same name cheap.
                rbd = ResourceBundle.getBundle(ResourceBundName);
                // Only probes the key. A missing key throws MissingResourceException, and the
                // catch logs a placeholder line instead of passing an unknown key to l7dlog.
                rbd.getString(message.toString());
                // log4j's l7dlog looks the key up in the category's own bundle, so that bundle has
                // to be set immediately before the call.
                setResourceBundle(ResourceBundle.getBundle(ResourceBundName));
            } catch (MissingResourceException E) {
                // For message ERR_X and bundle msgs, this logs ' String "ERR_X" not found in
                // bundle "msgs"' at the requested level, with the leading space kept.
                super.log(LevelImpl.convertToPriority(level), " String \"" + message + "\" not found in bundle \"" + ResourceBundName + "\"");
                return;
            }
            super.l7dlog(LevelImpl.convertToPriority(level), message.toString(), null);
        }
    }

    // Not synchronized because it touches no bundle state; the throwable is logged with a null
    // message and no lookup.
    public void log(Level level, Throwable throwable) {
        if (isEnabled()) {
            super.log(LevelImpl.convertToPriority(level), null, throwable);
        }
    }

    // Same sequence as log(level, message), with the throwable passed on both the plain path and
    // the localized path.
    public synchronized void log(Level level, Object message, Throwable throwable) {
        if (isEnabled()) {
            if (ResourceBundName == null) {
                super.log(LevelImpl.convertToPriority(level), message, throwable);
                return;
            }
            try {
                rbd = ResourceBundle.getBundle(ResourceBundName);
                rbd.getString(message.toString());
                setResourceBundle(ResourceBundle.getBundle(ResourceBundName));
            } catch (MissingResourceException E) {
                super.log(LevelImpl.convertToPriority(level), " String \"" + message + "\" not found in bundle \"" + ResourceBundName + "\"");
                return;
            }
            l7dlog(LevelImpl.convertToPriority(level), message.toString(), throwable);
        }
    }

    // The rest array fills the {0}, {1} placeholders of the bundle pattern through log4j's
    // MessageFormat call; for example, pattern "Opened {0} of {1}" with rest {2, 5} logs "Opened 2
    // of 5".
    public synchronized void log(Level level, Object message, Object rest[]) {
        if (isEnabled()) {
            if (ResourceBundName == null) {
                super.log(LevelImpl.convertToPriority(level), " String \"" + message + "\" not found in bundle \"" + ResourceBundName + "\"");
                return;
            }
            try {
                rbd = ResourceBundle.getBundle(ResourceBundName);
                rbd.getString(message.toString());
                setResourceBundle(ResourceBundle.getBundle(ResourceBundName));
            } catch (MissingResourceException E) {
                super.log(LevelImpl.convertToPriority(level), " String \"" + message + "\" not found in bundle \"" + ResourceBundName + "\"");
                return;
            }
            super.l7dlog(LevelImpl.convertToPriority(level), message.toString(), rest, null);
        }
    }

    // Same probe, set and l7dlog sequence as the three-argument form, with the throwable attached
    // to the formatted event.
    public synchronized void log(Level level, Object message, Object rest[], Throwable throwable) {
        if (isEnabled()) {
            if (ResourceBundName == null) {
                super.log(LevelImpl.convertToPriority(level), " String \"" + message + "\" not found in bundle \"" + ResourceBundName + "\"");
                return;
            }
            try {
                rbd = ResourceBundle.getBundle(ResourceBundName);
                rbd.getString(message.toString());
                setResourceBundle(ResourceBundle.getBundle(ResourceBundName));
            } catch (MissingResourceException E) {
                super.log(LevelImpl.convertToPriority(level), " String \"" + message + "\" not found in bundle \"" + ResourceBundName + "\"");
                return;
            }
            super.l7dlog(LevelImpl.convertToPriority(level), message.toString(), rest, throwable);
        }
    }

    // Reflects only this instance's switch; log4j's priority filtering is a separate check made
    // later.
    public synchronized boolean isEnabled() {
        return disable == ENABLE;
    }

    public synchronized boolean isDebugEnabled() {
        // Compares the priority in force, this category's own or else the nearest ancestor's, with
        // the DEBUG value. Lower values stand for more verbose levels, so DEBUG passes only at
        // DEBUG or below.
        if (isEnabled() && getChainedPriority().toInt() <= CommonLevel.DEBUG_VALUE)
            return true;
        else
            return false;
    }

    // Same test as isDebugEnabled, with the INFO value as the threshold.
    public synchronized boolean isInfoEnabled() {
        if (isEnabled() && getChainedPriority().toInt() <= CommonLevel.INFO_VALUE)
            return true;
        else
            return false;
    }

    public synchronized boolean isWarnEnabled() {
        if (isEnabled() && getChainedPriority().toInt() <= CommonLevel.WARN_VALUE)
            return true;
        else
            return false;
    }

    public synchronized boolean isErrorEnabled() {
        if (isEnabled() && getChainedPriority().toInt() <= CommonLevel.ERROR_VALUE)
            return true;
        else
            return false;
    }

    // Returns false for every level once DisableLog has run, even when the priority would allow
    // FATAL.
    public synchronized boolean isFatalEnabled() {
        if (isEnabled() && getChainedPriority().toInt() <= CommonLevel.FATAL_VALUE)
            return true;
        else
            return false;
    }

    // Restores output for this category only; the debug masks and the log4j priority are left as
    // they were.
    public synchronized void EnableLog() {
        disable = ENABLE;
    }

    // Silences every log, logb and wrapper call on this category, including the masked debug
    // variants, because they all end in isEnabled.
    public synchronized void DisableLog() {
        disable = DISABLE;
    }

    public void addHandler(Handler handler)
            throws NotSupportedException {
        // CommonAppender handlers have their wrapped appender attached to this category.
        // Any other handler type raises NotSupportedException.
        if (handler instanceof CommonAppender) {
            Appender appender = ((CommonAppender) handler).appender;
            if (appender == null) System.out.println("apender null");
            addAppender(appender);
        } else {
            throw new NotSupportedException("The type of the handler is not supported ");
        }
    }

    // Removes the appender wrapped by the CommonAppender; other handler types are rejected just as
    // in addHandler.
    public void removeHandler(Handler handler)
            throws NotSupportedException {
        if (handler instanceof CommonAppender) {
            removeAppender(((CommonAppender) handler).appender);
        } else {
            throw new NotSupportedException("The type of the handler is not supported");
        }
    }

    // Works on the root category, so every category that inherits root's appenders loses the
    // default output, not only this one.
    public void removeDefaultHandler() {
        ArjLoggerFactory.default_output_present = false;
        Category root = Category.getRoot();
        // The comparison is exact and case-sensitive; any value of the_output other than "console"
        // selects the file appender.
        if (ArjLoggerFactory.the_output.compareTo("console") == 0)
            root.removeAppender(ArjLoggerFactory.console_output);
        else
            root.removeAppender(ArjLoggerFactory.file_output);
    }

    // The shared default_output_present flag keeps the default appender from being attached to
    // root twice, whichever category calls this.
    public void addDefaultOutput() {
        Category root = Category.getRoot();
        if (!ArjLoggerFactory.default_output_present) {
            // The flag is set before the appender is attached, so a second call returns early even
            // while the first is still adding it.
            ArjLoggerFactory.default_output_present = true;
            if (ArjLoggerFactory.the_output.compareTo("console") == 0) {
                // BasicConfigurator.configure with an appender attaches that appender to the root
                // category.
                BasicConfigurator.configure(ArjLoggerFactory.console_output);
            } else
                root.addAppender(ArjLoggerFactory.file_output);
        }
    }


    // The unmasked debug forms pass or fail on isEnabled and the log4j priority alone, whatever
    // the debug masks hold.
    public void debug(Object message) {
        log(CommonLevel.DEBUG,message);
    }

    public void debug(Throwable throwable) {
        log(CommonLevel.DEBUG,throwable);
    }

    public void debug(Object message, Throwable throwable) {
        log(CommonLevel.DEBUG,message,throwable);
    }

    public void debug(Object message, Object rest[]) {
        log(CommonLevel.DEBUG,message,rest);
    }

    public void debug(Object message, Object rest[], Throwable throwable) {
        log(CommonLevel.DEBUG,message,rest,throwable);
    }

    // Two filters apply: the bitmask test in debugAllowed comes first, and log then checks
    // isEnabled and the log4j priority.
    public void debug(long debugLevel, long visLevel, long facCode,Object message) {
        if(debugAllowed(debugLevel,visLevel,facCode)){
            log(CommonLevel.DEBUG,message);
        }
    }

    public void debug(long debugLevel, long visLevel, long facCode,Throwable throwable) {
        if(debugAllowed(debugLevel,visLevel,facCode)){
            log(CommonLevel.DEBUG,throwable);
        }
    }

    public void debug(long debugLevel, long visLevel, long facCode,Object message, Object rest[]) {
        if(debugAllowed(debugLevel,visLevel,facCode)){
            log(CommonLevel.DEBUG,message,rest);
        }
    }

    public void debug(long debugLevel, long visLevel, long facCode,Object message, Object rest[], Throwable throwable) {
        if(debugAllowed(debugLevel,visLevel,facCode)){
            log(CommonLevel.DEBUG,message,rest,throwable);
        }
    }

    public void info(Object message) {
        log(CommonLevel.INFO,message);
    }

    public void info(Throwable throwable) {
        log(CommonLevel.INFO,throwable);
    }

    public void info(Object message, Throwable throwable) {
        log(CommonLevel.INFO,message,throwable);
    }

    public void info(Object message, Object rest[]) {
        log(CommonLevel.INFO,message,rest);
    }

    public void info(Object message, Object rest[], Throwable throwable) {
        log(CommonLevel.INFO,message,rest,throwable);
    }

    public void warn(Object message) {
        log(CommonLevel.WARN,message);
    }

    public void warn(Throwable throwable) {
        log(CommonLevel.WARN,throwable);
    }

    public void warn(Object message, Throwable throwable) {
        log(CommonLevel.WARN,message,throwable);
    }

    public void warn(Object message, Object rest[]) {
        log(CommonLevel.WARN,message,rest);
    }

    public void warn(Object message, Object rest[], Throwable throwable) {
        log(CommonLevel.WARN,message,rest,throwable);
    }

    public void error(Object message) {
        log(CommonLevel.ERROR,message);
    }

    public void error(Throwable throwable) {
        log(CommonLevel.ERROR,throwable);
    }

    public void error(Object message, Throwable throwable) {
        log(CommonLevel.ERROR,message,throwable);
    }

    public void error(Object message, Object rest[]) {
        log(CommonLevel.ERROR,message,rest);
    }

    public void error(Object message, Object rest[], Throwable throwable) {
        log(CommonLevel.ERROR,message,rest,throwable);
    }
    public void fatal(Object message) {
        log(CommonLevel.FATAL,message);
    }

    public void fatal(Throwable throwable) {
        log(CommonLevel.FATAL,throwable);
    }

    public void fatal(Object message, Throwable throwable) {
        log(CommonLevel.FATAL,message,throwable);
    }

    public void fatal(Object message, Object rest[]) {
        log(CommonLevel.FATAL,message,rest);
    }

    public void fatal(Object message, Object rest[], Throwable throwable) {
        log(CommonLevel.FATAL,message,rest,throwable);
    }

    // All three masks are written under one class lock, so a concurrent set or merge on another
    // instance cannot land between them.
    public void setLevels(long debugLevel, long visLevel, long facCode) {
        synchronized (ArjCategory.class) {
            _debugLevel = debugLevel;
            _visLevel = visLevel;
            _facLevel = facCode;
        }
    }

    // The volatile read returns the latest value written through any instance; the instance lock
    // taken here does not exclude the class-locked writers.
    public synchronized long getDebugLevel() {
        return _debugLevel;
    }

    public void setDebugLevel(long level) {
        synchronized (ArjCategory.class) {
            _debugLevel = level;
        }
    }

    // ORs bits in rather than replacing them; with _debugLevel at 0x1, merging 0x4 leaves 0x5. The
    // class lock stops two concurrent merges from losing each other's bits.
    public void mergeDebugLevel(long level) {
        synchronized (ArjCategory.class) {
            _debugLevel |= level;
        }
    }

    public synchronized long getVisibilityLevel() {
        return _visLevel;
    }

    public void setVisibilityLevel(long level) {
        synchronized (ArjCategory.class) {
            _visLevel = level;
        }
    }

    public void mergeVisibilityLevel(long level) {
        synchronized (ArjCategory.class) {
            _visLevel |= level;
        }
    }

    public synchronized long getFacilityCode() {
        return _facLevel;
    }

    public void setFacilityCode(long code) {
        synchronized (ArjCategory.class) {
            _facLevel = code;
        }
    }

    public void mergeFacilityCode(long code) {
        synchronized (ArjCategory.class) {
            _facLevel |= code;
        }
    }

    // With every argument at its widest, the result is true exactly when _debugLevel and _visLevel
    // are nonzero and _facLevel has a bit in its low 28.
    public synchronized boolean debugAllowed() {
        return debugAllowed(-1, -1, -1 >>> 4);
    }

    public synchronized boolean debugAllowed(long debug) {
        return debugAllowed(debug, -1, -1 >>> 4);
    }

    public synchronized boolean debugAllowed(long debug, long vis) {
        return debugAllowed(debug, vis, -1 >>> 4);
    }

    // Each argument must share at least one bit with its mask. For example, with _debugLevel 0x6,
    // _visLevel -1 and _facLevel 0x10, the call (0x2, 0x1, 0x10) gives true, while (0x1, 0x1,
    // 0x10) gives false because 0x1 & 0x6 is 0.
    public synchronized boolean debugAllowed(long debug, long vis, long fac) {
        if ((debug & _debugLevel) != 0 && (vis & _visLevel) != 0 && (fac & _facLevel) != 0)
            return true;
        else
            return false;
    }


    // Changing the name does not clear BundNames, so a name cached earlier keeps its bundle or its
    // "NotFound" marker.
    public void setResourceBundleName(String resname) {
        this.ResourceBundName = resname;
    }

    // Has three outcomes: null when no default name is set or the bundle cannot be loaded, the
    // bundle's text for the key, or a "not found" string when the key is absent.
    public String getString(String key)
            throws MissingResourceException {
        // look up in the mapping list the resource bundle name
        // if it is found, get it (instead of getting the resource bundle directly)
        String value = null;
        String marker = null;

        if (ResourceBundName == null) {
            return null;
        }
        if (BundNames.containsKey(ResourceBundName)) {
            // a String entry marks a bundle that could not be loaded
            try {
                // The cast throws ClassCastException when the cached value is a ResourceBundle. It
                // is swallowed and marker stays null, so the else branch treats the entry as a loaded
                // bundle.
                marker = (String) BundNames.get(ResourceBundName);
            } catch (Exception e) {
            }
            ;
            if (marker != null) {
                if (marker.compareTo("NotFound") == 0)
                    return null;
            } else {
                ResourceBundle resbundl = (ResourceBundle) BundNames.get(ResourceBundName);
                try {
                    value = resbundl.getString(key);
                } catch (Exception E) {
                    // For key MSG1 missing from bundle msgs this returns 'MSG1 not found in bundle
                    // "msgs"', so callers get a non-null string even though the lookup failed.
                    value = key + " not found in bundle \"" + ResourceBundName + "\"";
                    return value;
                }
            }
        } else {
            ResourceBundle resbundl = null;
            try {
                resbundl = ResourceBundle.getBundle(ResourceBundName);
            } catch (MissingResourceException f) {
                // The marker makes every later call for this name return null from the cached
                // branch without trying the load again.
                BundNames.put(ResourceBundName, "NotFound");
                return null;
            }
            ;
            // Insert this resource bundle instance into the hashtable
            BundNames.put(ResourceBundName, resbundl);
            try {
                value = resbundl.getString(key);
            } catch (Exception E) {
                value = key + " not found in bundle \"" + ResourceBundName + "\"";
                return value;
            }
        }
        return value;
    }

    // Same cache walk as getString(key), but the found pattern is passed through
    // MessageFormat.format with parms; for example, "Took {0} ms" with parms {12} gives "Took 12
    // ms".
    public String getString(String key, Object parms[])
            throws MissingResourceException {
        // look up in the mapping list the resource bundle name
        // if it is found, get it (instead of getting the resource bundle directly)
        String value = null;
        String marker = null;

        if (ResourceBundName == null) {
            return null;
        }
        if (BundNames.containsKey(ResourceBundName)) {
            try {
                // Same cast handling as in getString(key): a cached bundle leaves marker null and falls
                // to the else branch.
                marker = (String) BundNames.get(ResourceBundName);
            } catch (Exception e) {
            }
            ;
            if (marker != null) {
                if (marker.compareTo("NotFound") == 0)
                    return null;
            } else {
                ResourceBundle resbundl = (ResourceBundle) BundNames.get(ResourceBundName);
                try {
                    // Exceptions from formatting are caught along with a missing key, so a pattern
                    // that MessageFormat rejects also yields the "not found" string.
                    value = MessageFormat.format(resbundl.getString(key), parms);
                } catch (Exception E) {
                    value = key + " not found in bundle \"" + ResourceBundName + "\"";
                    return value;
                }
            }
        } else {
            ResourceBundle resbundl = null;
            try {
                resbundl = ResourceBundle.getBundle(ResourceBundName);
            } catch (MissingResourceException f) {
                BundNames.put(ResourceBundName, "NotFound");
                return null;
            }
            ;
            // Insert this resource bundle instance into the hashtable
            BundNames.put(ResourceBundName, resbundl);
            try {
                value = MessageFormat.format(resbundl.getString(key), parms);
            } catch (Exception E) {
                value = key + " not found in bundle \"" + ResourceBundName + "\"";
                return value;
            }
        }
        return value;
    }

    // Takes the bundle name per call instead of the default; it shares BundNames with the
    // default-name lookups, so a name cached by either path is reused by the other.
    public String getString(String bndlName, String key)
            throws MissingResourceException {

        String value = null;
        String marker = null;

        if (BundNames.containsKey(bndlName)) {
            try {
                // A cached bundle fails the cast, leaving marker null.
                marker = (String) BundNames.get(bndlName);
            } catch (Exception e) {
            }
            ;
            if (marker != null) {
                if (marker.compareTo("NotFound") == 0)
                    return null;
            } else {
                ResourceBundle resbundl = (ResourceBundle) BundNames.get(bndlName);
                try {
                    value = resbundl.getString(key);
                } catch (Exception E) {
                    value = key + " not found in bundle \"" + bndlName + "\"";
                    return value;
                }
            }
        } else {
            ResourceBundle resbundl = null;
            try {
                resbundl = ResourceBundle.getBundle(bndlName);
            } catch (MissingResourceException f) {
                BundNames.put(bndlName, "NotFound");
                return null;
            }
            ;
            // Insert this resource bundle instance into the hashtable
            BundNames.put(bndlName, resbundl);
            try {
                value = resbundl.getString(key);
            } catch (Exception E) {
                value = key + " not found in bundle \"" + bndlName + "\"";
                return value;
            }
        }
        return value;
    }

    // Explicit-name form of the formatted lookup; it follows the same cache, marker and
    // fallback-string rules as getString(key, parms).
    public String getString(String bndlName, String key, Object parms[])
            throws MissingResourceException {

        String value = null;
        String marker = null;

        if (BundNames.containsKey(bndlName)) {
            try {
                // A cached bundle fails the cast, leaving marker null.
                marker = (String) BundNames.get(bndlName);
            } catch (Exception e) {
            }
            ;
            if (marker != null) {
                if (marker.compareTo("NotFound") == 0)
                    return null;
            } else {
                ResourceBundle resbundl = (ResourceBundle) BundNames.get(bndlName);
                try {
                    value = MessageFormat.format(resbundl.getString(key), parms);
                } catch (Exception E) {
                    value = key + " not found in bundle \"" + bndlName + "\"";
                    return value;
                }
            }
        } else {
            ResourceBundle resbundl = null;
            try {
                resbundl = ResourceBundle.getBundle(bndlName);
            } catch (MissingResourceException f) {
                BundNames.put(bndlName, "NotFound");
                return null;
            }
            ;
            // Insert this resource bundle instance into the hashtable
            BundNames.put(bndlName, resbundl);
            try {
                value = MessageFormat.format(resbundl.getString(key), parms);
            } catch (Exception E) {
                value = key + " not found in bundle \"" + bndlName + "\"";
                return value;
            }
        }
        return value;
    }

    // Reached only from logb, after the named bundle was marked missing and a default name exists;
    // bndlname appears only in the error text.
    private void logDefaultBund(Level level, String bndlname, Object message, Object parms[], Throwable throwable) {
        // Keyed by ResourceBundName, so a default bundle already loaded by getString is reused. A
        // cached "NotFound" marker is no bundle, so the load below is tried and fails again.
        Object cached = BundNames.get(ResourceBundName);
        rbd = cached instanceof ResourceBundle ? (ResourceBundle) cached : null;
        if (rbd == null) {
            try {
                rbd = ResourceBundle.getBundle(ResourceBundName);
            } catch (MissingResourceException E) {
                super.log(LevelImpl.convertToPriority(level), "ResourceBundle name \"" + bndlname + "\" not found for String \"" + message);
                return;
            }
            ;
            BundNames.put(ResourceBundName, rbd);
        }
        try {
            rbd.getString(message.toString());
        } catch (Exception E) {
            super.log(LevelImpl.convertToPriority(level), "ResourceBundle name \"" + bndlname + "\" not found for String \"" + message);
            return;
        }
        ;
        // Sets the default bundle on the log4j category so that l7dlog resolves the key in it
        // rather than in whichever bundle a previous call left there.
        super.setResourceBundle(rbd);
        // A null parms selects the l7dlog overload without parameters, so the pattern is not run
        // through MessageFormat.
        if (parms != null) {
            super.l7dlog(LevelImpl.convertToPriority(level), message.toString(), parms, throwable);
        } else {
            super.l7dlog(LevelImpl.convertToPriority(level), message.toString(), throwable);
        }
    }

    // Returns true only when the default bundle is available and contains message as a key; each
    // failure is logged at the given level before false is returned.
    private boolean isInDefaultBund(Level level, String bndlname, Object message) {
        rbd = (ResourceBundle) BundNames.get(ResourceBundName);
        if (rbd == null) {
            try {
                rbd = ResourceBundle.getBundle(ResourceBundName);
            } catch (MissingResourceException E) {
                super.log(LevelImpl.convertToPriority(level), "ResourceBundle name \"" + bndlname + "\" not found for String \"" + message);
                return false;
            }
            ;
            BundNames.put(ResourceBundName, rbd);
        }
        try {
            rbd.getString(message.toString());
            return true;
        } catch (Exception E) {
            super.log(LevelImpl.convertToPriority(level), "ResourceBundle name \"" + bndlname + "\" not found for String \"" + message);
            return false;
        }
    }

    // Looks message up as a key in the named bundle. If the bundle cannot be loaded, it falls back
    // to the default bundle when one is named, or else logs a "not found" line. A key missing from
    // a bundle that did load is not retried in the default bundle.
    public synchronized void logb(Level level, String bndlName, Object message) {
        String marker = null;
        if (!isEnabled())
            return;

        // For example, the first logb(INFO, "msgs", "K1") with no msgs bundle on the classpath
        // stores "NotFound" and falls back; every later call with "msgs" takes this branch and
        // skips the load.
        if (BundNames.containsKey(bndlName)) {
            try {
                // A cached bundle fails the cast, leaving marker null, so the else branch handles it.
                marker = (String) BundNames.get(bndlName);
            } catch (Exception e) {
            }
            ;
            if (marker != null) {
                if (marker.compareTo("NotFound") == 0) {
                    if (ResourceBundName != null) {
                        logDefaultBund(level, bndlName, message, null, null);
                    } else {
                        super.log(LevelImpl.convertToPriority(level), "ResourceBundle name \"" + bndlName + "\" not found for String \"" + message);
                    }
                    ;
                    return;
                }
            } else {
                ResourceBundle resbundl = (ResourceBundle) BundNames.get(bndlName);
                try {
                    resbundl.getString(message.toString());
                } catch (Exception E) {
                    super.log(LevelImpl.convertToPriority(level),
                            "String \"" + message + "\" not found in bundle \"" + bndlName + "\"");
                    return;
                }
                ;
                // Rebinds the category's bundle on every call, because log and other logb calls
                // with different names change it in between.
                super.setResourceBundle(resbundl);
                super.l7dlog(LevelImpl.convertToPriority(level), message.toString(), null);
            }
        } else {
            ResourceBundle resbundl = null;
            try {
                resbundl = ResourceBundle.getBundle(bndlName);
            } catch (MissingResourceException f) {
                BundNames.put(bndlName, "NotFound");
                if (ResourceBundName != null) {
                    logDefaultBund(level, bndlName, message, null, null);
                } else {
                    super.log(LevelImpl.convertToPriority(level),
                            "ResourceBundle name \"" + bndlName + "\" not found for String \"" + message + "\"");
                }
                ;
                return;
            }
            ;
            // Insert this resource bundle instance into the hashtable
            BundNames.put(bndlName, resbundl);
            try {
                resbundl.getString(message.toString());
            } catch (Exception E) {
                super.log(LevelImpl.convertToPriority(level),
                        "String \"" + message + "\" not found in bundle \"" + bndlName + "\"");
                return;
            }
            ;
            super.setResourceBundle(resbundl);
            super.l7dlog(LevelImpl.convertToPriority(level), message.toString(), null);
        }
    }

    // Same lookup, caching and fallback as logb(level, bndlName, message), with the throwable
    // carried through to l7dlog or logDefaultBund.
    public synchronized void logb(Level level, String bndlName, Object message, Throwable throwable) {
        String marker = null;
        if (!isEnabled())
            return;

        if (BundNames.containsKey(bndlName)) {
            try {
                // Same cast handling: a cached bundle leaves marker null.
                marker = (String) BundNames.get(bndlName);
            } catch (Exception e) {
            }
            ;

            if (marker != null) {
                if (marker.compareTo("NotFound") == 0) {
                    if (ResourceBundName != null) {
                        logDefaultBund(level, bndlName, message, null, throwable);
                    } else {
                        super.log(LevelImpl.convertToPriority(level), "ResourceBundle name \"" + bndlName + "\" not found for String \"" + message);
                    }
                    return;
                }
            } else {
                ResourceBundle resbundl = (ResourceBundle) BundNames.get(bndlName);
                try {
                    resbundl.getString(message.toString());
                } catch (Exception E) {
                    super.log(LevelImpl.convertToPriority(level),
                            "String \"" + message + "\" not found in bundle \"" + bndlName + "\"");
                    return;
                }
                ;
                super.setResourceBundle(resbundl);
                super.l7dlog(LevelImpl.convertToPriority(level), message.toString(), throwable);
            }
        } else {
            ResourceBundle resbundl = null;
            try {
                resbundl = ResourceBundle.getBundle(bndlName);
            } catch (MissingResourceException f) {
                BundNames.put(bndlName, "NotFound");
                if (ResourceBundName != null) {
                    logDefaultBund(level, bndlName, message, null, throwable);
                } else {
                    super.log(LevelImpl.convertToPriority(level), "ResourceBundle name \"" + bndlName + "\" not found for String \"" + message + "\"");
                }
                ;
                return;
            }
            ;
            // Insert this resource bundle instance into the hashtable
            BundNames.put(bndlName, resbundl);
            try {
                resbundl.getString(message.toString());
            } catch (Exception E) {
                super.log(LevelImpl.convertToPriority(level),
                        "String \"" + message + "\" not found in bundle \"" + bndlName + "\"");
                return;
            }
            ;
            super.setResourceBundle(resbundl);
            super.l7dlog(LevelImpl.convertToPriority(level), message.toString(), throwable);

        }
    }

    // Same flow again; parms reach l7dlog's parameterized overload, which formats the bundle
    // pattern with them.
    public synchronized void logb(Level level, String bndlName, Object message, Object parms[]) {
        String marker = null;
        if (!isEnabled())
            return;

        if (BundNames.containsKey(bndlName)) {
            try {
                // Same cast handling: a cached bundle leaves marker null.
                marker = (String) BundNames.get(bndlName);
            } catch (Exception e) {
            }
            ;
            if (marker != null) {
                if (marker.compareTo("NotFound") == 0) {
                    if (ResourceBundName != null) {
                        logDefaultBund(level, bndlName, message, parms, null);
                    } else {
                        super.log(LevelImpl.convertToPriority(level),
                                "ResourceBundle name \"" + bndlName + "\" not found for String \"" + message);
                    }
                    return;
                }
            } else {
                ResourceBundle resbundl = (ResourceBundle) BundNames.get(bndlName);
                try {
                    resbundl.getString(message.toString());
                } catch (Exception E) {
                    super.log(LevelImpl.convertToPriority(level),
                            "String \"" + message + "\" not found in bundle \"" + bndlName + "\"");
                    return;
                }
                ;
                super.setResourceBundle(resbundl);
                super.l7dlog(LevelImpl.convertToPriority(level), message.toString(), parms, null);
            }
        } else {
            ResourceBundle resbundl = null;
            try {
                resbundl = ResourceBundle.getBundle(bndlName);
            } catch (MissingResourceException f) {
                BundNames.put(bndlName, "NotFound");
                if (ResourceBundName != null) {
                    // The parms are handed on, so the default bundle's pattern for this key is
                    // formatted with the same arguments.
                    logDefaultBund(level, bndlName, message, parms, null);
                } else {
                    super.log(LevelImpl.convertToPriority(level),
                            "ResourceBundle name \"" + bndlName + "\" not found for String \"" + message + "\"");
                }
                ;
                return;
            }
            ;
            // Insert this resource bundle instance into the hashtable
            BundNames.put(bndlName, resbundl);
            try {
                resbundl.getString(message.toString());
            } catch (Exception E) {
                super.log(LevelImpl.convertToPriority(level),
                        "String \"" + message + "\" not found in bundle \"" + bndlName + "\"");
                return;
            }
            ;
            super.setResourceBundle(resbundl);
            super.l7dlog(LevelImpl.convertToPriority(level), message.toString(), parms, null);
        }
    }

    // Combines parms and throwable on each path, including the fallback through logDefaultBund.
    public synchronized void logb(Level level, String bndlName, Object message, Object parms[], Throwable throwable) {
        String marker = null;
        if (!isEnabled())
            return;

        if (BundNames.containsKey(bndlName)) {
            try {
                // Same cast handling: a cached bundle leaves marker null.
                marker = (String) BundNames.get(bndlName);
            } catch (Exception e) {
            }
            ;
            if (marker != null) {
                if (marker.compareTo("NotFound") == 0) {
                    if (ResourceBundName != null) {
                        logDefaultBund(level, bndlName, message, parms, throwable);
                    } else {
                        super.log(LevelImpl.convertToPriority(level),
                                "ResourceBundle name \"" + bndlName + "\" not found for String \"" + message);
                    }
                    return;
                }
            } else {
                ResourceBundle resbundl = (ResourceBundle) BundNames.get(bndlName);
                try {
                    resbundl.getString(message.toString());
                } catch (Exception E) {
                    super.log(LevelImpl.convertToPriority(level),
                            "String \"" + message + "\" not found in bundle \"" + bndlName + "\"");
                    return;
                }
                ;
                super.setResourceBundle(resbundl);
                super.l7dlog(LevelImpl.convertToPriority(level), message.toString(), parms, throwable);
            }

        } else {
            ResourceBundle resbundl = null;
            try {
                resbundl = ResourceBundle.getBundle(bndlName);
            } catch (MissingResourceException f) {
                BundNames.put(bndlName, "NotFound");
                if (ResourceBundName != null) {
                    logDefaultBund(level, bndlName, message, parms, throwable);
                } else {
                    super.log(LevelImpl.convertToPriority(level),
                            "ResourceBundle name \"" + bndlName + "\" not found for String \"" + message + "\"");
                }
                ;
                return;
            }
            ;
            // Insert this resource bundle instance into the hashtable
            BundNames.put(bndlName, resbundl);
            try {
                resbundl.getString(message.toString());
            } catch (Exception E) {
                super.log(LevelImpl.convertToPriority(level), "String \"" + message + "\" not found in bundle \"" + bndlName + "\"");
                return;
            }
            ;
            super.setResourceBundle(resbundl);
            super.l7dlog(LevelImpl.convertToPriority(level), message.toString(), parms, throwable);

        }
    }

    // The bundle path of logb is taken with no debug-mask check here; logb checks isEnabled.
    public void debugb(String bndlName, Object message) {
        logb(CommonLevel.DEBUG, bndlName,message);
    }

    public void debugb(String bndlName, Object message, Throwable throwable) {
        logb(CommonLevel.DEBUG, bndlName,message,throwable  );
    }

    public void debugb(String bndlName, Object message, Object parms[]) {
        logb(CommonLevel.DEBUG, bndlName,message,parms);

    }

    public void debugb(String bndlName, Object message, Object parms[], Throwable throwable) {
        logb(CommonLevel.DEBUG, bndlName,message, parms, throwable);

    }

    // Bundle form of the masked debug call: the bitmask test runs first, and logb then applies
    // isEnabled and the log4j priority.
    public void debugb(String bndlName, long debugLevel, long visLevel, long facCode, Object message) {
        if(debugAllowed(debugLevel,visLevel,facCode)){
            logb(CommonLevel.DEBUG, bndlName,message);
        }
    }

    public void debugb(String bndlName, long debugLevel, long visLevel, long facCode, Object message, Object parms[]) {
        if(debugAllowed(debugLevel,visLevel,facCode)){
            logb(CommonLevel.DEBUG, bndlName,message,parms);
        }
    }

    public void debugb(String bndlName, long debugLevel, long visLevel, long facCode, Object message, Object parms[], Throwable throwable) {
        if(debugAllowed(debugLevel,visLevel,facCode)){
            logb(CommonLevel.DEBUG, bndlName,message,parms,throwable);
        }
    }

    // Each infob form fixes INFO and forwards unchanged, so bundle lookup and fallback follow
    // logb.
    public void infob(String bndlName, Object message) {
        logb(CommonLevel.INFO, bndlName,message);
    }

    public void infob(String bndlName, Object message, Throwable throwable) {
        logb(CommonLevel.INFO, bndlName,message,  throwable);
    }

    public void infob(String bndlName, Object message, Object parms[]) {
        logb(CommonLevel.INFO, bndlName,message,parms);
    }

    public void infob(String bndlName, Object message, Object parms[], Throwable throwable) {
        logb(CommonLevel.INFO, bndlName,message, parms, throwable);
    }

    // A missing key is still reported at WARN, since logb logs its placeholder line at the level
    // it was given.
    public void warnb(String bndlName, Object message) {
        logb(CommonLevel.WARN, bndlName,message);
    }

    public void warnb(String bndlName, Object message, Throwable throwable) {
        logb(CommonLevel.WARN, bndlName,message, throwable);
    }

    public void warnb(String bndlName, Object message, Object parms[]) {
        logb(CommonLevel.WARN, bndlName,message,parms);
    }

    public void warnb(String bndlName, Object message, Object parms[], Throwable throwable) {
        logb(CommonLevel.WARN, bndlName,message, parms,  throwable);
    }

    // Each errorb form fixes ERROR and forwards to the logb overload with the same trailing
    // arguments.
    public void errorb(String bndlName, Object message) {
        logb(CommonLevel.ERROR, bndlName,message);
    }

    public void errorb(String bndlName, Object message, Throwable throwable) {
        logb(CommonLevel.ERROR, bndlName,message, throwable);
    }

    public void errorb(String bndlName, Object message, Object parms[]) {
        logb(CommonLevel.ERROR, bndlName,message,parms);
    }

    public void errorb(String bndlName, Object message, Object parms[], Throwable throwable) {
        logb(CommonLevel.ERROR, bndlName,message,parms,throwable);
    }

    // DisableLog silences these too, because logb returns early when isEnabled is false, even for
    // FATAL.
    public void fatalb(String bndlName, Object message) {
        logb(CommonLevel.FATAL, bndlName,message);
    }

    public void fatalb(String bndlName, Object message, Throwable throwable) {
        logb(CommonLevel.FATAL, bndlName,message,throwable);
    }

    public void fatalb(String bndlName, Object message, Object parms[]) {
        logb(CommonLevel.FATAL, bndlName,message,parms);
    }

    public void fatalb(String bndlName, Object message, Object parms[], Throwable throwable) {
        logb(CommonLevel.FATAL, bndlName,message,parms,throwable);
    }

}
