// Stand-in for the framework's localized IOException, which no registry serves: only what this project calls.
package com.hp.mw.common.io;

import com.hp.mw.common.util.ResourceManager;

import java.io.IOException;

public class LocalizedIOException extends IOException {
    public static final String CLASS = LocalizedIOException.class.getName();

    public LocalizedIOException(String className, int number, Object... args) {
        super(ResourceManager.getLocalizedMessage(className, number, args));
    }
}
