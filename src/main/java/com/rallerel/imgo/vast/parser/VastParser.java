/*
 * Reads VAST XML with Android's pull parser. parse scans every Ad, keeps the first one with a
 * media file and copies its XML and click-through into a VastAd. readAd, shared with AdListParser,
 * walks one Ad element and tracks whether it is inside NonLinearAds, so that Linear tags and pause
 * images are told apart. text, seconds and intAttribute turn element text and attributes into
 * values, throwing XmlPullParserException on bad input, which callers turn into 100003.
 */
package com.rallerel.imgo.vast.parser;

import android.util.Xml;

import com.rallerel.imgo.vast.model.AdItem;
import com.rallerel.imgo.vast.model.Creative;
import com.rallerel.imgo.vast.model.Linear;
import com.rallerel.imgo.vast.model.VastAd;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * VAST 解析：Ad / InLine / Impression / Creatives / Linear (Duration, MediaFiles, TrackingEvents,
 * VideoClicks) / NonLinearAds (StaticResource)。
 * <p>
 * Codes: 100000 parsed, 100003 not a readable document, 100005 no ad with a media file.
 */
public class VastParser {

    /**
     * 解析一份 VAST，取第一条能播放的广告的点击地址
     */
    public int parse(String xml, VastAd vastAd) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            // Later ads are still read in full, so a malformed Ad anywhere in the document fails
            // the whole parse with 100003.
            AdItem first = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "Ad".equals(parser.getName())) {
                    AdItem ad = readAd(parser);
                    if (first == null && ad.getMediaUrl() != null) {
                        first = ad;
                    }
                }
            }
            if (first == null) {
                return 100005;
            }
            // vastAd is written only on success; after 100005 or 100003 it keeps its earlier
            // fields.
            vastAd.content = xml;
            // The first playable ad has a media URL, so its Creative is non-null here;
            // clickThrough may still be null.
            vastAd.clickUrl = first.getCreative().getLinear().clickThrough;
            return 100000;
        } catch (XmlPullParserException | IOException e) {
            return 100003;
        }
    }

    /**
     * Reads the Ad element the parser stands on, up to its end tag.
     */
    public static AdItem readAd(XmlPullParser parser) throws XmlPullParserException, IOException {
        AdItem ad = new AdItem();
        ad.adId = parser.getAttributeValue(null, "id");
        Linear linear = null;
        boolean nonLinear = false;
        // Depth of the Ad start tag. Only the end tag at this same depth closes the Ad, so end
        // tags of nested elements never end the loop early.
        int depth = parser.getDepth();
        while (true) {
            int event = parser.next();
            if (event == XmlPullParser.END_DOCUMENT) {
                // A document cut off inside an Ad ends the read with an error instead of returning
                // a partial ad.
                throw new XmlPullParserException("unclosed Ad");
            }
            if (event == XmlPullParser.END_TAG) {
                if (parser.getDepth() == depth) {
                    return ad;
                }
                // Leaving NonLinearAds resets the flag, so Linear tags after it are read again.
                if ("NonLinearAds".equals(parser.getName())) {
                    nonLinear = false;
                }
                continue;
            }
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if ("NonLinearAds".equals(name)) {
                nonLinear = true;
            } else if ("StaticResource".equals(name) && nonLinear) {
                // StaticResource counts only inside NonLinearAds; when there are several, the last
                // one read wins.
                ad.pauseImage = text(parser);
            } else if ("Impression".equals(name)) {
                // Impressions are collected wherever they appear inside the Ad.
                ad.impressions.add(text(parser));
            } else if ("Linear".equals(name)) {
                // A second Linear replaces the first with a new, empty Linear, and what was read
                // into the first is dropped.
                linear = new Linear();
                ad.creative = new Creative(linear);
            } else if (linear == null || nonLinear) {
                // the tags below belong to the Linear
            } else if ("Duration".equals(name)) {
                // Reached only after a Linear start tag and outside NonLinearAds; a Duration of
                // "00:00:15.500" becomes 15.
                linear.duration = seconds(text(parser));
            } else if ("MediaFile".equals(name)) {
                String url = text(parser);
                // Keeps the first non-empty MediaFile; blank ones and later ones are ignored.
                if (linear.mediaUrl == null && url.length() > 0) {
                    linear.mediaUrl = url;
                }
            } else if ("Tracking".equals(name)) {
                // Groups URLs by the event attribute; a Tracking without that attribute is stored
                // under a null key, which HashMap accepts.
                String type = parser.getAttributeValue(null, "event");
                List<String> urls = linear.trackingEvents.get(type);
                if (urls == null) {
                    urls = new ArrayList<>();
                    linear.trackingEvents.put(type, urls);
                }
                urls.add(text(parser));
            } else if ("ClickThrough".equals(name)) {
                linear.clickThrough = text(parser);
            } else if ("ClickTracking".equals(name)) {
                linear.clickTrackings.add(text(parser));
            }
        }
    }

    static int intAttribute(XmlPullParser parser, String name) throws XmlPullParserException {
        String value = parser.getAttributeValue(null, name);
        try {
            // A missing attribute counts as 0, and surrounding spaces are trimmed, so " 30 " gives
            // 30.
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            // Turns a number error into a parser error, so callers only have to handle one failure
            // type.
            throw new XmlPullParserException("bad " + name + ": " + value);
        }
    }

    private static String text(XmlPullParser parser) throws XmlPullParserException, IOException {
        // nextText leaves the parser on the element's end tag, so readAd's next call moves past it
        // and that end tag never reaches readAd as an event.
        return parser.nextText().trim();
    }

    /**
     * HH:MM:SS or HH:MM:SS.mmm, in whole seconds.
     */
    private static int seconds(String duration) throws XmlPullParserException {
        String[] parts = duration.split(":");
        try {
            // Forms such as "15" or "1:30" have fewer than three parts and are rejected.
            if (parts.length != 3) {
                throw new NumberFormatException();
            }
            // "01:02:03.750" gives 3600 + 120 + 3 = 3723; the fraction is cut off, not rounded.
            return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60
                    + (int) Double.parseDouble(parts[2]);
        } catch (NumberFormatException e) {
            throw new XmlPullParserException("bad Duration: " + duration);
        }
    }
}
