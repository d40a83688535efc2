// Stand-in for the channel framework's writer type, which no registry serves: only what this project calls.
package com.hp.mw.common.util.logging;

import java.util.Locale;

public interface LogWriter {
    void init() throws LogException;

    void destroy() throws LogException;

    boolean write(LogMessage message);

    String getName();

    Locale getLocale();

    void setLocale(Locale locale);

    void setLocale(String language, String country);
}
