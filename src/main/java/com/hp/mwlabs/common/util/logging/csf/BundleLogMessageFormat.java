/*
 * Turns log messages that carry a resource bundle base name and key, or a template, into localized
 * text, and passes all other messages to the superclass format. The format method borrows a buffer
 * and appends a header, the optional caller, the localized message text and any throwables before
 * returning the text. Date formats and exception headers are read per locale from this class's own
 * bundle and cached in a map guarded by its own lock.
 */
package com.hp.mwlabs.common.util.logging.csf;

import com.hp.mw.common.util.ResourceManager;
import com.hp.mw.common.util.logging.AbstractLogMessageFormat;
import com.hp.mw.common.util.logging.LogConstants;
import com.hp.mw.common.util.logging.LogLevel;
import com.hp.mw.common.util.logging.LogMessage;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

public class BundleLogMessageFormat extends DefaultLogMessageFormat {
    public static final String CLASS = BundleLogMessageFormat.class.getName();

    protected static final String[] s_indicatorNames = {
        "none",
        "debug",
        "flow",
        "info",
        "warning",
        "error",
        "critical"
    };

    /**
     * Cache keyed by "dateformat." or "exception." plus the locale's display name; entries are
     * never removed.
     */
    private HashMap m_store;

// constructor ----------------------------------------------------------

    public BundleLogMessageFormat() {
        super();
        m_store = new HashMap();
    }

// Accessors ------------------------------------------------------------

    protected HashMap getStore() {
        return m_store;
    }

// AbstractLogMessageFormat methods -------------------------------------

    public String format(LogMessage message, Locale locale) {
        String result = null;
        // Named values of the message supply the bundle base name, key and fallback template.
        String id = (String)message.getValue("$BASENAME$");
        String localid = (String)message.getValue("$KEY$");
        String template = (String)message.getValue("$TEMPLATE$");

        // A base name is usable only together with a key; a template alone is enough.
        if((id != null && localid != null) || template != null) {
            if(locale == null) {
                locale = getLocale();
            }

            StringBuffer buffer = getBuffer();
            LogLevel level = message.getLevel();

            // With no values and no throwable nothing is appended, and the result is whatever the
            // borrowed buffer holds.
            if(message.getValueCount() > 0 || message.hasThrowable()) {
                if(message.getValueCount() > 0) {
                    appendHeader(buffer, level, locale);

                    Object obj = message.getValue("$CALLER$");
                    if(obj instanceof String) {
                        appendCaller(buffer, (String)obj);
                    }

                    appendMessage(buffer, message, id, localid, template, locale);
                }

                // Format out the throwables in the log message.
                if(message.hasThrowable()) {
                    appendThrowables(buffer, level, message, locale);
                }
            }

            result = buffer.toString();

            // The buffer goes back only after its text has been copied out.
            putBuffer(buffer);
        }
        else {
            result = super.format(message, locale);
        }

        return result;
    }

    protected void appendId(StringBuffer buffer, String id, String localid) {
        // For base name "Msgs" and key "k1" this appends "[Msgs.k1] ".
        buffer.append('[');
        buffer.append(id);
        buffer.append('.');
        buffer.append(localid);
        buffer.append("] ");
    }

    protected void appendMessage(StringBuffer buffer, LogMessage message, String id, String localid, String template, Locale locale) {
        if(locale == null) {
            locale = Locale.getDefault();
        }

        Object[] args = message.getArguments();
        String text = null;

        try {
            // An IllegalArgumentException while formatting switches to the invalid-resource text,
            // and a null result to the missing-resource text, so the buffer receives one of these
            // three texts.
            text = ResourceManager.formatString(id, locale, localid, template, args);
        }
        catch(IllegalArgumentException iae) {
            text = ResourceManager.getInvalidResourceString(id, locale, localid, args);
        }

        if(text == null) {
            text = ResourceManager.getMissingResourceString(id, locale, localid, args);
        }

        buffer.append(text);
    }

// internal utility methods ---------------------------------------------

    protected DateFormat getDateFormat(Locale locale) {
        if(locale == null) {
            locale = Locale.getDefault();
        }

        DateFormat format = null;

        synchronized(m_store) {
            format = (DateFormat)m_store.get("dateformat." + locale.getDisplayName());

            if(format == null) {
                // Retrieve date/time format from resource bundle.
                String pattern = ResourceManager.getString(CLASS, locale, "timestamp", null);

                if(pattern != null) {
                    format = new SimpleDateFormat(pattern);
                }
                else {
                    format = AbstractLogMessageFormat.s_dateFormat;
                }

                m_store.put("dateformat." + locale.getDisplayName(), format);
            }
        }

        return format;
    }

    protected String getLevelIndicator(LogLevel level, Locale locale) {
        String indicator = "";

        // Levels are matched by id, WARNING shows as "WARN" and CRITICAL as "FATAL"; any id not
        // listed here yields an empty indicator.
        if(level.getId() == LogConstants.LOG_LEVEL_DEBUG.getId()) {
            indicator = "DEBUG";
        }
        else if(level.getId() == LogConstants.LOG_LEVEL_INFO.getId()) {
            indicator = "INFO";
        }
        else if(level.getId() == LogConstants.LOG_LEVEL_WARNING.getId()) {
            indicator = "WARN";
        }
        else if(level.getId() == LogConstants.LOG_LEVEL_ERROR.getId()) {
            indicator = "ERROR";
        }
        else if(level.getId() == LogConstants.LOG_LEVEL_CRITICAL.getId()) {
            indicator = "FATAL";
        }

        return indicator;
    }

    protected String getExceptionHeader(Locale locale) {
        if(locale == null) {
            locale = Locale.getDefault();
        }

        String header = null;

        synchronized(m_store) {
            header = (String)m_store.get("exception." + locale.getDisplayName());

            if(header == null) {
                // The English text is used when the bundle has no "exception" entry, and the
                // result is cached per locale either way.
                header = ResourceManager.getString(CLASS, locale, "exception", "An exception has occurred:");

                m_store.put("exception." + locale.getDisplayName(), header);
            }
        }

        return header;
    }
}
