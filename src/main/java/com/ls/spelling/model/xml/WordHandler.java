/*
 * Turns word elements into Word objects in the inherited list. Each word start tag appends an
 * empty Word, and each closing field tag sets the trimmed text on the newest one. Letter tags
 * append instead of set, so a word keeps its letter ids in document order: three letter tags give
 * three ids.
 */
package com.ls.spelling.model.xml;

import com.ls.spelling.model.vo.Word;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads words: their category and pictures, or their title and letters.
 */
public class WordHandler extends ListHandler<Word> {

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes atts) throws SAXException {
        if (localName.equalsIgnoreCase(Elements.Word.WORD)) {
            add(new Word());
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        // This is null until the first word tag, so a field tag that comes before any word tag
        // fails here.
        Word word = getLast();
        String value = getText();

        if (localName.equalsIgnoreCase(Elements.Word.ID)) {
            word.setId(value);
        } else if (localName.equalsIgnoreCase(Elements.Word.TITLE)) {
            word.setTitle(value);
        } else if (localName.equalsIgnoreCase(Elements.Word.CATEGORY)) {
            word.setCategory(value);
        } else if (localName.equalsIgnoreCase(Elements.Word.LETTER)) {
            word.addLetterId(value);
        } else if (localName.equalsIgnoreCase(Elements.Word.IMAGE)) {
            word.setImage(value);
        } else if (localName.equalsIgnoreCase(Elements.Word.PREVIEW_IMAGE)) {
            word.setPreviewImage(value);
        }
    }
}
