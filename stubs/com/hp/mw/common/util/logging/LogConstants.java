// Stand-in for the channel framework's constants, which no registry serves: only what this project calls.
package com.hp.mw.common.util.logging;

public interface LogConstants {
    LogLevel LOG_LEVEL_DEBUG    = new LogLevel(1, "debug");
    LogLevel LOG_LEVEL_INFO     = new LogLevel(3, "info");
    LogLevel LOG_LEVEL_WARNING  = new LogLevel(4, "warning");
    LogLevel LOG_LEVEL_ERROR    = new LogLevel(5, "error");
    LogLevel LOG_LEVEL_CRITICAL = new LogLevel(6, "critical");
}
