// Stand-in for the SNS share and sign-in SDK (com.share): the sign-in settings of one network, given to SNSLoginActivity (extra "oauth") and ShareFactory.
package com.share.sns.bean;

import com.share.sns.SNSType;

import java.io.Serializable;

public class OAuth implements Serializable {
	private static final long serialVersionUID = 1L;

	private final SNSType mType;

	public OAuth(SNSType type) {
		mType = type;
	}

	public SNSType getType() {
		return mType;
	}
}
