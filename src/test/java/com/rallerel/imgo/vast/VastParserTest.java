/*
 * Parses hand-written VAST fragments with AdListParser and VastParser and checks both the fields
 * read from each ad and the play-order logic of the resulting AdInfo. AD_1 carries everything a
 * linear ad can have plus a non-linear pause image, AD_2 has only a duration and a media file, and
 * WRAPPER has nothing to play.
 */
package com.rallerel.imgo.vast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rallerel.imgo.vast.model.AdConfig;
import com.rallerel.imgo.vast.model.AdInfo;
import com.rallerel.imgo.vast.model.AdItem;
import com.rallerel.imgo.vast.model.Linear;
import com.rallerel.imgo.vast.model.VastAd;
import com.rallerel.imgo.vast.parser.AdListParser;
import com.rallerel.imgo.vast.parser.VastParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VastParserTest {

	/**
	 * CDATA, repeated start trackings, padded click-through and media text, two media types and a
	 * second creative each exercise how the parser normalises its input.
	 */
	static final String AD_1 = "<Ad id=\"a1\"><InLine><AdSystem>s</AdSystem>"
			+ "<Impression><![CDATA[http://t/imp1?a=1&b=2]]></Impression><Impression>http://t/imp2</Impression>"
			+ "<Creatives><Creative><Linear><Duration>00:01:15.500</Duration>"
			+ "<TrackingEvents><Tracking event=\"start\">http://t/start</Tracking>"
			+ "<Tracking event=\"complete\">http://t/complete</Tracking><Tracking event=\"start\">http://t/start2</Tracking></TrackingEvents>"
			+ "<VideoClicks><ClickThrough> http://shop/item </ClickThrough><ClickTracking>http://t/click</ClickTracking></VideoClicks>"
			+ "<MediaFiles><MediaFile type=\"application/x-mpegURL\">\n http://m/a1.m3u8 \n</MediaFile>"
			+ "<MediaFile type=\"video/mp4\">http://m/a1.mp4</MediaFile></MediaFiles></Linear></Creative>"
			+ "<Creative><NonLinearAds><TrackingEvents><Tracking event=\"creativeView\">http://t/nl</Tracking></TrackingEvents>"
			+ "<NonLinear><StaticResource creativeType=\"image/png\">http://m/pause.png</StaticResource></NonLinear>"
			+ "</NonLinearAds></Creative></Creatives></InLine></Ad>";
	static final String AD_2 = "<Ad id=\"a2\"><InLine><Creatives><Creative><Linear><Duration>00:00:05</Duration>"
			+ "<MediaFiles><MediaFile>http://m/a2.m3u8</MediaFile></MediaFiles></Linear></Creative></Creatives></InLine></Ad>";
	static final String WRAPPER = "<Ad id=\"w\"><Wrapper><VASTAdTagURI>http://x/v.xml</VASTAdTagURI></Wrapper></Ad>";

	@Test
	public void adListReadsGroupsAndTheVastOfEachAd() {
		// AdList and each AdConfig have their own timeout attribute; the second group has none.
		String xml = "<?xml version=\"1.0\"?><AdList timeout=\"8\">"
				+ "<AdConfig timeout=\"3\"><VAST version=\"3.0\">" + AD_1 + WRAPPER + "</VAST></AdConfig>"
				+ "<AdConfig><VAST version=\"3.0\">" + AD_2 + "</VAST></AdConfig></AdList>";
		AdListParser parser = new AdListParser(null);
		// 100000 is returned even though the wrapper ad was dropped; the drop is recorded in
		// getCause instead.
		assertEquals(100000, parser.parse(xml));
		AdInfo info = parser.getResult();

		assertEquals(8, info.getTimeout());
		assertEquals(2, info.getAdConfigs().size());
		assertEquals(3, info.getAdConfigs().get(0).getTimeout());
		// A missing timeout reads as 0.
		assertEquals(0, info.getAdConfigs().get(1).getTimeout());
		// the wrapper has nothing to play
		assertEquals(2, info.getAds().size());
		assertTrue(parser.getCause().getMessage().contains("ad w"));

		AdItem a1 = info.getAds().get(0);
		Linear linear = a1.getCreative().getLinear();
		// 00:01:15.500 gives 75: the minutes count as 60 s each and the fraction is dropped.
		assertEquals(75, linear.getDuration());
		// Of the two media files, the m3u8 one is taken, trimmed of its spaces and newlines.
		assertEquals("http://m/a1.m3u8", a1.getMediaUrl());
		assertEquals(Arrays.asList("http://t/imp1?a=1&b=2", "http://t/imp2"), a1.impressions);
		// Trackings of the same event are collected in document order, and those of the non-linear
		// creative are not merged into this map.
		assertEquals(Arrays.asList("http://t/start", "http://t/start2"), linear.trackingEvents.get("start"));
		assertEquals(Arrays.asList("http://t/complete"), linear.trackingEvents.get("complete"));
		assertNull(linear.trackingEvents.get("creativeView"));
		assertEquals("http://shop/item", linear.clickThrough);
		assertEquals(Arrays.asList("http://t/click"), linear.clickTrackings);
		// The pause image comes from the second creative's StaticResource.
		assertEquals("http://m/pause.png", a1.pauseImage);
		assertTrue(a1.hasDetail());

		// play order: group by group, the count-down's end time counts the ads still to come
		AdItem a2 = info.getAds().get(1);
		// The total is 75 + 5 = 80; an ad's end time is its own duration plus those of the ads
		// after it, so a1 ends at 80 and a2 at 5.
		assertEquals(80, info.getTotalDuration());
		assertEquals(80, info.getEndTime(a1));
		assertEquals(5, info.getEndTime(a2));
		AdConfig group = info.getCurrentConfig();
		// Each group hands out its ad once; after that nextAd gives null, but getCurrentAd still
		// returns the last ad handed out.
		assertEquals(a1, group.nextAd());
		assertNull(group.nextAd());
		assertEquals(a1, group.getCurrentAd());
		assertEquals(a2, info.nextConfig().nextAd());
		// Moving past the last group gives null.
		assertNull(info.nextConfig());
	}

	@Test
	public void singleVastNeedsAPlayableAd() {
		VastAd ad = new VastAd();
		String xml = "<VAST version=\"3.0\">" + WRAPPER + AD_1 + "</VAST>";
		// A single VAST is accepted even with the wrapper first, because AD_1 after it is
		// playable; the whole document is kept as content and the click-through as clickUrl.
		assertEquals(100000, new VastParser().parse(xml, ad));
		assertEquals(xml, ad.content);
		assertEquals("http://shop/item", ad.clickUrl);
	}
}
