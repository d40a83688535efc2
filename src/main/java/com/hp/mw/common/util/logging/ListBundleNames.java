package com.hp.mw.common.util.logging;

import java.util.ArrayList;
import java.util.List;

/**
 * The ordered list of resource bundle names that a logger searches for a message key.
 */
public class ListBundleNames {
    /**
     * Lookups try the names in insertion order, and every access locks this object.
     */
    private final List<String> names = new ArrayList<String>();

    public synchronized void add(String bundleName) {
        names.add(bundleName);
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to size() - 1.
     */
    public synchronized String getElement(int index) {
        return names.get(index);
    }

    public synchronized int size() {
        return names.size();
    }

    public synchronized boolean isEmpty() {
        return names.isEmpty();
    }
}
