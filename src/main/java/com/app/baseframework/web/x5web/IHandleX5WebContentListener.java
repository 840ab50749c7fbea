package com.app.baseframework.web.x5web;

import android.view.View;

import com.tencent.smtt.sdk.WebView;

/**
 * Describe:处理web内容的回调
 */

public interface IHandleX5WebContentListener
{
	/**
	 * 是否需要添加默认的更多按钮
	 */
	public boolean isAddDefaultMoreBtn();
	
	/**
	 * 控制标题栏隐藏
	 * @param hide
	 */
	public void onChangeTitleBarHidden(boolean hide);

	/**
	 * 控制更多界面中标题栏显示隐藏
	 * @param hide
	 */
	public void onChangeMoreHeaderShow(boolean hide);
	
	/**
	 * 控制悬浮窗标题栏显示隐藏
	 * @param hide
	 */
	public void onChangeBubbleHeaderHidden(boolean hide);

	/**
	 * 控制显示右侧按钮
	 * @param isShow
	 */
	public void onShowRightBtn(boolean isShow);
	
	/**
	 * 显示等待动画
	 * @param show
	 */
	public void onShowWaitingView(boolean show);

	/**
	 * 改变标题栏的内容
	 * @param newTitle
	 */
	public void onChangeTitleContent(String newTitle);

	/**
	 * 自动改变标题栏的内容
	 * @param newTitle
	 */
	public void onAutoChangeTitleContent(String newTitle);
	
	/**
	 * 页面加载进度变化
	 * @param v
	 * @param wv
	 * @param newprogress
	 * @return progressbar变化标志位
	 */
	public boolean onProgressChange(View v, WebView wv, int newprogress);

	/**
	 * 改变气泡类型
	 * @param type 气泡类型
	 */
	public void onChangeBubbleType(int type);
}
