/*
 * Abstract sharing API whose static factory picks a subclass from the device maker found in
 * Build.PRODUCT and Build.MODEL: HTC, Motorola, or the default class for every other maker.
 * Callers get an instance from getTextMsgApi and then call one of the three share methods, each of
 * which starts an activity through the context stored at construction.
 */
package com.sysazo.huailai.systemfunctions;

import android.content.Context;
import android.os.Build;
import android.os.Parcelable;

import java.util.ArrayList;

public abstract class TextMessageApi {
	protected Context mContext;
	private static TextMessageApi msgApi = null;

	public TextMessageApi(Context context) {
		mContext = context;
	}

	/**
	 * A new instance is built on each call and written to msgApi, replacing any earlier one;
	 * getMaker may run twice, once per comparison, giving the same answer both times.
	 */
	public static synchronized TextMessageApi getTextMsgApi(Context context) {
		if (Maker.getMaker(context).equalsIgnoreCase(Maker.HTC)) {
			msgApi = new HTCMsgApi(context);
		} else if (Maker.getMaker(context).equalsIgnoreCase(Maker.MOTO)) {
			msgApi = new MotoMsgApi(context);
		} else {

			msgApi = new AndroidMsgApi(context);
		}
		return msgApi;
	}

	public abstract void shareToSMS(String msg);

	@SuppressWarnings("rawtypes")
	public abstract void shareToMMS(String subject, String text,
			ArrayList<Parcelable> imglist);

	@SuppressWarnings("rawtypes")
	public abstract void shareToEmail(String subject, String text,
			ArrayList<Parcelable> imglist);

	static class Maker {
		public static final String HTC = "htc";
		public static final String MEIZU = "meizu";
		public static final String LG = "lg";
		public static final String SAM = "sam";
		public static final String MOTO = "moto";
		public static final String SONY = "sony";
		public static final String OTHER = "other";

		/**
		 * Tests the keys in a fixed order and returns the first found in the lowercased product or
		 * model, so a device whose strings contain both "htc" and "moto" counts as HTC; a model
		 * such as "nexus" matches nothing and yields OTHER.
		 */
		private static String getMaker(Context context) {
			String product = Build.PRODUCT.toLowerCase();
			String model = Build.MODEL.toLowerCase();
			return contain(product, model, HTC) ? HTC : contain(product, model,
					MOTO) ? MOTO : contain(product, model, MEIZU) ? MEIZU
					: contain(product, model, LG) ? LG : contain(product, model,
							SAM) ? SAM : contain(product, model, SONY) ? SONY
							: OTHER;
		}

		/**
		 * Substring test, not a word match: true when key occurs anywhere in either string, so
		 * "lg" also matches any name that merely contains those two letters.
		 */
		private static boolean contain(String product, String model, String key) {
			int productIndex = product.indexOf(key);
			int modelIndex = model.indexOf(key);
			return (productIndex != -1 || modelIndex != -1);
		}
	}

}
