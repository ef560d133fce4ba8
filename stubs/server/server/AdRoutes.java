package server;

import com.alibaba.fastjson.JSONObject;

/**
 * The pre-roll ad host (AppConfig.AD_HOST = /ad): the ad list of data/ads.json as VAST ads grouped
 * in AdConfigs, each ad's media an HLS playlist of its length; impressions and tracking pings are
 * only recorded (server.requests(path)).
 */
class AdRoutes {

	static void register(ApiServer server) {
		server.route("/ad/list", request -> {
			JSONObject ads = server.data.object("ads");
			StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<AdList timeout=\"")
					.append(ads.getIntValue("timeout")).append("\">\n");
			for (Object c : ads.getJSONArray("configs")) {
				JSONObject config = (JSONObject) c;
				xml.append("<AdConfig timeout=\"").append(config.getIntValue("timeout")).append("\">\n<VAST version=\"3.0\">\n");
				for (Object a : config.getJSONArray("ads")) {
					vast(xml, request, (JSONObject) a);
				}
				xml.append("</VAST>\n</AdConfig>\n");
			}
			xml.append("</AdList>\n");
			request.send(200, "text/xml; charset=utf-8", xml.toString().getBytes("UTF-8"));
		});
		server.route("/ad/impression", request -> request.send(200, "text/plain", new byte[0]));
		server.route("/ad/track", request -> request.send(200, "text/plain", new byte[0]));
	}

	private static void vast(StringBuilder xml, Request request, JSONObject ad) {
		String id = ad.getString("id");
		int seconds = ad.getIntValue("seconds");
		String track = request.url("/ad/track?ad=" + id + "&event=");
		xml.append("<Ad id=\"").append(id).append("\"><InLine>\n")
				.append("<AdSystem>stand-in</AdSystem><AdTitle>").append(ad.getString("title")).append("</AdTitle>\n")
				.append("<Impression><![CDATA[").append(request.url("/ad/impression?ad=" + id)).append("]]></Impression>\n")
				.append("<Creatives>\n<Creative><Linear>\n")
				.append(String.format("<Duration>00:%02d:%02d</Duration>\n", seconds / 60, seconds % 60))
				.append("<TrackingEvents>\n");
		for (String event : new String[] {"start", "complete", "close"}) {
			xml.append("<Tracking event=\"").append(event).append("\"><![CDATA[").append(track).append(event).append("]]></Tracking>\n");
		}
		xml.append("</TrackingEvents>\n<VideoClicks>\n");
		if (ad.containsKey("clickThrough")) {
			xml.append("<ClickThrough><![CDATA[").append(request.url(ad.getString("clickThrough"))).append("]]></ClickThrough>\n");
		}
		xml.append("<ClickTracking><![CDATA[").append(track).append("click]]></ClickTracking>\n</VideoClicks>\n")
				.append("<MediaFiles><MediaFile delivery=\"streaming\" type=\"application/x-mpegURL\" width=\"640\" height=\"360\"><![CDATA[")
				.append(request.url("/hls/" + seconds + "/ad" + id + ".m3u8")).append("]]></MediaFile></MediaFiles>\n")
				.append("</Linear></Creative>\n");
		if (ad.containsKey("pauseImage")) {
			xml.append("<Creative><NonLinearAds><NonLinear width=\"300\" height=\"250\"><StaticResource creativeType=\"image/png\"><![CDATA[")
					.append(request.url(ad.getString("pauseImage"))).append("]]></StaticResource></NonLinear></NonLinearAds></Creative>\n");
		}
		xml.append("</Creatives>\n</InLine></Ad>\n");
	}
}
