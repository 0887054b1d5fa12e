package com.ls.spelling.model.xml;

import com.ls.spelling.model.vo.Word;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads words: their category and pictures, or their title and letters.
 */
public class WordHandler extends DefaultHandler {
    private List<Word> list = new ArrayList<Word>();
    private StringBuffer text;

    private Word getLast() {
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    private String getText() {
        try {
            return text != null ? text.toString().trim() : null;
        } finally {
            text = null;
        }
    }

    public List<Word> getList() {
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
        if (localName.equalsIgnoreCase(Elements.Word.WORD)) {
            list.add(new Word());
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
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
