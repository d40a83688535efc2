/*
 * Translates a common Level into the channel framework's LogLevel by its int value. DEBUG, INFO,
 * WARN and ERROR map one to one.
 */
package com.hp.mwlabs.common.util.logging.csf;

import com.hp.mw.common.util.logging.CommonLevel;
import com.hp.mw.common.util.logging.Level;
import com.hp.mw.common.util.logging.LogConstants;
import com.hp.mw.common.util.logging.LogLevel;

/**
 * Maps the common levels onto the levels of the channel framework.
 */
public class LevelImpl {
    public static LogLevel convertToLogLevel(Level level) {
        switch(level.IntValue()) {
        case CommonLevel.DEBUG_VALUE:
            return LogConstants.LOG_LEVEL_DEBUG;
        case CommonLevel.INFO_VALUE:
            return LogConstants.LOG_LEVEL_INFO;
        case CommonLevel.WARN_VALUE:
            return LogConstants.LOG_LEVEL_WARNING;
        case CommonLevel.ERROR_VALUE:
            return LogConstants.LOG_LEVEL_ERROR;
        default:
            // FATAL_VALUE (50000), and any value not listed such as 25000, becomes critical rather
            // than being rejected.
            return LogConstants.LOG_LEVEL_CRITICAL;
        }
    }
}
