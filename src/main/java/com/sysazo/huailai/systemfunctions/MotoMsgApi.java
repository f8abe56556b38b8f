/*
 * Motorola variant that sends SMS and MMS to the Motorola conversations compose activity by class
 * name instead of the stock messaging app, with MMS images typed image/jpeg. Email builds the same
 * intent as the default class. As in the base class, one image goes as a single EXTRA_STREAM and
 * more than one as a list under ACTION_SEND_MULTIPLE.
 */
package com.sysazo.huailai.systemfunctions;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import java.util.ArrayList;

public class MotoMsgApi extends AndroidMsgApi {

	public MotoMsgApi(Context context) {
		super(context);
	}

	@Override
	public void shareToSMS(String msg) {
		// As in the default SMS path, no NEW_TASK flag is set, so mContext needs to be an activity
		// context here.
		Intent i = new Intent();
		i.setClassName("com.motorola.blur.conversations",
				"com.motorola.blur.conversations.ui.ComposeMessageActivity");
		i.setAction(Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_TEXT, msg);
		mContext.startActivity(i);
	}

	@Override
	public void shareToMMS(String subject, String text,
			ArrayList<Parcelable> imglist) {
		Intent i;
		// The action has to be chosen before the extras because the Intent is built with it; a
		// list of exactly one image still uses ACTION_SEND.
		if (imglist != null && imglist.size() > 1) {
			i = new Intent(Intent.ACTION_SEND_MULTIPLE);
		} else {
			i = new Intent(Intent.ACTION_SEND);
		}
		i.setClassName("com.motorola.blur.conversations",
				"com.motorola.blur.conversations.ui.ComposeMessageActivity");
		i.putExtra("subject", subject);
		i.putExtra("sms_body", text);
		if (imglist != null && imglist.size() > 0) {
			i.setType("image/jpeg");
			if (imglist.size() > 1) {
				i.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imglist);
			} else {
				i.putExtra(Intent.EXTRA_STREAM, imglist.get(0));
			}
		}
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);
	}

	@Override
	public void shareToEmail(String sublect, String text,
			ArrayList<Parcelable> imglist) {
		Intent i;
		if (imglist != null && imglist.size() > 1) {
			i = new Intent(Intent.ACTION_SEND_MULTIPLE);
		} else {
			i = new Intent(Intent.ACTION_SEND);
		}
		i.putExtra(Intent.EXTRA_SUBJECT, sublect);
		i.putExtra(Intent.EXTRA_TEXT, text);
		i.setType("text/plain");
		if (imglist != null && imglist.size() > 0) {
			i.setType("image/*");
			if (imglist.size() > 1) {
				i.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imglist);
			} else {
				i.putExtra(Intent.EXTRA_STREAM, imglist.get(0));
			}

		}
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// 如果没有安装邮箱的话，往往会崩溃
		mContext.startActivity(i);
	}

}
