// Stand-in for the channel framework's message format type, which no registry serves: only what this project calls.
package com.hp.mw.common.util.logging;

public interface LogMessageFormat {
    String format(LogMessage message);
}
