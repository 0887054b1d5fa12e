/*
 * A SAX handler that builds one ApplicationVO per app element and fills it from the text of its
 * icon, package, name, paid and related child elements. Every other start element restarts the
 * text buffer, and a matching end element reads it and stops buffering, so only the text of the
 * innermost leaf is kept. Results build up in a list that getApplicaitons returns after parsing.
 */
package com.ls.gamesupport.otherapps;

import java.util.LinkedList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DefaultHandler2;

public class ApplicationsHandler extends DefaultHandler2 {
	
	private ApplicationVO currentApplcation; 
	
	private boolean buffering = false;
	
	private StringBuffer stringBuffer = null;
	
	private List<ApplicationVO> applicaitonList = new LinkedList<ApplicationVO>();

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes theAtts)
			throws SAXException {
		if (localName.equals("app")) {
			currentApplcation = new ApplicationVO();
			applicaitonList.add(currentApplcation);
		} else {
			initStringBuffer();
		}
	}
	
	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		if (localName.equals("icon")) {
			// Assumes an app element has already started; a field element before any app leaves
			// currentApplcation null.
			currentApplcation.setIconURL(getBufferedData());
		} else if (localName.equals("package")) {
			currentApplcation.setPackageName(getBufferedData());
		} else if (localName.equals("name")) {
			currentApplcation.setApplicationName(getBufferedData());
		} else if (localName.equals("paid")) {
			currentApplcation.setPaid(getBoolean(getBufferedData()));
		} else if (localName.equals("related")) {
			currentApplcation.setRelated(getBoolean(getBufferedData()));
		}
	}
	
    public static final boolean getBoolean(String theBoolean) {
            // Only "true", ignoring case, gives true; any other text, including null, gives false.
            return Boolean.parseBoolean(theBoolean);
    }
	
	@Override
	public void characters(char[] ch, int start, int length) {
		if (buffering) {
			stringBuffer.append(ch, start, length);
		}
	}
	
	private void initStringBuffer() {
		buffering = true;
		stringBuffer = new StringBuffer("");
	}
	
	private String getBufferedData() {
		buffering = false;
		// Trimming drops the whitespace and newlines that surround the value inside the element.
		return stringBuffer.toString().trim();
	}


	public List<ApplicationVO> getApplicaitons() {
		return applicaitonList ;
	}
 
}
