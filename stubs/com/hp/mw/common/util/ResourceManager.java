// Stand-in for the framework's resource manager, which no registry serves: only what this project calls.
package com.hp.mw.common.util;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ResourceManager {

    /**
     * The text of key in the bundle base for the locale, or the default when either is missing.
     */
    public static String getString(String base, Locale locale, String key, String defaultValue) {
        try {
            return ResourceBundle.getBundle(base, locale).getString(key);
        }
        catch(MissingResourceException e) {
            return defaultValue;
        }
    }

    /**
     * Fills the text of key in the bundle base, or the template when base or key is null, with the
     * arguments. Null when the text is missing; IllegalArgumentException when it is no valid
     * pattern.
     */
    public static String formatString(String base, Locale locale, String key, String template, Object[] args) {
        String pattern = (base == null || key == null) ? template : getString(base, locale, key, null);
        if(pattern == null) {
            return null;
        }
        MessageFormat format = new MessageFormat(pattern, locale);
        return format.format(args);
    }

    public static String getMissingResourceString(String base, Locale locale, String key, Object[] args) {
        return "Missing resource: " + base + "." + key + " " + Arrays.toString(args);
    }

    public static String getInvalidResourceString(String base, Locale locale, String key, Object[] args) {
        return "Invalid resource: " + base + "." + key + " " + Arrays.toString(args);
    }

    /**
     * The message of a localized exception: the text numbered number in the bundle named after
     * the exception's class, filled with the arguments, or the missing-resource notice.
     */
    public static String getLocalizedMessage(String className, int number, Object[] args) {
        Locale locale = Locale.getDefault();
        String key = String.valueOf(number);
        String text = formatString(className, locale, key, null, args);
        return text != null ? text : getMissingResourceString(className, locale, key, args);
    }
}
