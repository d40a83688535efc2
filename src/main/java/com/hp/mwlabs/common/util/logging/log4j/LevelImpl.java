/*
 * Converts between common levels and log4j priorities, passing the int value through unchanged
 * because both use the same numbers.
 */
package com.hp.mwlabs.common.util.logging.log4j;

import com.hp.mw.common.util.logging.CommonLevel;
import com.hp.mw.common.util.logging.Level;

import org.apache.log4j.Priority;

/**
 * Maps the common levels onto log4j priorities and back. Both use the same int values.
 */
public class LevelImpl {
    public static Priority convertToPriority(Level level) {
        // log4j's toPriority returns its debug priority for a value it does not recognise, so an
        // unknown level logs as debug.
        return Priority.toPriority(level.IntValue());
    }

    public static Level getLogLevel(int value) {
        switch(value) {
        case CommonLevel.INFO_VALUE:
            return CommonLevel.INFO;
        case CommonLevel.WARN_VALUE:
            return CommonLevel.WARN;
        case CommonLevel.ERROR_VALUE:
            return CommonLevel.ERROR;
        case CommonLevel.FATAL_VALUE:
            return CommonLevel.FATAL;
        default:
            // DEBUG_VALUE, and any value not listed such as 25000, becomes DEBUG, so this method
            // never returns null.
            return CommonLevel.DEBUG;
        }
    }
}
