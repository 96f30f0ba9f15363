/*
 * Contract for the pull-to-refresh views: query whether header or footer tasks are running, start
 * a header task, and reset either end.
 */
package com.wp.common.ui.views.slidviews;

public interface ISlideView {

	/**
	 * 是否有正在执行的下拉刷新任务
	 */
	boolean isHeadInTask();

	/**
	 * 清除头部包括修改头部配置，移除头部任务等
	 */
	void clearHeader();

	/**
	 * 开始头部刷新任务
	 */
	void startHeadTask(Object... obj);

	/**
	 * 是否有正在执行的上拉加载任务
	 */
	boolean isFootInTask();

	/**
	 * 清除底部包括修改底部配置，移除底部任务等
	 */
	void clearFooter();

}
