/*
 * Result of a submission: a numeric code and a message string, both set and read through plain
 * accessors.
 */
package com.sysazo.huailai.bean;

/**
 * 提交结果：Code 为 0 表示成功，否则显示 Msg。
 */
public class StateEntity {
	private int code;
	private String msg;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
