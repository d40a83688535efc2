// Stand-in for the channel framework's writer registry, which no registry serves: only what this project calls.
package com.hp.mw.common.util.logging;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The writers by name, and the channel keys each one is added under. A channel's messages reach
 * every writer added under its key, under a dotted parent of it, or under "", the root.
 */
public class LogWriterRegistry {
    private static final LogWriterRegistry s_registry = new LogWriterRegistry();

    private final Map<String, LogWriter> m_writers = new LinkedHashMap<String, LogWriter>();
    private final Map<String, Set<String>> m_keys = new LinkedHashMap<String, Set<String>>();

    public static LogWriterRegistry getRegistry() {
        return s_registry;
    }

    /**
     * Initialises the writer and registers it under its name. A writer already registered is left
     * as it is.
     */
    public synchronized void registerWriter(LogWriter writer) throws LogException {
        if(m_writers.get(writer.getName()) != writer) {
            writer.init();
            m_writers.put(writer.getName(), writer);
            m_keys.put(writer.getName(), new HashSet<String>());
        }
    }

    public synchronized void addWriter(String writerName, String channelKey) throws LogException {
        Set<String> keys = m_keys.get(writerName);
        if(keys == null) {
            throw new LogException("Log writer \"" + writerName + "\" is not registered");
        }
        keys.add(channelKey);
    }

    /**
     * Detaches the writer from every channel and destroys it.
     */
    public synchronized void unregisterWriter(String writerName) throws LogException {
        LogWriter writer = m_writers.remove(writerName);
        if(writer == null) {
            throw new LogException("Log writer \"" + writerName + "\" is not registered");
        }
        m_keys.remove(writerName);
        writer.destroy();
    }

    void write(String channelKey, LogMessage message) {
        List<LogWriter> targets = new ArrayList<LogWriter>();
        synchronized(this) {
            for(Map.Entry<String, Set<String>> entry : m_keys.entrySet()) {
                for(String key : entry.getValue()) {
                    if(key.length() == 0 || channelKey.equals(key) || channelKey.startsWith(key + ".")) {
                        targets.add(m_writers.get(entry.getKey()));
                        break;
                    }
                }
            }
        }
        for(LogWriter writer : targets) {
            writer.write(message);
        }
    }
}
