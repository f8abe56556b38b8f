/*
 * Wraps a list of ImageView objects. The list starts empty and is public, so callers can change or
 * replace it directly.
 */
package com.sysazo.huailai.bean;

import android.widget.ImageView;

import java.util.ArrayList;

public class ImageBean {
	
	public ArrayList<ImageView> iBeanList=new ArrayList<ImageView>();

	public ArrayList<ImageView> getiBeanList() {
		return iBeanList;
	}

	public void setiBeanList(ArrayList<ImageView> iBeanList) {
		this.iBeanList = iBeanList;
	}
	
}
