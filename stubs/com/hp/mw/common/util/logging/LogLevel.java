// Stand-in for the channel framework's log level, which no registry serves: only what this project calls.
package com.hp.mw.common.util.logging;

public class LogLevel {
    private final int m_id;
    private final String m_name;

    LogLevel(int id, String name) {
        m_id = id;
        m_name = name;
    }

    public int getId() {
        return m_id;
    }

    public String toString() {
        return m_name;
    }
}
