/*
 * Supplies one full-size ImageView page for each HdIndexRecords entry to a ViewPager, loads each
 * page's image through the given ImageLoader, and tags the view with its record. Clicks on any
 * page go through this adapter's onClick to the ImageViewListener, which receives the tapped view
 * and can read the record back from its tag. Pages are added in instantiateItem and removed in
 * destroyItem. The view itself is the page key that isViewFromObject matches. The images array is
 * stored, but the page count and page content come from list.
 */
package com.zalmelin.news.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.zalmelin.news.entity.HdIndexRecords;
import com.zalmelin.news.image.AnimateFirstDisplayListener;
import com.zalmelin.news.image.ImageLoaderConfig;
import com.litesuits.android.log.Log;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter implements View.OnClickListener {

	private String[] images;
	private Context context;
	private ImageLoader imageLoader;
	private List<HdIndexRecords> list;
	private ImageViewListener listener;
	private ImageLoadingListener imageLoadingListener = new AnimateFirstDisplayListener();

	public ViewPagerAdapter(String[] images, Context context,
			ImageLoader imageLoader,List<HdIndexRecords> list,ImageViewListener listener) {
		this.images = images;
		this.context = context;
		this.imageLoader = imageLoader;
		this.list=list;
		this.listener=listener;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This works because instantiateItem returns the view itself as the page key.
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// The default returns POSITION_UNCHANGED, so notifyDataSetChanged does not rebuild pages
		// that already exist.
		return super.getItemPosition(object);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		HdIndexRecords obj=list.get(position);
		// FILL_PARENT layout parameters make the view fill the page, and FIT_XY stretches the
		// image to those bounds regardless of its aspect ratio.
		imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT,
				Gallery.LayoutParams.FILL_PARENT));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setFocusable(false);
		imageView.setFocusableInTouchMode(false);
		imageView.setOnClickListener(this);
		// The record is stored as the tag so the click listener can tell which page was tapped.
		imageView.setTag(obj);

		Log.i("viewpager---------------", obj.getName());

		imageLoader.displayImage(obj.getImage(), imageView, ImageLoaderConfig
				.initDisplayOptions(true), imageLoadingListener);
		// The pager only holds a few children, so the page position is not a valid child index
		((ViewPager) container).addView(imageView);
		return imageView;
	}

	@Override
	public void onClick(View v) {  
        // listener must not be null, or a tap throws NullPointerException.
        listener.onImageClick(v);   
    } 
	
	/**
	 * Implemented by the code that builds the adapter, to react when a page is tapped.
	 */
	public interface ImageViewListener{   
        public void onImageClick(View v);   
    } 

}
