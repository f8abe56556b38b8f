/*
 * Holds one page of comments: the total comment count, the current page number and the comments on
 * that page. It has plain getters and setters with no defaults, so the list stays null until it is
 * set.
 */
package com.sysazo.huailai.bean;

import java.util.List;

public class CommentListEntity {
	
	private int totalCoumt; //总评论数目
	
	private int currPage;   //当前页码由1开始
	
	private List<CommentEntity> commmentList; //评论

	public int getTotalCoumt() {
		return totalCoumt;
	}

	public void setTotalCoumt(int totalCoumt) {
		this.totalCoumt = totalCoumt;
	}

	public int getCurrPage() {
		return currPage;
	}

	public void setCurrPage(int currPage) {
		this.currPage = currPage;
	}

	public List<CommentEntity> getCommmentList() {
		return commmentList;
	}

	public void setCommmentList(List<CommentEntity> commmentList) {
		this.commmentList = commmentList;
	}
	
}
