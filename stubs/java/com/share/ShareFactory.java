// Stand-in for the SNS share and sign-in SDK (com.share): gives the share service of a network.
package com.share;

import com.share.sns.bean.OAuth;

public class ShareFactory {
	public static Share4SNS getShare4SNS(OAuth oauth) {
		return new Share4SNS();
	}
}
