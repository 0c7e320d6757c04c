/*
 * Walks the price table once with a pull parser, remembering the name of the city it is in and
 * whether the current zone is the one asked for; only the ton prices inside that zone are stored.
 * The stream is closed once the document end is reached. city must not be null, and zone must not
 * be null once any zone tag is met.
 */
package com.lannoren.app.common;

import android.util.Xml;

import com.lannoren.app.bean.PsjgData;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * Reads the delivery prices of one city and zone from the price table
 * {@code <psfw><city name><zone name><five_ton/><ten_ton/><fifteen_ton/></zone></city></psfw>}.
 * Prices of a zone not in the table stay null.
 */
public class PsjgXmlParser {
    public static PsjgData parse(InputStream in, String city, String zone) throws Exception {
        PsjgData data = new PsjgData();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");
        String currentCity = null;
        boolean inZone = false;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            // This runs before the start-tag filter so that closing the matched zone clears the
            // flag; otherwise ton tags in the zones after it would overwrite the prices.
            if (event == XmlPullParser.END_TAG && "zone".equals(parser.getName())) {
                inZone = false;
            }
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String tag = parser.getName();
            if ("city".equals(tag)) {
                currentCity = parser.getAttributeValue(null, "name");
            } else if ("zone".equals(tag)) {
                // For parse(in, "A", "x"), <city name="A"> and then <zone name="x"> set the flag,
                // so that zone's ton tags are read; a zone named x under city B leaves it false. A
                // second matching zone overwrites the earlier prices.
                inZone = city.equals(currentCity) && zone.equals(parser.getAttributeValue(null, "name"));
            } else if (inZone && "five_ton".equals(tag)) {
                // nextText reads the element's text and leaves the parser on its end tag, so the
                // loop goes on from there.
                data.five_ton = parser.nextText();
            } else if (inZone && "ten_ton".equals(tag)) {
                data.ten_ton = parser.nextText();
            } else if (inZone && "fifteen_ton".equals(tag)) {
                data.fifteen_ton = parser.nextText();
            }
        }
        in.close();
        return data;
    }
}
