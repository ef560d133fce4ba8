/*
 * Reads an ad list in one pull-parser pass. AdList and AdConfig start tags set timeouts and open
 * groups. Each Ad element is read whole by VastParser.readAd and added to the current group. parse
 * stores the AdInfo and the last skip reason in fields, which the caller reads afterward through
 * getResult and getCause. getUrl and getResponse always return null.
 */
package com.rallerel.imgo.vast.parser;

import android.util.Xml;

import com.rallerel.imgo.vast.AdCallback;
import com.rallerel.imgo.vast.model.AdConfig;
import com.rallerel.imgo.vast.model.AdInfo;
import com.rallerel.imgo.vast.model.AdItem;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 广告列表解析
 * <p>
 * The list is {@code <AdList timeout="s"><AdConfig timeout="s"><VAST>…</VAST></AdConfig>…</AdList>}: each
 * AdConfig is a group of VAST ads played one after another; a bare VAST document is one group. Ads
 * without a media file cannot be played and are left out. Codes as {@link VastParser}: 100000 when
 * the document was read (the result may hold no ads; getCause then says why), 100003 when it
 * could not be read.
 */
public class AdListParser {

    /**
     * Stays null when parse fails before the end of the document.
     */
    private AdInfo result;
    /**
     * Only the last reason is kept: when several ads are skipped, the cause names the last one.
     */
    private Throwable cause;

    /**
     * The list is one document, read whole; the callback is not called while parsing.
     */
    public AdListParser(AdCallback callback) {
    }

    public int parse(String xml) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            List<AdConfig> configs = new ArrayList<>();
            // Stays 0 when there is no AdList tag or it has no timeout attribute.
            int timeout = 0;
            AdConfig config = null;
            // Only start tags matter here. VAST and other wrapper tags pass through, and readAd
            // consumes each Ad up to its end tag, so this loop never sees the tags inside an Ad.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                if ("AdList".equals(name)) {
                    // A timeout that is not an integer throws XmlPullParserException, so the whole
                    // list fails with 100003.
                    timeout = VastParser.intAttribute(parser, "timeout");
                } else if ("AdConfig".equals(name)) {
                    // An AdConfig with no Ad inside still yields an empty group.
                    config = new AdConfig(VastParser.intAttribute(parser, "timeout"));
                    configs.add(config);
                } else if ("Ad".equals(name)) {
                    AdItem ad = VastParser.readAd(parser);
                    // An Ad before any AdConfig, as in a bare VAST document, gets a group with
                    // timeout 0. Later Ads reuse that group until an AdConfig opens a new one.
                    if (config == null) {
                        config = new AdConfig(0);
                        configs.add(config);
                    }
                    if (ad.getMediaUrl() != null) {
                        config.getAds().add(ad);
                    } else {
                        // A skipped ad does not change the code: 100000 is still returned, even
                        // when no ad was kept.
                        cause = new IllegalArgumentException("ad " + ad.getAdId() + " has no media file");
                    }
                }
            }
            result = new AdInfo(configs, timeout);
            return 100000;
        } catch (XmlPullParserException | IOException e) {
            cause = e;
            return 100003;
        }
    }

    public AdInfo getResult() {
        return result;
    }

    public Throwable getCause() {
        return cause;
    }

    /**
     * The address of another document read for this list: none, the list is read alone.
     */
    public String getUrl() {
        return null;
    }

    /**
     * The answer of another document read for this list: none.
     */
    public String getResponse() {
        return null;
    }
}
