// Stand-in for the SNS share and sign-in SDK (com.share): the listener of a share's answer.
package com.share.sns.http;

import com.share.sns.ShareCode;

public interface OnShareListener {
	void onShareResult(ShareCode result);
}
