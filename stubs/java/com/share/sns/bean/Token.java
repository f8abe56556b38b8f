// Stand-in for the SNS share and sign-in SDK (com.share): the access token a sign-in gives.
package com.share.sns.bean;

import java.io.Serializable;

public class Token implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String mToken;

	public Token(String token) {
		mToken = token;
	}

	public String getToken() {
		return mToken;
	}
}
