/*
 * Builds Universal Image Loader display options that cache in memory and on disk, and can use one
 * placeholder drawable while loading, for empty URIs and on failure.
 */
package com.zalmelin.news.image;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalmelin.news.R;

/**
 * 图片加载显示设置
 */
public class ImageLoaderConfig {

	/**
	 * 内存、磁盘缓存的显示设置
	 * 
	 * @param isShowDefault 加载中、地址为空、加载失败时是否显示默认图
	 */
	public static DisplayImageOptions initDisplayOptions(boolean isShowDefault) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true);
		if (isShowDefault) {
			builder.showStubImage(R.drawable.image_loading_default)
					.showImageForEmptyUri(R.drawable.image_loading_default)
					.showImageOnFail(R.drawable.image_loading_default);
		}
		return builder.build();
	}
}
