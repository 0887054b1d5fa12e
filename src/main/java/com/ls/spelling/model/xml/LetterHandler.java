package com.ls.spelling.model.xml;

import com.ls.spelling.model.vo.Letter;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the letters of an alphabet.
 */
public class LetterHandler extends DefaultHandler {
    private List<Letter> list = new ArrayList<Letter>();
    private StringBuffer text;

    private Letter getLast() {
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    private String getText() {
        try {
            return text != null ? text.toString().trim() : null;
        } finally {
            text = null;
        }
    }

    public List<Letter> getList() {
        return list;
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        if (text == null) {
            text = new StringBuffer();
        }

        text.append(ch, start, length);
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes atts) throws SAXException {
        if (localName.equalsIgnoreCase(Elements.Letter.LETTER)) {
            list.add(new Letter());
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        Letter letter = getLast();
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
