// Stand-in for the framework's localized IllegalArgumentException, which no registry serves: only what this project calls.
package com.hp.mw.common.lang;

import com.hp.mw.common.util.ResourceManager;

public class LocalizedIllegalArgumentException extends IllegalArgumentException {
    public static final String CLASS = LocalizedIllegalArgumentException.class.getName();

    public LocalizedIllegalArgumentException(String className, int number, Object... args) {
        super(ResourceManager.getLocalizedMessage(className, number, args));
    }
}
