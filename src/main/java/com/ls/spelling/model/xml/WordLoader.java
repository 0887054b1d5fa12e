/*
 * Loads words in two passes. objects/words.xml initialises the delegate's words, then
 * lang/<code>/words.xml updates them, and updateResource repeats only the second step.
 */
package com.ls.spelling.model.xml;

import com.ls.spelling.model.ResourcesDelegate;

public class WordLoader extends AbstractLoader {
    private WordHandler handler;

    public WordLoader(ResourcesDelegate theDelegate) {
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
        return "objects/words.xml";
    }

    @Override
    String getLanAssetsPath() {
        return "lang/" + getLanguageCode() + "/words.xml";
    }

    /**
     * Overrides with the WordHandler return type so the stored field needs no cast.
     */
    @Override
    WordHandler getHandler() {
        handler = new WordHandler();
        return handler;
    }

    @Override
    void processResult() {
        getDelegate().initWords(handler.getList());
    }

    @Override
    void processLangResult() {
        getDelegate().updateWords(handler.getList());
    }

}
