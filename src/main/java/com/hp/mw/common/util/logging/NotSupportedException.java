package com.hp.mw.common.util.logging;

/**
 * Thrown when a logger is handed a Handler of a type that its back-end cannot use.
 */
public class NotSupportedException extends Exception {
    /**
     * Checked, so every caller of addHandler or removeHandler must catch or declare it.
     */
    public NotSupportedException(String message) {
        super(message);
    }
}
