package com.pridelin.WeatherForecast.util;

import android.app.Activity;
import android.view.View;

import co.mobiwise.materialintro.view.MaterialIntroView;

/**
 * 引导助手类
 */
public class GuideHelper {
	/**
	 * 显示引导
	 * @param activity 当前页面activity
	 * @param targetView 引导目标控件
	 * @param messageDismissListener 点击监听
	 * @param usageId 对某一个控件的某一次的引导，里面的id不要重复
	 * @param infoText 介绍的文字内容
	 * @param dismissOnTouch 点击一下引导提示区域是否消失
	 */
	public static void showGuide(Activity activity, View targetView, String usageId, String infoText,
			boolean dismissOnTouch, co.mobiwise.materialintro.a.c messageDismissListener) {
		// AppLogger discards this. targetView must still be non-null, or getId throws before the
		// guide is built.
		AppLogger.logMessage("targetView.getId()-----------" + targetView.getId());
		new MaterialIntroView.a_2(activity)
				.b(true)
				.a(co.mobiwise.materialintro.c.c.CENTER)
				.a(co.mobiwise.materialintro.c.b_2.MINIMUM)
				.a(200)
				.a(true)
				.c(dismissOnTouch) // 点击一下是否消失
				.a((CharSequence) infoText) // 提示文字
				.a(targetView) // 引导目标控件
				.a(usageId) // 唯一ID
				.a(messageDismissListener) // 点击监听
				.b();
	}
}
