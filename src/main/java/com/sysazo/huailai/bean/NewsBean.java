/*
 * Serializable holder for a list of push messages and a count of them. The count has no accessors
 * and is read or written as a public field.
 */
package com.sysazo.huailai.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 新闻资料实体类
 *
 */
public class NewsBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public List<PushInfo> pushlist;
	
	/**
	 * The Gson name is the same as the field name, so JSON key pushNumber maps straight onto this
	 * field.
	 */
	@SerializedName("pushNumber")
	public int pushNumber;
	
	public List<PushInfo> getPushlist() {
		return pushlist;
	}

	public void setPushlist(List<PushInfo> pushlist) {
		this.pushlist = pushlist;
	}

	
}
