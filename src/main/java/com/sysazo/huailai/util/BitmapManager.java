/*
 * Singleton cache of decoded bitmaps, keyed by path and sample size and held through
 * SoftReference. The system can reclaim them under memory pressure, after which they are decoded
 * again on the next request. getReflecBitmap builds on getNormalBitmap at sample size 1.
 */
package com.sysazo.huailai.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 从文件解码图片并按路径和缩放比例缓存。
 */
public class BitmapManager {
	private static BitmapManager instance;
	private HashMap<String, SoftReference<Bitmap>> pool = new HashMap<String, SoftReference<Bitmap>>();

	public static synchronized BitmapManager getInstance() {
		if (instance == null) {
			instance = new BitmapManager();
		}
		return instance;
	}

	/**
	 * 文件不存在或无法解码时返回 null
	 */
	public synchronized Bitmap getNormalBitmap(String path, int inSampleSize) {
		// Example: path /a.png at sample size 2 is cached under "/a.png#2", separately from the
		// full-size "/a.png#1".
		String key = path + "#" + inSampleSize;
		SoftReference<Bitmap> ref = pool.get(key);
		Bitmap bitmap = ref == null ? null : ref.get();
		if (bitmap == null) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = inSampleSize;
			// A null result is not cached, so a missing file is tried again on every call.
			bitmap = BitmapFactory.decodeFile(path, opts);
			if (bitmap != null) {
				pool.put(key, new SoftReference<Bitmap>(bitmap));
			}
		}
		return bitmap;
	}

	/**
	 * 带倒影的图片，倒影取原图高度的 1/reflecRate；无法解码时返回 null
	 */
	public Bitmap getReflecBitmap(String path, int reflecRate) {
		Bitmap bitmap = getNormalBitmap(path, 1);
		// The reflection is built anew on every call and is not cached.
		return bitmap == null ? null : ImageUtil.reflectionImage(bitmap, 4, reflecRate);
	}

	/**
	 * 只清空缓存：图片可能仍显示在别的界面上，所以不回收；之后仍可继续使用
	 */
	public synchronized void destroyPool() {
		pool.clear();
	}
}
