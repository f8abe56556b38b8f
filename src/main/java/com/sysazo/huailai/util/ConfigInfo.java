/*
 * Mutable static fields shared by all screens with no synchronisation, so the code that writes
 * them and the code that reads them must agree on thread and timing.
 */
package com.sysazo.huailai.util;

import com.share.sns.SNSType;
import com.share.sns.bean.OAuth;
import com.sysazo.huailai.bean.ContentEntity;

import java.util.List;

/**
 * 各界面共用的运行时数据。
 */
public class ConfigInfo {
	/**
	 * 非首次启动时 get_navigation 的返回内容
	 */
	public static String navigation_respond;
	/**
	 * 最近一次定位的纬度、经度，未定位时为 0
	 */
	public static double mLatitude;
	public static double mLongtitude;
	public static String city;
	/**
	 * 地图标注的文字，null 时用标题
	 */
	public static String mymark;
	/**
	 * MapListLocationActivity plots toatalContentList only when this is 2.
	 */
	public static int maptype;
	/**
	 * Read by MapListLocationActivity to place content markers; null means no content markers.
	 */
	public static List<ContentEntity> toatalContentList;
	/**
	 * 各 SNS 的授权配置，交给 ShareFactory.getShare4SNS 和 extra "oauth"
	 */
	public static OAuth sinaOauth = new OAuth(SNSType.SINA);
	public static OAuth tencentOauth = new OAuth(SNSType.TENCENT);
	public static OAuth renrenOauth = new OAuth(SNSType.RENREN);
}
