/*
 * Holds the XML element names that the SAX handlers match, grouped by the kind of record they
 * describe.
 */
package com.ls.spelling.model.xml;

public class Elements {
    /**
     * Tags of a category record. CategoryHandler compares them with equalsIgnoreCase against each
     * element's local name, and cat opens a new record.
     */
    public static class Category {
        public static final String CAT = "cat";
        public static final String ID = "id";
        public static final String SEQ = "seq";
        public static final String HORIZONTAL_PADDING = "hor_padding";
        public static final String VERTICAL_PADDING = "ver_padding";
        public static final String TITLE = "title";
        public static final String FREE = "free";
    }

    public static class Media {
        public static final String MEDIA = "media";
        public static final String ID = "id";
        public static final String FILE = "f";
        public static final String PHOTO = "ph";
        public static final String PANORAMA = "pn";
        public static final String VIDEO = "v";
    }

    public static class Point {
        public static final String POINT = "p";
        public static final String X = "x";
        public static final String Y = "y";
    }

    /**
     * Location reuses cat, id and title from Category, so a name alone does not identify a record;
     * only the handler in use decides what it means.
     */
    public static class Location {
        public static final String CAT = "cat";
        public static final String OBJ = "obj";
        public static final String ID = "id";
        public static final String POSITION = "pos";
        public static final String TITLE = "title";
        public static final String ICON = "ic";
        public static final String DESCRIPTION = "dsc";
    }

    /**
     * Word.LETTER and Letter.LETTER are the same string l, so the two cannot be told apart by
     * name.
     */
    public static class Word {
        public static final String WORD = "word";
        public static final String ID = "id";
        public static final String TITLE = "title";
        public static final String CATEGORY = "ctg";
        public static final String LETTER = "l";
        public static final String PREVIEW_IMAGE = "preview_image";
        public static final String IMAGE = "image";
    }

    public static class Letter {
        public static final String LETTER = "l";
        public static final String ID = "id";
        public static final String VALUE = "value";
        public static final String AUDIO = "audio";
    }

    /**
     * Language tags are short forms, so documents must use ln, cd and ttl as written here, apart
     * from letter case where a handler matches case-insensitively.
     */
    public static class Language {
        public static final String LANGUAGE = "ln";
        public static final String CODE = "cd";
        public static final String TITLE = "ttl";
    }
}
