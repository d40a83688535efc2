/*
 * Prints log messages to standard output, one per line. init must run once before write, which
 * otherwise throws IllegalStateException. write uses the bundle format for "$DEFAULT$" messages
 * and a flow format for "$FLOW$" messages, and prints nothing for any other format name.
 */
package com.hp.mwlabs.common.util.logging.csf;

import com.hp.mw.common.util.logging.AbstractLogWriter;
import com.hp.mw.common.util.logging.LogException;
import com.hp.mw.common.util.logging.LogMessage;
import com.hp.mw.common.util.logging.LogMessageFormat;

public class ConsoleLogWriter extends AbstractLogWriter {
    public static final String CLASS = ConsoleLogWriter.class.getName();

    /**
     * The platform line separator, or "\n" when the property is unset.
     */
    public static final String NEWLINE = System.getProperty("line.separator", "\n");

    // MEMBER VARIABLES
    private int             m_bufferSize;
    private StringBuffer    m_buffer;
    private boolean         m_active;
    private FlowLogMessageFormat m_flowLogMessageFormat;

// constructor ----------------------------------------------------------

    public ConsoleLogWriter() {
        super();
        m_bufferSize = 1024;
        m_buffer = null;
        m_active = false;
    }

// LogWriter methods ----------------------------------------------------

    public void init() throws LogException {
        if(!m_active) {
            m_active = true;
            // The buffer starts with m_bufferSize (1024) characters of capacity.
            m_buffer = new StringBuffer(m_bufferSize);
        }
        else {
            // Calling init while already active is refused.
            throw new IllegalStateException();
        }

    }

// AbstractLogWriter methods --------------------------------------------

    protected LogMessageFormat createMessageFormat() {
        // The flow format is created as a side effect, so it exists only after this factory has
        // run; the returned bundle format serves "$DEFAULT$" messages.
        m_flowLogMessageFormat = new FlowLogMessageFormat();
        return new BundleLogMessageFormat();
    }

// LogWriter methods ----------------------------------------------------

    public boolean write(LogMessage message) {
        if(m_active) {
            String format = message.getFormat();
            String msg = null;

            if(format.equals("$DEFAULT$")) {
                msg = getMessageFormat().format(message);
            }
            else if(format.equals("$FLOW$")) {
                msg = m_flowLogMessageFormat.format(message);
            }

            if(msg != null) {
                // Holding the buffer's lock keeps append, print and clear together so concurrent
                // messages do not interleave, and clearing leaves the buffer empty for the next
                // one.
                synchronized(m_buffer) {
                    m_buffer.append(msg);
                    m_buffer.append(NEWLINE);
                    System.out.print(m_buffer.toString());
                    m_buffer.setLength(0);
                }
            }
        }
        else {
            throw new IllegalStateException();
        }

        // The result is false whether or not anything was printed.
        return false;
    }

// Disposable methods ---------------------------------------------------

    public void destroy() throws LogException {
        synchronized(m_buffer) {
            // Taking the same lock lets a write that is already printing finish first; writes that
            // check the flag afterwards throw IllegalStateException.
            m_active = false;
        }
    }
}
