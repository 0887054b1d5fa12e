/*
 * Reads XML assets with SAX and hands the parsed result to a ResourcesDelegate; subclasses supply
 * the paths, a handler and the result step. loadResource parses the core file first and then the
 * language file, and runs each pass only if the subclass enables it. updateResource repeats just
 * the language pass. Each pass asks for a fresh handler, parses the asset into it, then calls the
 * matching process method, which reads that same handler back. Parse and I/O failures are logged,
 * and the process step is skipped.
 */
package com.ls.spelling.model.xml;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.ls.spelling.model.ResourcesDelegate;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public abstract class AbstractLoader {
    private ResourcesDelegate delegate;
    private static final boolean printLog = true;

    public static final String TAG = AbstractLoader.class.getSimpleName();

    public AbstractLoader(ResourcesDelegate theDelegate) {
        this.delegate = theDelegate;
    }

    protected String getLanguageCode() {
        return this.delegate.getLanguageCode();
    }

    protected ResourcesDelegate getDelegate() {
        return this.delegate;
    }

    /**
     * Called once per pass, before parsing. Subclasses keep the returned handler in a field so the
     * later process method reads the same instance.
     */
    abstract ContentHandler getHandler();

    abstract boolean hasCoreData();

    abstract boolean isLanguageDependent();

    abstract String getAssetsPath();

    abstract String getLanAssetsPath();

    abstract void processResult();

    abstract void processLangResult();

    /**
     * Core data is parsed first, so the language pass always runs after the core result has gone
     * to the delegate.
     */
    public void loadResource(Context theContext) {
        if (hasCoreData()) {
            loadCoreData(theContext);
        }

        if (isLanguageDependent()) {
            loadLanguageData(theContext);
        }
    }

    /**
     * Skips the core file. The language path is rebuilt from the delegate's current language code
     * each time.
     */
    public void updateResource(Context theContext) {
        if (isLanguageDependent()) {
            loadLanguageData(theContext);
        }
    }

    private void loadCoreData(Context theContext) {
        load(theContext, false);
    }

   private void loadLanguageData(Context theContext) {
       load(theContext, true);
    }

    private void load(Context theContext, boolean loadingLanguageDependentData) {
        try {
            String path = null;

            if (loadingLanguageDependentData) {
                path = getLanAssetsPath();
            } else {
                path = getAssetsPath();
            }

            /* Get a SAXParser from the SAXPArserFactory. */
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // Namespace awareness makes the reader pass element names as localName, which the
            // handlers compare against.
            spf.setNamespaceAware(true);
            SAXParser saxParser = spf.newSAXParser();

            /* Get the XMLReader of the SAXParser we created. */
            ContentHandler handler = getHandler();
            XMLReader xmlReader = saxParser.getXMLReader();

            /* Set the ContentHandler. */
            xmlReader.setContentHandler(handler);

            AssetManager assetManager = theContext.getAssets();
            /* Parse the xml-data from the asset. */
            try (InputStream stream = assetManager.open(path)) {
                xmlReader.parse(new InputSource(stream));
            }
            /* Parsing has finished. */
            if (!loadingLanguageDependentData) {
                processResult();
            } else {
                processLangResult();
            }
        } catch (MalformedURLException e) {
            AbstractLoader.log("[] MalformedURLException : " + e.getMessage());
        } catch (SAXException e) {
            AbstractLoader.log("[] SAXException : " + e.getMessage());
        } catch (IOException e) {
            AbstractLoader.log("[] IOException : " + e.getMessage());
        } catch (ParserConfigurationException e) {
            AbstractLoader.log("[] ParserConfigurationException : " + e.getMessage());
        }
    }

    private static void log(String theMessage) {
        if (printLog) {
            Log.d(AbstractLoader.TAG, theMessage);
        }
    }
}
