package com.ls.spelling.model.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a list of items from elements, in the style of {@link CategoryHandler}: each item element
 * starts a new item, and the text of each of its child elements sets a field of the last item.
 */
public abstract class ListHandler<T> extends DefaultHandler {
    private List<T> list = new ArrayList<T>();
    private StringBuffer text;

    protected T getLast() {
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    protected void add(T theItem) {
        list.add(theItem);
    }

    protected String getText() {
        try {
            return text != null ? text.toString().trim() : null;
        } finally {
            text = null;
        }
    }

    public List<T> getList() {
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
}
