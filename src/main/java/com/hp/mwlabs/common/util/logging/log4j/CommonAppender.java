/*
 * Wraps a log4j Appender so it can be passed to a commonLogger as a Handler, and forwards every
 * Appender call unchanged to the wrapped appender. init runs log4j's activateOptions on appenders
 * that support it, which is the step log4j needs before option setters take effect; destroy closes
 * the appender. The wrapper keeps no state of its own beyond the public field, so changing that
 * field redirects every later call.
 */
package com.hp.mwlabs.common.util.logging.log4j;

import com.hp.mw.common.util.logging.Handler;

import org.apache.log4j.Appender;
import org.apache.log4j.Layout;
import org.apache.log4j.spi.ErrorHandler;
import org.apache.log4j.spi.Filter;
import org.apache.log4j.spi.LoggingEvent;
import org.apache.log4j.spi.OptionHandler;

/**
 * A log4j Appender as a Handler of the common logging facility. The Appender calls go to the
 * wrapped appender.
 */
public class CommonAppender implements Handler, Appender {
    /**
     * This field must not be null, since every method dereferences it. It is public and not final,
     * so it can be swapped after construction.
     */
    public Appender appender;

    public CommonAppender(Appender appender) {
        this.appender = appender;
    }

// Handler methods ------------------------------------------------------

    public void init() {
        // Appenders that are not OptionHandlers have no options to activate, so for them init does
        // nothing.
        if(appender instanceof OptionHandler) {
            ((OptionHandler) appender).activateOptions();
        }
    }

    public void destroy() {
        // Has the same effect as close(): both end up calling close on the same wrapped appender.
        appender.close();
    }

// Appender methods -----------------------------------------------------

    public void addFilter(Filter filter) {
        appender.addFilter(filter);
    }

    public Filter getFilter() {
        return appender.getFilter();
    }

    public void clearFilters() {
        appender.clearFilters();
    }

    public void close() {
        appender.close();
    }

    public void doAppend(LoggingEvent event) {
        appender.doAppend(event);
    }

    public String getName() {
        return appender.getName();
    }

    public void setErrorHandler(ErrorHandler errorHandler) {
        appender.setErrorHandler(errorHandler);
    }

    public ErrorHandler getErrorHandler() {
        return appender.getErrorHandler();
    }

    public void setLayout(Layout layout) {
        appender.setLayout(layout);
    }

    public Layout getLayout() {
        return appender.getLayout();
    }

    public void setName(String name) {
        appender.setName(name);
    }

    public boolean requiresLayout() {
        return appender.requiresLayout();
    }
}
