/*
 * Push message carrying only a title and a content string.
 */
package com.sysazo.huailai.bean;

import java.io.Serializable;

/**
 * 推送消息。作为 Serializable extra "pushinfo" 传递，Gson 也按字段名读取它。
 */
public class PushInfo implements Serializable {

	/**
	 * Pinned so the serialized form does not depend on a computed default id; change it only when
	 * the fields change incompatibly.
	 */
	private static final long serialVersionUID = 1L;

	private String title;
	private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
