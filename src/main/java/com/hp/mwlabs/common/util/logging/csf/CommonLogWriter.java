/*
 * Lets a LogWriter serve as a Handler by forwarding the locale, name, write and lifecycle calls
 * unchanged to the wrapped writer.
 */
package com.hp.mwlabs.common.util.logging.csf;

import com.hp.mw.common.util.logging.CommonLevel;
import com.hp.mw.common.util.logging.Handler;
import com.hp.mw.common.util.logging.LogException;
import com.hp.mw.common.util.logging.LogMessage;
import com.hp.mw.common.util.logging.LogWriter;

import java.util.Locale;

public class CommonLogWriter implements Handler, LogWriter {
    public LogWriter logwriter;
    private int level = CommonLevel.DEBUG_VALUE;
    private boolean enable = true;
    
    public CommonLogWriter(LogWriter writer)
    {
        logwriter = writer;
    }
    
    public LogWriter getLogWriter()
    {
        return logwriter;
    }
    
    public void destroy()
    {
        try
        {
            // A LogException from the wrapped writer is dropped, so callers see destroy succeed.
            logwriter.destroy();
        } catch(LogException e)
        {
            // ignored
        }
    }

    public Locale getLocale()
    {
        return logwriter.getLocale();
    }


    public String getName()
    {
        return logwriter.getName();
    }

    public void init()
    {
        try
        {
            // A failing init is dropped the same way, so callers get no sign of the failure.
            logwriter.init();
        } catch(LogException e)
        {
            // ignored
        }
    }

    public void setLocale(Locale locale)
    {
        logwriter.setLocale(locale);
    }

    public void setLocale(String language, String country)
    {
        logwriter.setLocale(language, country);
    }

    public boolean write(LogMessage message)
    {
        // The wrapped writer's result is passed through unchanged.
        return logwriter.write(message);
    }
}
