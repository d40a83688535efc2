package com.hp.mw.common.util.logging;

/**
 * A log level of the common logging facility. A higher value means a more severe level.
 */
public interface Level {
    /**
     * Back-ends switch on this value, so levels with equal values are treated alike.
     */
    int IntValue();
}
