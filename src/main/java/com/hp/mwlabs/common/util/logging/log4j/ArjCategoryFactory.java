package com.hp.mwlabs.common.util.logging.log4j;

import org.apache.log4j.Category;
import org.apache.log4j.spi.CategoryFactory;

/**
 * Makes log4j create an ArjCategory for each new category name.
 */
public class ArjCategoryFactory implements CategoryFactory {
    public Category makeNewCategoryInstance(String name) {
        // log4j calls this for each category name it has not yet created.
        return new ArjCategory(name);
    }
}
