package com.rallerel.imgo.net.entity;

import java.util.List;

/**
 * 演唱会详情类
 * 
 */
public class PlayerConcertLive$ConcertDetail {
	public int commentId;
	public String name;
	public String desc;
	public int reviewState;
	public String redirectUrl;
	public String commentType;
	public List<VideoUrlInfo> videoSources;
	/**
	 * middle is a list, while bottom is a single AuthButtons value.
	 */
	public List<PlayerConcertLive$AuthButtons> middle;
	public PlayerConcertLive$AuthButtons bottom;
}
