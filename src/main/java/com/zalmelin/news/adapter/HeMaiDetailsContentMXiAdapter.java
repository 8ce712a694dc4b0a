/*
 * Shows each MyLottery as a scheme-detail row. Its content string, split on "|", gives the play
 * type, the selections and the pass types, and getMultiple fills the multiple cell. Rows reuse a
 * ViewHolder kept in the view's tag.
 */
package com.zalmelin.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmelin.news.R;
import com.zalmelin.news.entity.MyLottery;

import java.util.List;

public class HeMaiDetailsContentMXiAdapter extends BaseAdapter{
	
	private Context ctxt;
	
	private List<MyLottery> list;

	public HeMaiDetailsContentMXiAdapter(Context ctxt, List<MyLottery> list) {
	this.ctxt = ctxt;
	this.list = list;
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
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(ctxt).inflate(R.layout.user_jincai_content_item_mingxi, null);
			viewHolder.txt_fanganmingxi = (TextView) convertView.findViewById(R.id.txt_fanganmingxi);
			viewHolder.txt_beishu = (TextView) convertView.findViewById(R.id.txt_beishu);
			viewHolder.txt_chuanguan = (TextView) convertView.findViewById(R.id.txt_chuangguan);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MyLottery obj = list.get(position);
		String content = obj.getContent();
		// Content with a "|" must split into at least three parts (play codes, selections, pass
		// types), or reading contents[2] throws. Content without a "|" shows only the multiple.
		if (content.contains("|")) {
			String[] contents = content.split("\\|");
			// Pass types such as "2*1,3*1" become "2串1" and "3串1" on separate lines, and a lone
			// "1*1" is shown as "单关".
			String chuanguan = contents[2].replace("*", "串").replace(",", "\n");
			if (chuanguan.equals("1串1")) {
				chuanguan = "单关";
			}
			// longer codes containing "SF" are replaced before "SF" itself
			String gameName = (contents[0].replace("JQS", "总进球")).replace("RSPF", "让球胜平负").replace("SPF", "胜平负").replace("HH", "混投")
					.replace("CBF", "比分").replace("BQC", "半全场").replace("SXP", "上下单双")
					.replace("RFSF", "让分胜负").replace("DXF", "大小分").replace("SFC", "胜分差").replace("SF", "胜负");
			// Each comma in the selections is kept and followed by a line break, so every pick
			// sits on its own line. RSPF is replaced before SPF so that its longer code is not
			// split.
			viewHolder.txt_fanganmingxi.setText(gameName+"|"+contents[1].replace(",", ",\n"));
			viewHolder.txt_beishu.setText(obj.getMultiple());
			viewHolder.txt_chuanguan.setText(chuanguan);
		} else {
			viewHolder.txt_fanganmingxi.setText("");
			viewHolder.txt_beishu.setText(obj.getMultiple());
			viewHolder.txt_chuanguan.setText("");
		}
	
		return convertView;
	}
	
	
	class ViewHolder {
		public TextView txt_fanganmingxi;
		public TextView txt_beishu;
		public TextView txt_chuanguan;
	}

}
