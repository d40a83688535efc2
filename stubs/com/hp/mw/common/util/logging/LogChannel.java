// Stand-in for the channel framework's channel, which no registry serves: only what this project calls.
package com.hp.mw.common.util.logging;

/**
 * A named source of log messages. What it logs goes to the writers that the registry holds for its
 * key.
 */
public class LogChannel {
    private final String m_key;

    LogChannel(String key) {
        m_key = key;
    }

    public LogMessage getMessage(LogLevel level) {
        return new LogMessage(this, level);
    }

    public void log(LogLevel level, Object value) {
        LogMessage message = getMessage(level);
        message.addValue(value);
        message.log();
    }

    public void log(LogLevel level, Throwable throwable) {
        LogMessage message = getMessage(level);
        message.setThrowable(throwable);
        message.log();
    }

    /**
     * Logs the text of key in the bundle baseName, filled with the arguments.
     */
    public void log(LogLevel level, String baseName, String key, Object... arguments) {
        LogMessage message = getMessage(level);
        message.setBaseName(baseName);
        message.setKey(key);
        message.setArguments(arguments);
        message.log();
    }

    /**
     * Logs the message itself as the pattern for the arguments, with no bundle.
     */
    public void log(LogLevel level, Object template, Object... arguments) {
        LogMessage message = getMessage(level);
        message.setTemplate(String.valueOf(template));
        message.setArguments(arguments);
        message.log();
    }

    void write(LogMessage message) {
        LogWriterRegistry.getRegistry().write(m_key, message);
    }
}
