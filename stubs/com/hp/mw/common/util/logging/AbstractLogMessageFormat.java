// Stand-in for the channel framework's message format base class, which no registry serves: only what this project calls.
package com.hp.mw.common.util.logging;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public abstract class AbstractLogMessageFormat implements LogMessageFormat {
    public static final DateFormat s_dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS");

    private final Locale m_locale = Locale.getDefault();

    public String format(LogMessage message) {
        return format(message, getLocale());
    }

    public abstract String format(LogMessage message, Locale locale);

    public Locale getLocale() {
        return m_locale;
    }
}
