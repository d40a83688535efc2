package com.hp.mw.common.util.logging;

/**
 * An output target that can be added to a logger. Its methods declare no checked exceptions.
 */
public interface Handler {
    /**
     * Prepares the target for use; CommonAppender activates the wrapped appender's options here.
     */
    void init();

    void destroy();
}
