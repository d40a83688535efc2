package com.hp.mw.common.util.logging;

/**
 * The levels of the common logging facility. The values are those of the log4j priorities, so
 * that the log4j back-end can hand them to log4j as they are.
 */
public class CommonLevel implements Level {
    /**
     * These must stay equal to the log4j priority values, because the log4j LevelImpl passes them
     * to Priority.toPriority unchanged.
     */
    public static final int DEBUG_VALUE = 10000;
    public static final int INFO_VALUE  = 20000;
    public static final int WARN_VALUE  = 30000;
    public static final int ERROR_VALUE = 40000;
    public static final int FATAL_VALUE = 50000;

    public static final Level DEBUG = new CommonLevel(DEBUG_VALUE);
    public static final Level INFO  = new CommonLevel(INFO_VALUE);
    public static final Level WARN  = new CommonLevel(WARN_VALUE);
    public static final Level ERROR = new CommonLevel(ERROR_VALUE);
    public static final Level FATAL = new CommonLevel(FATAL_VALUE);

    private final int value;

    /**
     * Protected, so outside subclasses only these five instances exist. The back-ends compare them
     * by value, not identity.
     */
    protected CommonLevel(int value) {
        this.value = value;
    }

    public int IntValue() {
        return value;
    }
}
