/*
 * Collects one promotion during a SAX parse: the promotion element starts a fresh PromotionVO, the
 * text of every other element is buffered between its start and its end, and at the end of a known
 * child tag the trimmed text goes into the matching field. getPromotion is meant to be read after
 * the parse has finished.
 */
package com.ls.gamesupport.promotion;

import com.ls.util.ParserUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DefaultHandler2;

/**
 * Reads a promotion from the promotion server's answer.
 */
public class PromotionHandler extends DefaultHandler2 {

	private PromotionVO promotion;

	private boolean buffering = false;

	private StringBuffer stringBuffer = null;

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes theAtts)
			throws SAXException {
		// A second promotion element replaces the first, so only the last one read is kept.
		if (localName.equals(Promotion.Tags.PROMOTION)) {
			promotion = new PromotionVO();
		} else {
			buffering = true;
			stringBuffer = new StringBuffer("");
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		// Text of elements met before any promotion element is dropped, and so is the promotion
		// element's own end, because the end of its last child has already cleared buffering.
		if (promotion == null || !buffering) {
			return;
		}
		buffering = false;
		String value = stringBuffer.toString().trim();
		if (localName.equals(Promotion.Tags.ID)) {
			promotion.setId(value);
		} else if (localName.equals(Promotion.Tags.URL)) {
			promotion.setUrl(value);
		} else if (localName.equals(Promotion.Tags.PICTURE)) {
			promotion.setImageURL(value);
		} else if (localName.equals(Promotion.Tags.MESSAGE)) {
			promotion.setMessage(value);
		} else if (localName.equals(Promotion.Tags.DISPLAY_VALUE)) {
			promotion.setDisplayingValue(ParserUtils.getIntValue(value, Promotion.DefValues.DEF_DISPLAYING_VALUE));
		} else if (localName.equals(Promotion.Tags.POSITIVE_BUTTON_TEXT)) {
			promotion.setPositiveButton(value);
		} else if (localName.equals(Promotion.Tags.NEGATIVE_BUTTON_TEXT)) {
			promotion.setNegativeButton(value);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		if (buffering) {
			stringBuffer.append(ch, start, length);
		}
	}

	/**
	 * @return the promotion read, or null if the answer held none
	 */
	public PromotionVO getPromotion() {
		return promotion;
	}
}
