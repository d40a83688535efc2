// Stand-in for the channel framework's log message, which no registry serves: only what this project calls.
package com.hp.mw.common.util.logging;

import java.util.ArrayList;
import java.util.List;

/**
 * One record: its level, its format name and an ordered list of values, some of them named.
 */
public class LogMessage {
    private final LogChannel m_channel;
    private final LogLevel m_level;
    private final List<String> m_names = new ArrayList<String>();
    private final List<Object> m_values = new ArrayList<Object>();
    private Object[] m_arguments = new Object[0];
    private Throwable m_throwable;

    LogMessage(LogChannel channel, LogLevel level) {
        m_channel = channel;
        m_level = level;
    }

    public LogLevel getLevel() {
        return m_level;
    }

    public String getFormat() {
        return "$DEFAULT$";
    }

    public void addValue(Object value) {
        addValue(null, value);
    }

    void addValue(String name, Object value) {
        m_names.add(name);
        m_values.add(value);
    }

    public int getValueCount() {
        return m_values.size();
    }

    public Object getValue(int index) {
        return m_values.get(index);
    }

    public Object getValue(String name) {
        int index = m_names.indexOf(name);
        return index < 0 ? null : m_values.get(index);
    }

    public void setBaseName(String baseName) {
        addValue("$BASENAME$", baseName);
    }

    public void setKey(String key) {
        addValue("$KEY$", key);
    }

    public void setTemplate(String template) {
        addValue("$TEMPLATE$", template);
    }

    public void setArguments(Object[] arguments) {
        m_arguments = arguments;
    }

    public Object[] getArguments() {
        return m_arguments;
    }

    public void setThrowable(Throwable throwable) {
        m_throwable = throwable;
    }

    public Throwable getThrowable() {
        return m_throwable;
    }

    public boolean hasThrowable() {
        return m_throwable != null;
    }

    public void log() {
        m_channel.write(this);
    }
}
