package com.rallerel.imgo.draggrad.framework;

/**
 * {@link DragGridView}的adapter需要实现的接口。
 */
public interface DragGridAdapter {

	/** 把dragPosition的条目移到nowPosition，其间的条目依次顺移。 */
	void reorderItems(int dragPosition, int nowPosition);

	/** 隐藏正在拖动的条目，-1 表示不隐藏。 */
	void setHiddenPosition(int position);
}
