/*
 * Writes each record, formatted by a BundleLogMessageFormat and followed by a line end, to an
 * ArjFileOutputStream, flushing after every record. init must be called before write and switches
 * the writer on; destroy switches it off. Calling init twice, or calling write while the writer is
 * off, throws IllegalStateException. All three methods are synchronized, so records from different
 * threads are written whole and one at a time.
 */
package com.hp.mwlabs.common.util.logging.csf;

import com.hp.mw.common.util.logging.AbstractLogWriter;
import com.hp.mw.common.util.logging.LogException;
import com.hp.mw.common.util.logging.LogMessage;
import com.hp.mw.common.util.logging.LogMessageFormat;

import java.io.IOException;

/**
 * Writes each message, and a line end, to a rolling log file.
 */
public class FileLogWriter extends AbstractLogWriter {
    private final ArjFileOutputStream m_stream;
    private boolean m_active;

    public FileLogWriter(ArjFileOutputStream stream) {
        super();
        m_stream = stream;
        m_active = false;
    }

// LogWriter methods ----------------------------------------------------

    public synchronized void init() throws LogException {
        if(m_active) {
            throw new IllegalStateException();
        }
        m_active = true;
    }

// AbstractLogWriter methods --------------------------------------------

    protected LogMessageFormat createMessageFormat() {
        return new BundleLogMessageFormat();
    }

// LogWriter methods ----------------------------------------------------

    public synchronized boolean write(LogMessage message) {
        if(!m_active) {
            throw new IllegalStateException();
        }
        try {
            // The text is encoded with the platform's default charset.
            m_stream.write((getMessageFormat().format(message) + ConsoleLogWriter.NEWLINE).getBytes());
            m_stream.flush();
            return true;
        }
        catch(IOException e) {
            // A failed write or flush is reported only by returning false. The record is lost and
            // no exception reaches the caller.
            return false;
        }
    }

// Disposable methods ---------------------------------------------------

    public synchronized void destroy() throws LogException {
        // Clearing the flag lets init be called again later without throwing.
        m_active = false;
    }
}
