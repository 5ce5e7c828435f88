/*
 * Downloads one feed URL and parses it with SAX into RssItem objects, using an RssParseHandler set
 * to a source type derived from the URL. Connecting may take up to 5 seconds and each read up to
 * 15 seconds, and any I/O or parse failure propagates to the caller.
 */
package com.minevex.librssbasicapp;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.XMLReader;

public class RssReader {
/* given a channel return rss items*/
    private String rssUrl;
 
    public RssReader(String rssUrl){
        this.rssUrl = rssUrl;
    }
 
    public List<RssItem> getItems() throws Exception{
        // Set header values intialize the parser       
    	URLConnection connection = new URL(rssUrl).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(15000);
 
        SAXParserFactory factory = SAXParserFactory.newInstance();
        SAXParser saxParser = factory.newSAXParser();
        // keep external entities out of the feed parsing where supported
        XMLReader xmlReader = saxParser.getXMLReader();
        // A parser that does not support these features throws; that is ignored and parsing goes
        // on with its defaults.
        try {
            xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (Exception e) {
        }
        RssParseHandler parseHandler = new RssParseHandler();
        parseHandler.setSourceType(RssParseHandler.getSourceTypeFromUrl(rssUrl));
        // Parse the xml-data from our URL
        InputStream in = connection.getInputStream();
        try {
            saxParser.parse(in, parseHandler);
        } finally {
            // Closing in finally releases the stream even when parsing throws.
            in.close();
        }
 
        return parseHandler.getItems();
    }
}
