/*
 * One comment: its creation time and its text, both kept as strings exactly as received, with no
 * parsing of the time.
 */
package com.sysazo.huailai.bean;

/**
 * 一条评论。
 */
public class CommentEntity {
	private String createTime;
	private String words;

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getWords() {
		return words;
	}

	public void setWords(String words) {
		this.words = words;
	}
}
