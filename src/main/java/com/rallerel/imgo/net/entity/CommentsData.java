/*
 * Comment list answer. A reply holds the comment it answers in originComment, a nested object of
 * the same class. A comment that answers none leaves that field null.
 */
package com.rallerel.imgo.net.entity;

import java.util.List;

/**
 * 评论列表接口数据
 * 
 */
public class CommentsData extends JsonEntity {
	public List<CommentInfo> data;

	/**
	 * 评论
	 */
	public static class CommentInfo {
		public int commentId;
		public int videoId;
		public String videoName;
		/**
		 * 评论内容
		 */
		public String comment;
		/**
		 * 评论人
		 */
		public String commentBy;
		/**
		 * 评论人头像
		 */
		public String commentAvatar;
		public String date;
		/**
		 * 来源设备
		 */
		public String from;
		/**
		 * 赞数
		 */
		public int up;
		/**
		 * 是否已赞
		 */
		public boolean uped;
		/**
		 * 被回复的评论
		 */
		public CommentInfo originComment;
	}
}
