// Stand-in for the channel framework's channel factory, which no registry serves: only what this project calls.
package com.hp.mw.common.util.logging;

import java.util.HashMap;
import java.util.Map;

public class LogChannelFactory {
    private static final Map<String, LogChannel> s_channels = new HashMap<String, LogChannel>();

    /**
     * One channel per key: the same key always gives the same channel.
     */
    public static synchronized LogChannel getChannel(String key) {
        LogChannel channel = s_channels.get(key);
        if(channel == null) {
            channel = new LogChannel(key);
            s_channels.put(key, channel);
        }
        return channel;
    }
}
