// Stand-in for the SNS share and sign-in SDK (com.share): the account a sign-in gives. It has no picture or place.
package com.share.sns.bean;

import java.io.Serializable;

public class User implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String mUid;
	private final String mName;

	public User(String uid, String name) {
		mUid = uid;
		mName = name;
	}

	public String getUid() {
		return mUid;
	}

	public String getName() {
		return mName;
	}

	public Object getHeader() {
		return "";
	}

	public String getLocation() {
		return "";
	}
}
