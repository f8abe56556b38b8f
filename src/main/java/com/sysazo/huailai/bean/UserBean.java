/*
 * Serializable record of a social-network user: identity, profile, SNS type and token, plus
 * location, content and a bitmap. Each @SerializedName matches its field name, so Gson uses the
 * field names as JSON keys. Only type and token have accessors; everything else is a public field.
 */
package com.sysazo.huailai.bean;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;
import com.share.sns.SNSType;
import com.share.sns.bean.Token;

import java.io.Serializable;

public class UserBean implements Serializable {
	
	private static final long serialVersionUID = -1396420409042564012L;

	@SerializedName("user_id")
	public String user_id;
	
	@SerializedName("headicon")
	public String headicon;
	
	@SerializedName("nickname")
	public String nickname;
	
	@SerializedName("secret")
	public String secret;
	
	@SerializedName("type")
	public SNSType type;
	
	@SerializedName("token")
	public Token token;
	
	@SerializedName("location")
	public String location;
	
	@SerializedName("content")
	public String content;
	
	@SerializedName("bitmap")
	public Bitmap bitmap;
	
	public Context context;

	public SNSType getType() {
		return type;
	}

	public void setType(SNSType type) {
		this.type = type;
	}

	public Token getToken() {
		return token;
	}

	public void setToken(Token token) {
		this.token = token;
	}
	
}
