/*
 * Fills each row of the discovery list from a DiscoveryItemInfo: an icon resource, a title, and a
 * comment rendered from HTML.
 */
package com.zalmelin.news.adapter;

import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmelin.news.R;
import com.zalmelin.news.entity.DiscoveryItemInfo;

import java.util.List;

/**
 * 发现页的各行：图标、名称与说明。
 */
public class DiscoveryAdapter extends ArrayAdapter<DiscoveryItemInfo> {

	public DiscoveryAdapter(FragmentActivity ctxt, List<DiscoveryItemInfo> list) {
		super(ctxt, R.layout.item_discovery, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// item_discovery is inflated only when there is no recycled row. A recycled row has all
		// three views overwritten, so nothing from its old position stays visible.
		if (convertView == null) {
			// Passing parent with attachToRoot false gives the row layout params from the list
			// without adding it to the list.
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_discovery, parent, false);
		}
		DiscoveryItemInfo info = getItem(position);
		((ImageView) convertView.findViewById(R.id.img_discovery_icon)).setImageResource(info.getIcon());
		((TextView) convertView.findViewById(R.id.tv_discovery_name)).setText(info.getTitle());
		((TextView) convertView.findViewById(R.id.tv_discovery_comment)).setText(Html.fromHtml(info.getComment()));
		return convertView;
	}
}
