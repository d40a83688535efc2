/*
 * Builds a record's text from the current date, the level's name, and then the message values
 * joined by single spaces. When the message has a throwable, it adds a line break, an exception
 * header and the trimmed stack trace. StringBuffers are pooled in m_buffers: format borrows one,
 * fills it, copies out the string and hands it back emptied. The protected hooks for the date
 * format, the level text and the exception header change the wording without changing the layout.
 */
package com.hp.mwlabs.common.util.logging.csf;

import com.hp.mw.common.util.logging.AbstractLogMessageFormat;
import com.hp.mw.common.util.logging.LogLevel;
import com.hp.mw.common.util.logging.LogMessage;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Formats a plain message: a header with the time and the level, the values, then the throwable.
 */
public class DefaultLogMessageFormat extends AbstractLogMessageFormat {
    /**
     * The pool grows to the largest number of format calls that have run at once and never
     * shrinks. Buffers are only taken out in getBuffer and always put back in putBuffer.
     */
    private final ArrayList<StringBuffer> m_buffers = new ArrayList<StringBuffer>();

// AbstractLogMessageFormat methods -------------------------------------

    public String format(LogMessage message, Locale locale) {
        StringBuffer buffer = getBuffer();
        LogLevel level = message.getLevel();

        appendHeader(buffer, level, locale);
        // For values "a" and "b" this appends "a b" after the header; with no values, only the
        // header and any throwable are written.
        for(int i = 0; i < message.getValueCount(); i++) {
            if(i > 0) {
                buffer.append(' ');
            }
            buffer.append(message.getValue(i));
        }
        if(message.hasThrowable()) {
            appendThrowables(buffer, level, message, locale);
        }

        // The string must be taken before putBuffer, because putBuffer clears the buffer and hands
        // it to the next caller.
        String result = buffer.toString();
        putBuffer(buffer);
        return result;
    }

// internal utility methods ---------------------------------------------

    protected StringBuffer getBuffer() {
        synchronized(m_buffers) {
            // Reuses the most recently returned buffer, or makes a new one when the pool is empty,
            // so no call ever waits for a buffer.
            return m_buffers.isEmpty() ? new StringBuffer() : m_buffers.remove(m_buffers.size() - 1);
        }
    }

    protected void putBuffer(StringBuffer buffer) {
        // The buffer is cleared before it re-enters the pool so the next borrower starts from an
        // empty buffer. Clearing needs no pool lock because the buffer is not yet shared.
        buffer.setLength(0);
        synchronized(m_buffers) {
            m_buffers.add(buffer);
        }
    }

    protected void appendHeader(StringBuffer buffer, LogLevel level, Locale locale) {
        DateFormat format = getDateFormat(locale);
        // The DateFormat is locked while formatting because DateFormat instances are not
        // thread-safe, and getDateFormat hands every call the same shared instance.
        synchronized(format) {
            buffer.append(format.format(new Date()));
        }
        buffer.append(' ');
        buffer.append(getLevelIndicator(level, locale));
        buffer.append(' ');
    }

    protected void appendCaller(StringBuffer buffer, String caller) {
        buffer.append(caller);
        buffer.append(": ");
    }

    protected void appendThrowables(StringBuffer buffer, LogLevel level, LogMessage message, Locale locale) {
        StringWriter trace = new StringWriter();
        message.getThrowable().printStackTrace(new PrintWriter(trace));
        if(buffer.length() > 0) {
            buffer.append(ConsoleLogWriter.NEWLINE);
        }
        buffer.append(getExceptionHeader(locale));
        buffer.append(ConsoleLogWriter.NEWLINE);
        // Trimming drops the line end that printStackTrace leaves at the end, so the record does
        // not end with a blank line. Writers such as FileLogWriter add their own line end.
        buffer.append(trace.toString().trim());
    }

    protected DateFormat getDateFormat(Locale locale) {
        // The locale is ignored, so every record uses the one shared date format.
        return s_dateFormat;
    }

    protected String getLevelIndicator(LogLevel level, Locale locale) {
        return level.toString();
    }

    protected String getExceptionHeader(Locale locale) {
        return "Exception:";
    }
}
