/*
 * Loads the alphabet in a single language pass, for example lang/en/alphabet.xml for code en, and
 * passes the parsed letters to the delegate's initLetters. No core pass runs because hasCoreData
 * returns false.
 */
package com.ls.spelling.model.xml;

import com.ls.spelling.model.ResourcesDelegate;

public class LetterLoader extends AbstractLoader {
    private LetterHandler handler;

    public LetterLoader(ResourcesDelegate theDelegate) {
        super(theDelegate);
    }

    @Override
    boolean hasCoreData() {
        return false;
    }

    @Override
    boolean isLanguageDependent() {
        return true;
    }

    @Override
    String getAssetsPath() {
        return "";
    }

    @Override
    String getLanAssetsPath() {
        return "lang/" + getLanguageCode() + "/alphabet.xml";
    }

    @Override
    LetterHandler getHandler() {
        handler = new LetterHandler();
        return handler;
    }

    @Override
    void processResult() {
    }

    @Override
    void processLangResult() {
        getDelegate().initLetters(handler.getList());
    }
}
