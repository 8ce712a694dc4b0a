/*
 * Fades an image in only the first time its URI finishes loading in this process. The static set
 * records URIs, and add returns false for one seen before, so later loads show without animation.
 */
package com.zalmelin.news.image;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 图片第一次显示时淡入，之后（缓存中）直接显示
 */
public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

	/**
	 * Static, so every listener instance shares it; it is synchronized, and nothing here removes
	 * entries.
	 */
	private static final Set<String> displayedImages = Collections.synchronizedSet(new HashSet<String>());

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null && displayedImages.add(imageUri)) {
			// The fade lasts 500 ms.
			FadeInBitmapDisplayer.animate((ImageView) view, 500);
		}
	}
}
