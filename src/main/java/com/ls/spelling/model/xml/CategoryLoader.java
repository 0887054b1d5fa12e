/*
 * Loads categories in two passes. The shared categories file initialises the delegate's list, then
 * the file for the delegate's language code updates it; for example, code en reads
 * lang/en/categories.xml.
 */
package com.ls.spelling.model.xml;

import com.ls.spelling.model.ResourcesDelegate;

import org.xml.sax.ContentHandler;

public class CategoryLoader extends AbstractLoader {
    private CategoryHandler handler;

    public CategoryLoader(ResourcesDelegate theDelegate) {
        super(theDelegate);
    }

    @Override
    boolean hasCoreData() {
        return true;
    }

    @Override
    boolean isLanguageDependent() {
        return true;
    }

    @Override
    String getAssetsPath() {
        return "objects/categories.xml";
    }

    @Override
    String getLanAssetsPath() {
        return "lang/" + getLanguageCode() + "/categories.xml";
    }

    /**
     * A new handler per pass keeps core and language entries in separate lists.
     */
    @Override
    ContentHandler getHandler() {
        handler = new CategoryHandler();
        return handler;
    }

    @Override
    void processResult() {
        getDelegate().initCategories(handler.getList());
    }

    @Override
    void processLangResult() {
        getDelegate().updateCategories(handler.getList());
    }
}
