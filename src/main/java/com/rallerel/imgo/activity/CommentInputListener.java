/*
 * The host implements these so the comment views can open the reply box for a given comment and
 * close it.
 */
package com.rallerel.imgo.activity;

/**
 * 评论输入框的宿主：回复某条评论时打开输入框，键盘收起时关闭。
 */
public interface CommentInputListener {

	/** 回复 commentId 的评论，输入框提示 "回复 name:" */
	void showCommentInput(int commentId, String name);

	void hideCommentInput();
}
