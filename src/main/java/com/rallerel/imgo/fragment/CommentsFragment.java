package com.rallerel.imgo.fragment;

/**
 * 评论页Fragment，用作评论相关日志的标签
 */
public class CommentsFragment extends BaseFragment {
}
