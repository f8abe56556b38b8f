/*
 * Default TextMessageApi that shares by starting activities with send intents: SMS and MMS go
 * straight to the stock messaging compose screen named by class, while email leaves the choice of
 * handler to the system. The image count picks the intent form: more than one image uses
 * ACTION_SEND_MULTIPLE with a list extra, exactly one uses ACTION_SEND with a single stream extra.
 */
package com.sysazo.huailai.systemfunctions;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import java.util.ArrayList;

public class AndroidMsgApi extends TextMessageApi {

	public AndroidMsgApi(Context context) {
		super(context);
	}

	@Override
	public void shareToSMS(String msg) {
		Intent i = new Intent();
		// Naming the component directly means startActivity throws ActivityNotFoundException on
		// devices without that activity; no NEW_TASK flag is added here, so mContext needs to be
		// an activity context for this call.
		i.setClassName("com.android.mms",
				"com.android.mms.ui.ComposeMessageActivity");
		i.setAction(Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_TEXT, msg);
		mContext.startActivity(i);
	}

	@Override
	public void shareToMMS(String subject, String text,
			ArrayList<Parcelable> imglist) {
		Intent i;
		if (imglist != null && imglist.size() > 1) {
			i = new Intent(Intent.ACTION_SEND_MULTIPLE);
		} else {
			i = new Intent(Intent.ACTION_SEND);
		}
		i.setClassName("com.android.mms",
				"com.android.mms.ui.ComposeMessageActivity");
		i.putExtra("subject", subject);
		i.putExtra("sms_body", text);
		if (imglist != null && imglist.size() > 0) {
			i.setType("image/*");
			if (imglist.size() > 1) {
				i.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imglist);
			} else {
				i.putExtra(Intent.EXTRA_STREAM, imglist.get(0));
			}

		}
		// NEW_TASK lets the activity be started from a non-activity context such as the
		// application context.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);
	}

	@Override
	public void shareToEmail(String subject, String text,
			ArrayList<Parcelable> imglist) {
		Intent i;
		// No component is set, so the system picks the mail handler. With no images the text goes
		// as text/plain.
		if (imglist != null && imglist.size() > 1) {
			i = new Intent(Intent.ACTION_SEND_MULTIPLE);
		} else {
			i = new Intent(Intent.ACTION_SEND);
		}
		i.putExtra(Intent.EXTRA_SUBJECT, subject);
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
		mContext.startActivity(i);

	}

}
