package com.hp.mwlabs.common.util.logging.csf;

/**
 * Formats the "$FLOW$" messages of ConsoleLogWriter. They are laid out as plain messages are: a
 * header, the values, then the throwable.
 */
public class FlowLogMessageFormat extends DefaultLogMessageFormat {
}
