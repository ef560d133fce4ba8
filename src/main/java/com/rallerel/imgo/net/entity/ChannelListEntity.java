/*
 * Channel list answer whose ChannelData can also be saved as a JSON string and read back. toString
 * builds that text by hand, and fromString parses it with fastjson into the same fields. A value
 * survives the round trip only in the fields toString writes, so the two must stay in step.
 */
package com.rallerel.imgo.net.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * 栏目列表接口数据
 */
public class ChannelListEntity extends JsonEntity {
    public ChannelData data;

    /**
     * 栏目
     */
    public static class Channel {
        public int channelId;
        public int libId;
        public String channelName;
        public String iconUrl;
        public String hasMore;
        /**
         * 用户删除的栏目
         */
        public boolean isDislike;
        public String type;
    }

    public static class ChannelData {
        public String versionCode; // 版本号
        public List<Channel> lockedChannel;  // 固定栏目
        public List<Channel> normalChannel; // 普通栏目

        /**
         * fastjson fills fields by name, matching the keys toString writes.
         */
        public static ChannelData fromString(String string) {
            // Returns null for an empty string, as fastjson does.
            return JSON.parseObject(string, ChannelData.class);
        }

        @Override
        public String toString() {
            // Null channel lists are written as empty arrays.
            JSONObject root = new JSONObject();
            // A null versionCode is stored in the map, but toJSONString leaves out null values by
            // default, so the key is absent from the text.
            root.put("versionCode", versionCode);
            JSONArray lockedArray = new JSONArray();
            if (lockedChannel != null) {
                // Both loops write the same seven keys. A new Channel field has to be added to each
                // loop.
                for (Channel c : lockedChannel) {
                    JSONObject o = new JSONObject();
                    // The ints and the boolean are boxed into the map, and fromString reads them
                    // back into the primitive fields by key name.
                    o.put("channelId", c.channelId);
                    o.put("libId", c.libId);
                    o.put("channelName", c.channelName);
                    o.put("iconUrl", c.iconUrl);
                    o.put("hasMore", c.hasMore);
                    o.put("isDislike", c.isDislike);
                    o.put("type", c.type);
                    lockedArray.add(o);
                }
            }
            // A null lockedChannel becomes "lockedChannel":[], so fromString gives back an empty
            // list rather than null. The same holds for normalChannel.
            root.put("lockedChannel", lockedArray);
            JSONArray normalArray = new JSONArray();
            if (normalChannel != null) {
                for (Channel c : normalChannel) {
                    JSONObject o = new JSONObject();
                    o.put("channelId", c.channelId);
                    o.put("libId", c.libId);
                    o.put("channelName", c.channelName);
                    o.put("iconUrl", c.iconUrl);
                    o.put("hasMore", c.hasMore);
                    o.put("isDislike", c.isDislike);
                    o.put("type", c.type);
                    normalArray.add(o);
                }
            }
            root.put("normalChannel", normalArray);
            // A plain JSONObject does not keep insertion order, so the key order in the text may
            // vary. fromString matches keys by name and ignores order.
            return root.toJSONString();
        }
    }
}
