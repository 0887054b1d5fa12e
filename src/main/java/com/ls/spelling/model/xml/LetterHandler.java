/*
 * Turns letter elements into Letter objects in the inherited list. Each letter start tag appends
 * an empty Letter, and each closing id, value or audio tag sets the trimmed text on the newest
 * one.
 */
package com.ls.spelling.model.xml;

import com.ls.spelling.model.vo.Letter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads the letters of an alphabet.
 */
public class LetterHandler extends ListHandler<Letter> {

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes atts) throws SAXException {
        if (localName.equalsIgnoreCase(Elements.Letter.LETTER)) {
            add(new Letter());
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        Letter letter = getLast();
        // This runs on every end tag, so the buffer is emptied each time and text never spills
        // into the next field.
        String value = getText();

        if (localName.equalsIgnoreCase(Elements.Letter.ID)) {
            letter.setId(value);
        } else if (localName.equalsIgnoreCase(Elements.Letter.VALUE)) {
            letter.setValue(value);
        } else if (localName.equalsIgnoreCase(Elements.Letter.AUDIO)) {
            letter.setAudio(value);
        }
    }
}
