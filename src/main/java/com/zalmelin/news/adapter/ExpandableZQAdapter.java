package com.zalmelin.news.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmelin.news.R;
import com.zalmelin.news.entity.ZQSPFItem;
import com.zalmelin.news.entity.ZqMatchItem;
import com.zalmelin.news.interfaces.NotifyTextViewSetChanged;
import com.zalmelin.news.interfaces.impl.PublicService;
import com.zalmelin.news.util.Utils;
import com.zalmelin.news.util.ViewHolderUtil;

import java.util.List;
import java.util.Map;

/**
 * 竞彩足球选号页按比赛日期分组的赛事列表（各玩法共用的部分）：items.get(i) 为 groups.get(i) 那一天的
 * 比赛；每场比赛一行，下面是这个玩法的选项（选项名与赔率），点选后把比赛加入或移出已选的列表。
 */
public abstract class ExpandableZQAdapter<T extends ZqMatchItem> extends BaseExpandableListAdapter {
	protected Context context;
	private List<String> groups;
	private List<List<T>> items;
	private NotifyTextViewSetChanged changed;

	/** 一组选项的点选：第 i 个是否选中，点第 i 个 */
	protected interface Options {
		boolean isPicked(int i);

		void toggle(int i);
	}

	public ExpandableZQAdapter(Context context, List<String> groups, List<List<T>> items,
			NotifyTextViewSetChanged changed) {
		this.context = context;
		this.groups = groups;
		this.items = items;
		this.changed = changed;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return items.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return items.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// 分组为 yyyy-MM-dd，显示 MM-dd、星期（场次的前两个字）与比赛数
		String date = groups.get(groupPosition).substring(5, 10);
		String week = items.get(groupPosition).get(0).getCodes()[1].substring(0, 2);
		View view = LayoutInflater.from(context).inflate(R.layout.item_parent, parent, false);
		TextView riqi = ViewHolderUtil.get(view, R.id.list_item_parent_title);
		ImageView icon = ViewHolderUtil.get(view, R.id.list_item_parent_icon);
		riqi.setText(date + " " + week + " " + items.get(groupPosition).size() + "场比赛");
		icon.setImageResource(isExpanded ? R.drawable.list_open : R.drawable.list_close);
		return view;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/** 一场比赛的赔率，依次为胜平负、让球胜平负、总进球、半全场、比分 */
	protected List<String[]> odds(T item) {
		return new PublicService().ajaxTermForPhoneItem(item.getCodes()[16]);
	}

	/** 一场比赛的行：场次、联赛、截止时间、单关标志、主客队与让球；选项放进 R.id.odd_data */
	protected View matchView(T item, boolean danguan, ViewGroup parent) {
		String[] codes = item.getCodes();
		View view = LayoutInflater.from(context).inflate(R.layout.item_zq_match, parent, false);
		ViewHolderUtil.<TextView> get(view, R.id.item_index).setText(codes[1].substring(2, 5));
		TextView itemName = ViewHolderUtil.get(view, R.id.item_name);
		itemName.setText(codes[2]);
		itemName.setTextColor(Color.parseColor(codes[17]));
		ViewHolderUtil.<TextView> get(view, R.id.item_time).setText(codes[7].substring(11, 16) + " 截止");
		ViewHolderUtil.get(view, R.id.iv_danguan_flag).setVisibility(danguan ? View.VISIBLE : View.GONE);
		ViewHolderUtil.<TextView> get(view, R.id.home_team_name).setText(Html.fromHtml(codes[3]));
		ViewHolderUtil.<TextView> get(view, R.id.away_team_name).setText(Html.fromHtml(codes[4]));
		int rang = Integer.parseInt(codes[5]);
		TextView rangNum = ViewHolderUtil.get(view, R.id.rang_num);
		if (rang != 0) {
			rangNum.setText(rang > 0 ? "+" + rang : codes[5]);
			rangNum.setTextColor(context.getResources().getColor(rang > 0 ? R.color.betting_txt_red : R.color.betting_txt_green));
		}
		return view;
	}

	/** 把选项按每行 perRow 个加进 box：选中的为红底白字，未选中的为白底 */
	protected void addOptions(LinearLayout box, String[] names, String[] odds, int perRow, final Options options) {
		LinearLayout row = null;
		for (int i = 0; i < names.length; i++) {
			if (i % perRow == 0) {
				row = new LinearLayout(context);
				box.addView(row);
			}
			TextView cell = (TextView) LayoutInflater.from(context).inflate(R.layout.item_zq_option, row, false);
			if (options.isPicked(i)) {
				Utils.setTextOneLineWithDifferentColorAfter(cell, names[i] + " ", odds[i]);
				cell.setBackgroundResource(R.drawable.shape_red_angle);
			} else {
				Utils.setTextOneLineWithDifferentColorBefore(cell, names[i] + " ", odds[i]);
				cell.setBackgroundResource(R.drawable.shape_white_angle_border);
			}
			final int index = i;
			cell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					options.toggle(index);
				}
			});
			row.addView(cell);
		}
	}

	/**
	 * 点选一个选项：已选的移出 keys、names（可为 null）与赔率 sp，未选的加入；返回点选后是否还有选项。
	 */
	protected static boolean pick(List<String> keys, List<String> names, Map<String, Double> sp, String key,
			String name, String odds) {
		int i = keys.indexOf(key);
		if (i >= 0) {
			keys.remove(i);
			if (names != null) {
				names.remove(i);
			}
			sp.remove(key);
		} else {
			keys.add(key);
			if (names != null) {
				names.add(name);
			}
			sp.put(key, Double.valueOf(odds));
		}
		return !keys.isEmpty();
	}

	/**
	 * 以 keys 为选项的一组（半全场、总进球、比分）：选中的存在 picked（pickedNames 同步存名字，可为 null）
	 * 与赔率 sp 里，点选后有选项的比赛在 selected 里。
	 */
	protected void addKeyedOptions(LinearLayout box, final T item, final String[] keys, final String[] names,
			final String[] odds, int perRow, final List<String> picked, final List<String> pickedNames,
			final Map<String, Double> sp, final List<T> selected) {
		addOptions(box, names, odds, perRow, new Options() {
			@Override
			public boolean isPicked(int i) {
				return picked.contains(keys[i]);
			}

			@Override
			public void toggle(int i) {
				update(selected, item, pick(picked, pickedNames, sp, keys[i], names[i], odds[i]));
			}
		});
	}

	/** 单关胜平负与让球胜平负的三个选项（3、1、0），点选后有选项的比赛在 selected 里 */
	protected <I extends ZQSPFItem> void addSpfOptions(LinearLayout box, final I item, final String[] odds,
			final List<I> selected) {
		final String[] keys = { "3", "1", "0" };
		addOptions(box, new String[] { "胜", "平", "负" }, odds, 3, new Options() {
			@Override
			public boolean isPicked(int i) {
				return item.getOdd_select().contains(keys[i]);
			}

			@Override
			public void toggle(int i) {
				boolean on = !isPicked(i);
				if (i == 0) {
					item.setOdd_home_select(on);
				} else if (i == 1) {
					item.setOdd_draw_select(on);
				} else {
					item.setOdd_away_select(on);
				}
				update(selected, item, pick(item.getOdd_select(), null, item.getOdd_sp(), keys[i], null, odds[i]));
			}
		});
	}

	/** 有选项的比赛加入已选的列表、没有的移出，再刷新列表与页面上的已选场次数 */
	protected <E> void update(List<E> selected, E item, boolean picked) {
		if (picked && !selected.contains(item)) {
			selected.add(item);
		} else if (!picked) {
			selected.remove(item);
		}
		notifyDataSetChanged();
		changed.onClickSetChangedText();
	}
}
