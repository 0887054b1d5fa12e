/*
 * Builds a list of Category objects from SAX events. Each cat start tag appends a new Category,
 * and each closing child tag writes its trimmed text into the most recently added one. Text is
 * gathered across characters callbacks and cleared at every end tag. Padding values fall back to
 * 0.3 when unparseable, and the free flag is false unless the text reads true.
 */
package com.ls.spelling.model.xml;

import com.ls.spelling.model.vo.Category;
import com.ls.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

public class CategoryHandler implements ContentHandler {
    private List<Category> list = new ArrayList<Category>();
    /**
     * Collects character data since the last end tag. It stays null until text arrives.
     */
    private StringBuffer text;

    public static final String TAG = CategoryHandler.class.getSimpleName();

    private boolean areAvailable() {
        return list.size() > 0;
    }

    private Category getLast() {
        Category category = null;

        if (areAvailable()) {
            int size = list.size();
            category = list.get(size - 1);
        }

        return category;
    }

    /**
     * Returns the trimmed text and resets the buffer, so whitespace between tags is dropped. For a
     * cat tag followed by a newline, spaces and then an id element holding 5, the buffer at the id
     * end tag holds the newline, spaces and 5, which trims to 5.
     */
    private String getText() {
        try {
            return text != null ? text.toString().trim() : null;
        } finally {
            text = null;
        }
    }

    public List<Category> getList() {
        return list;
    }

    public void characters(char[] ch, int start, int length)
            throws SAXException {
        if (text == null) {
            text = new StringBuffer();
        }

        text.append(new String(ch, start, length));
    }

    public void endDocument() throws SAXException {
    }

    /**
     * Every child element must follow a cat start tag, because values go to the last Category in
     * the list. The closing cat tag itself matches no branch and only clears the text.
     */
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        Category cat = getLast();
        String value = getText();

        if (localName.equalsIgnoreCase(Elements.Category.ID)) {
            cat.setId(value);
        } else if (localName.equalsIgnoreCase(Elements.Category.SEQ)) {
            int seq = TextUtil.getInteger(value);
            cat.setSequence(seq);
        } else if (localName.equalsIgnoreCase(Elements.Category.TITLE)) {
            cat.setTitle(value);
        } else if (localName.equalsIgnoreCase(Elements.Category.HORIZONTAL_PADDING)) {
            cat.setHorizontalPadding(getFloat(value, 0.3f));
        } else if (localName.equalsIgnoreCase(Elements.Category.VERTICAL_PADDING)) {
            cat.setVerticalPadding(getFloat(value, 0.3f));
        } else if (localName.equalsIgnoreCase(Elements.Category.FREE)) {
            cat.setFree(getBoolean(value, false));
        }
    }

    /**
     * Any parse failure yields the default: "abc" gives 0.3f while "0.5" gives 0.5f. An empty
     * element leaves the text null, which also falls back to the default.
     */
    private float getFloat(String theValue, float theDefValue) {
        float parseFloat;
        try {
            parseFloat = Float.parseFloat(theValue);
        } catch (Exception e) {
            parseFloat = theDefValue;
        }
        return parseFloat;
    }

    /**
     * Boolean.parseBoolean returns true only for "true" in any letter case, and false for anything
     * else, null included.
     */
    private boolean getBoolean(String theValue, boolean theDefValue) {
        boolean b;
        try {
            b = Boolean.parseBoolean(theValue);
        } catch (Exception e) {
            b = theDefValue;
        }
        return b;
    }

    public void endPrefixMapping(String arg0) throws SAXException {
    }

    public void ignorableWhitespace(char[] arg0, int arg1, int arg2)
            throws SAXException {
    }

    public void processingInstruction(String arg0, String arg1)
            throws SAXException {
    }

    public void setDocumentLocator(Locator arg0) {
    }

    public void skippedEntity(String arg0) throws SAXException {
    }

    public void startDocument() throws SAXException {
    }

    public void startElement(String uri, String localName, String qName,
                             Attributes atts) throws SAXException {
        if (localName.equalsIgnoreCase(Elements.Category.CAT)) {
            list.add(new Category());
        }
    }

    public void startPrefixMapping(String arg0, String arg1)
            throws SAXException {
    }
}
