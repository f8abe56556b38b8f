// Stand-in for the SNS share and sign-in SDK (com.share): posts to a network. Nothing leaves the phone: a text
// is OK the first time it is shared with a token, REPEAT after that (remembered for the life of the
// process), and FAIL without a token or text.
package com.share;

import com.share.sns.ShareCode;
import com.share.sns.bean.Token;

import java.util.HashSet;
import java.util.Set;

public class Share4SNS {
	private static final Set<String> sShared = new HashSet<String>();

	Share4SNS() {
	}

	public ShareCode shareText(Token token, String text) {
		if (token == null || text == null || text.length() == 0) {
			return ShareCode.FAIL;
		}
		return sShared.add(token.getToken() + "\n" + text) ? ShareCode.OK : ShareCode.REPEAT;
	}

	public ShareCode shareImageText(Token token, String text, String imageFilePath) {
		return shareText(token, text);
	}
}
