// Stand-in for the channel framework's writer base class, which no registry serves: only what this project calls.
package com.hp.mw.common.util.logging;

import java.util.Locale;

public abstract class AbstractLogWriter implements LogWriter {
    private String m_name;
    private Locale m_locale = Locale.getDefault();
    private final LogMessageFormat m_messageFormat;

    protected AbstractLogWriter() {
        m_messageFormat = createMessageFormat();
    }

    protected abstract LogMessageFormat createMessageFormat();

    protected LogMessageFormat getMessageFormat() {
        return m_messageFormat;
    }

    public String getName() {
        return m_name;
    }

    public void setName(String name) {
        m_name = name;
    }

    public Locale getLocale() {
        return m_locale;
    }

    public void setLocale(Locale locale) {
        m_locale = locale;
    }

    public void setLocale(String language, String country) {
        setLocale(new Locale(language, country));
    }
}
