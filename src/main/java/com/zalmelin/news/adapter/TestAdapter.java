/*
 * Binds YingYongItemInfo entries into activitiy_yingyongtuijian_item rows, each with a name, a
 * description and a remote icon. The caller's ImageLoader loads each icon using
 * ImageLoaderConfig's display options, and all rows share one AnimateFirstDisplayListener. The
 * name view carries the entry's getApkhttp value as its tag.
 */
package com.zalmelin.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmelin.news.R;
import com.zalmelin.news.entity.YingYongItemInfo;
import com.zalmelin.news.image.AnimateFirstDisplayListener;
import com.zalmelin.news.image.ImageLoaderConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.List;

public class TestAdapter extends BaseAdapter{

	private Context ctxt;
	private List<YingYongItemInfo> list;
    private ImageLoader imageLoader;  
    /**
     * One listener instance is created per adapter and passed to every displayImage call.
     */
    private ImageLoadingListener imageLoadingListener = new AnimateFirstDisplayListener();  

	public TestAdapter(Context ctxt, List<YingYongItemInfo> list,
			ImageLoader imageLoader) {
		this.ctxt = ctxt;
		this.list = list;
		this.imageLoader = imageLoader;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vholder;
		if(convertView==null){
			vholder=new ViewHolder();
			// The row is inflated with no parent, so the layout parameters on the XML root are not
			// applied.
			convertView=LayoutInflater.from(ctxt).inflate(R.layout.activitiy_yingyongtuijian_item, null);
			vholder.text_decs=(TextView)convertView.findViewById(R.id.text_decs);
			vholder.text_name=(TextView)convertView.findViewById(R.id.text_name);
			vholder.image_tubiao=(ImageView)convertView.findViewById(R.id.image_tubiao);
			convertView.setTag(vholder);
		}else{
			vholder=(ViewHolder)convertView.getTag();
		}
		YingYongItemInfo obj=list.get(position);
		// The image is requested again on every bind, including on recycled rows, so the icon
		// always follows the entry now bound to the view.
		imageLoader.displayImage(obj.getImage(),
				vholder.image_tubiao, ImageLoaderConfig
				.initDisplayOptions(true),
				imageLoadingListener);
		vholder.text_name.setText(obj.getName());
		// The value from getApkhttp is stored as the name view's tag so other code can read it
		// from the view.
		vholder.text_name.setTag(obj.getApkhttp());
		vholder.text_decs.setText(obj.getDesc());
		return convertView;
	}
	
	
	class ViewHolder{
		public TextView text_name;
		public TextView text_decs;
		public ImageView image_tubiao;
	}

}
