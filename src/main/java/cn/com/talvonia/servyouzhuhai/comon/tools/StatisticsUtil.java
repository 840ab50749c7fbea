package cn.com.talvonia.servyouzhuhai.comon.tools;

import android.content.Context;

import com.app.baseframework.base.BaseApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class StatisticsUtil {
	public StatisticsUtil() {

	}

	/**
	 * 统计次数
	 * 
	 * @param eventId
	 */
	public static void onEvent(String eventId) {
		// The overloads without a context pass BaseApplication.app.
		onEvent(BaseApplication.app, eventId);
	}

	/**
	 * 统计标识出现次数
	 * 
	 * @param eventId
	 * @param params
	 */
	public static void onEvent(String eventId, HashMap<String, String> params) {
		onEvent(BaseApplication.app, eventId, params);
	}

	/**
	 * 统计次数
	 * 
	 * @param context
	 * @param eventId
	 */
	public static void onEvent(Context context, String eventId) {
		MobclickAgent.onEvent(context, eventId);
	}

	/**
	 * 统计标识出现次数
	 * 
	 * @param context
	 * @param eventId
	 * @param attributes
	 */
	public static void onEvent(Context context, String eventId,
							   HashMap<String, String> attributes) {
		MobclickAgent.onEvent(context, eventId, attributes);
	}
	/**
	 *
	 * @param context
	 * @param event_id
	 * @param map
	 * 自定义事件接口（用于自定义函数）
	 */
	public static void onEventObject(Context context,String event_id,Map<String, Object> map){
		MobclickAgent.onEventObject(context, event_id, map);
	}

}
