// Stand-in for the channel framework's exception, which no registry serves: only what this project calls.
package com.hp.mw.common.util.logging;

public class LogException extends Exception {
    public LogException(String message) {
        super(message);
    }
}
