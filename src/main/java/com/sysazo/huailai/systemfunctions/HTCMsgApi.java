/*
 * HTC variant that keeps the inherited SMS path, sends MMS with the
 * "android.intent.action.SEND_MSG" action and no component, and sends email as a plain ACTION_SEND
 * carrying the extra "fromTaoMirror". Both overrides attach only the first image and cast it to
 * Uri, so that element must be a Uri or the cast throws ClassCastException.
 */
package com.sysazo.huailai.systemfunctions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import java.util.ArrayList;

public class HTCMsgApi extends AndroidMsgApi {

	// SMS 是android的了

	public HTCMsgApi(Context context) {
		super(context);
	}

	@Override
	public void shareToMMS(String subject, String text,
			ArrayList<Parcelable> imglist) {
		final String MMS_ACTIPN = "android.intent.action.SEND_MSG";
		Intent intent = new Intent();
		intent.setAction(MMS_ACTIPN);
		intent.putExtra("subject", subject);
		intent.putExtra("sms_body", text);
		// Only imglist.get(0) is attached even when the list holds several images, always typed
		// image/jpeg.
		if (imglist != null && imglist.size() > 0) {
			intent.setType("image/jpeg");
			Uri uri = (Uri) imglist.get(0);
			intent.putExtra(Intent.EXTRA_STREAM, uri);
		}
		mContext.startActivity(intent);
	}

	@Override
	public void shareToEmail(String subject, String text,
			ArrayList<Parcelable> imglist) {
		Intent i = new Intent(Intent.ACTION_SEND);
		i.putExtra("fromTaoMirror", true);
		i.putExtra(Intent.EXTRA_SUBJECT, subject);
		i.putExtra(Intent.EXTRA_TEXT, text);
		i.setType("text/plain");
		if (imglist != null && imglist.size() > 0) {
			i.setType("image/*");
			Uri uri = (Uri) imglist.get(0);
			i.putExtra(Intent.EXTRA_STREAM, uri);
		}
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);

	}

}
