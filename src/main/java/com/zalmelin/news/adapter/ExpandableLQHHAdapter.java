/*
 * Drives a two-level basketball betting list: each group is a match day, and each child is a match
 * whose four plays (胜负, 让分胜负, 大小分, 胜分差) can be picked by tapping odds in the row or through a
 * popup dialog. Each match is an LqHHItem whose codes array carries raw fields: codes[15] is split
 * by PublicService into per-play odds lists, and codes[7] and codes[18] hold one flag character
 * per play. Row taps change the item directly. The dialog edits a parallel DataHolder from datas
 * instead, which confirm copies into the item and cancel reconciles from it. Every committed
 * change goes through addItem, which keeps the shared Utils.LQ_HH_ITEM_LIST in step, redraws the
 * list and notifies the listener.
 */
package com.zalmelin.news.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmelin.news.R;
import com.zalmelin.news.dialog.LQHHDialog;
import com.zalmelin.news.entity.LqHHItem;
import com.zalmelin.news.interfaces.NotifyTextViewSetChanged;
import com.zalmelin.news.interfaces.impl.PublicService;
import com.zalmelin.news.util.Utils;
import com.zalmelin.news.util.ViewHolderUtil;
import com.litesuits.android.log.Log;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *竞彩篮球的Adapter_child适配器
 */
public class ExpandableLQHHAdapter  extends BaseExpandableListAdapter {

	/**
	 * Used to inflate rows, build dialogs and read colour resources.
	 */
	private Context context;
	/**
	 * Group header strings. getGroupView shows characters 5 to 9 of each, so each must be at least
	 * 10 characters long.
	 */
	private List<String> groups;
	/**
	 * Told after every change that addItem commits, so the owner can refresh its own selection
	 * text.
	 */
	private NotifyTextViewSetChanged changed;
	/**
	 * Matches per group, indexed in parallel with groups. getGroupView reads the first match of
	 * each group, so a shown group must not be empty.
	 */
	private List<List<LqHHItem>> items;
	/**
	 * Dialog opened by the most recent tap on a row's select button. showNoData and the
	 * creatTextView helpers look up views in it, so it must be assigned before they run.
	 */
	private LQHHDialog hhDialog;
	/**
	 * Scratch selection state: one DataHolder per match, in the same [group][child] shape as
	 * items. The dialog edits these copies, so the item only changes when confirm copies them
	 * back.
	 */
	private List<ArrayList<DataHolder>>datas;
	/**
	 * Formats odds with exactly two decimals and no forced leading zero, so 1.7 becomes "1.70" and
	 * 0.85 becomes ".85".
	 */
	private DecimalFormat df = new DecimalFormat("#.00");
    /**
     * Play names in the same order as the four flag characters of codes[7] and codes[18]. Each
     * ends with 、 so dgPrompt can concatenate them and then strip the last separator.
     */
    private String[] desc = {"胜负、","让分胜负、","大小分、","胜分差、"};

	/**
	 * Builds one empty DataHolder per match. datas is sized only here, so matches added to items
	 * afterwards have no holder, and their index lookups into datas would fail.
	 */
	public ExpandableLQHHAdapter(Context context, List<String> groups,List<List<LqHHItem>> items,NotifyTextViewSetChanged changed){
		this.context=context;
		this.groups=groups;
		this.items=items;
		this.changed=changed;
		datas = new ArrayList<ArrayList<DataHolder>>();
		for (int i=0;i<items.size();i++){
			ArrayList<DataHolder> list = new ArrayList<DataHolder>();
			for (int j=0;j<items.get(i).size();j++){
				DataHolder dh = new DataHolder();
				dh.selectNum = 0;
				dh.odd_select = new HashMap<String, String>();
				dh.odd_select_r = new HashMap<String, String>();
				dh.odd_select_dxf = new HashMap<String, String>();
				dh.odd_select_sfc = new HashMap<String, String>();
				dh.odd_sp = new HashMap<String, Double>();
				dh.odd_sp_r = new HashMap<String, Double>();
				list.add(j, dh);
			}
			datas.add(list);
		}
	}

	@Override
	public Object getChild(int gPosition, int cPosition) {
		// Before returning the match, copies its selection count into the scratch holder. The six
		// map calls follow the same holder-first argument order that the cancel branch uses and
		// confirm reverses.
		datas.get(gPosition).get(cPosition).selectNum = items.get(gPosition).get(cPosition).getSelectNum();
		Utils.replaceMapValueString(datas.get(gPosition).get(cPosition).odd_select, items.get(gPosition).get(cPosition).getOdd_select());
		Utils.replaceMapValueString(datas.get(gPosition).get(cPosition).odd_select_r, items.get(gPosition).get(cPosition).getOdd_select_r());
		Utils.replaceMapValueString(datas.get(gPosition).get(cPosition).odd_select_dxf, items.get(gPosition).get(cPosition).getOdd_select_dxf());
		Utils.replaceMapValueString(datas.get(gPosition).get(cPosition).odd_select_sfc, items.get(gPosition).get(cPosition).getOdd_select_sfc());

		Utils.replaceMapValueDouble(datas.get(gPosition).get(cPosition).odd_sp, items.get(gPosition).get(cPosition).getOdd_sp());
		Utils.replaceMapValueDouble(datas.get(gPosition).get(cPosition).odd_sp_r, items.get(gPosition).get(cPosition).getOdd_sp_r());

		return items.get(gPosition).get(cPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are plain positions, consistent with hasStableIds returning false.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Final copies of the positions let the dialog listener created below reach this row's
		// holder in datas.
		final int gp = groupPosition;
		final int cp = childPosition;
		// Going through getChild also refreshes this match's holder count from the item before any
		// dialog for it is opened.
		final LqHHItem item = (LqHHItem) getChild(groupPosition, childPosition);
		final String[] codes = item.getCodes();
		// Odds parsed from codes[15], as read throughout this method. Index 0 holds the home-win
		// and home-loss odds for 胜负. Index 1 holds the handicap value, then the home-win and
		// home-loss odds. Index 2 holds the total-points line, then the over and under odds. Index
		// 3 holds twelve margin odds: slots 0-5 for codes 01-06 and slots 6-11 for codes 11-16.
		final List<String[]> lists = new PublicService().ajaxTermForPhoneItem(codes[15]);
		// Reuses the recycled row when one is given; each field below is then fetched through
		// ViewHolderUtil.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_lq_hh, parent, false);
		}
		TextView item_index = (TextView) ViewHolderUtil.get(convertView,
				R.id.item_index);
		TextView item_name = (TextView) ViewHolderUtil.get(convertView,
				R.id.item_name);
		TextView item_time = (TextView) ViewHolderUtil.get(convertView,
				R.id.item_time);
		TextView home_team = (TextView) ViewHolderUtil.get(convertView,
				R.id.home_team_name);
		TextView away_team = (TextView) ViewHolderUtil.get(convertView,
				R.id.away_team_name);
		TextView odd_home = (TextView) ViewHolderUtil.get(convertView,
				R.id.odd_home);
		TextView odd_draw = (TextView) ViewHolderUtil.get(convertView,
				R.id.odd_draw);

		ImageView dgFlag = (ImageView)ViewHolderUtil.get(convertView, R.id.flag_dan);
		ImageView dgFlagR =(ImageView)ViewHolderUtil.get(convertView, R.id.flag_dan_rang);

		View odd_home_rang = ViewHolderUtil.get(convertView,
				R.id.odd_home_rang);

		TextView odd_home_rang_name = (TextView) ViewHolderUtil.get(
				convertView, R.id.odd_home_rang_name);
		TextView odd_home_rang_point = (TextView) ViewHolderUtil.get(
				convertView, R.id.odd_home_rang_point);

		TextView odd_draw_rang = (TextView) ViewHolderUtil.get(convertView,
				R.id.odd_draw_rang);
		TextView rang_num = (TextView) ViewHolderUtil.get(convertView,
				R.id.rang_num);

        TextView oddDataClose = (TextView)ViewHolderUtil.get(convertView, R.id.odd_data_close);
        TextView oddDataCloseR = (TextView)ViewHolderUtil.get(convertView, R.id.odd_rang_data_close);
        LinearLayout oddData = (LinearLayout)ViewHolderUtil.get(convertView, R.id.odd_data);
        LinearLayout oddDataR = (LinearLayout)ViewHolderUtil.get(convertView, R.id.odd_rang_data);

		TextView hhSelect = (TextView) ViewHolderUtil.get(convertView,
				R.id.hh_select);
        // codes[7] and codes[18] must each have at least four characters for the substring calls
        // in this method.
        Log.i("开售判断。。。。。"+childPosition, codes[7]+"----"+codes[18]);
        // A '1' in the first character of codes[7] marks 胜负 as closed, and the closed notice
        // replaces the odds. setOpenDanguan_frf is only updated when the play is open.
        if (codes[7].substring(0, 1).equals("1")){
            oddDataClose.setVisibility(View.VISIBLE);
            oddData.setVisibility(View.GONE);
        }else {
            oddDataClose.setVisibility(View.GONE);
            oddData.setVisibility(View.VISIBLE);
            Utils.setTextWithDifferentColorBefore(odd_draw, "主负", lists.get(0)[1]);
            Utils.setTextWithDifferentColorBefore(odd_home, "主胜", lists.get(0)[0]);
            // A '0' at the same position of codes[18] marks the play as open for single-match
            // betting. The badge and the item flag are set together so they always agree.
            if (codes[18].substring(0, 1).equals("0")){
                dgFlag.setVisibility(View.VISIBLE);
                item.setOpenDanguan_frf(true);
            }else{
                dgFlag.setVisibility(View.GONE);
                item.setOpenDanguan_frf(false);
            }
        }

		// Bracketed handicap text for the 让分 home button. "3.5" gives "(+3.5)", "-5.5" gives
		// "(-5.5)", and zero or an empty value leaves an empty string.
		String strRangNum = "";
		if (!TextUtils.isEmpty(lists.get(1)[0])){
			if(Double.parseDouble(lists.get(1)[0])>0){
				strRangNum = "(+"+lists.get(1)[0]+")";
			}else if(Double.parseDouble(lists.get(1)[0])<0){
				strRangNum = "("+lists.get(1)[0]+")";
			}
		}
        // The second flag characters control 让分胜负 the same way the first ones control 胜负.
        if (codes[7].substring(1, 2).equals("1")){
            oddDataCloseR.setVisibility(View.VISIBLE);
            oddDataR.setVisibility(View.GONE);
        }else {
            oddDataCloseR.setVisibility(View.GONE);
            oddDataR.setVisibility(View.VISIBLE);
            Utils.setTextWithDifferentColorBefore(odd_draw_rang, "主负", lists.get(1)[2]);
            Utils.setRTextWithDifferentColorBefore(odd_home_rang_name,"主胜 ",strRangNum);
            odd_home_rang_point.setText(lists.get(1)[1]);
            if (codes[18].substring(1, 2).equals("0")){
                dgFlagR.setVisibility(View.VISIBLE);
                item.setOpenDanguan_rf(true);
            }else{
                dgFlagR.setVisibility(View.GONE);
                item.setOpenDanguan_rf(false);
            }
        }

        // 大小分 and 胜分差 have no row buttons, so only their item flags are set here, from the third
        // and fourth characters of codes[18].
        if (codes[18].substring(2, 3).equals("0")){
            item.setOpenDanguan_dxf(true);
        }else{
            item.setOpenDanguan_dxf(false);
        }
        if (codes[18].substring(3, 4).equals("0")){
            item.setOpenDanguan_sfc(true);
        }else {
            item.setOpenDanguan_sfc(false);
        }


		// codes[1] begins with a two-character weekday that getGroupView reads; the remainder is
		// shown here as the match number.
		item_index.setText(codes[1].substring(2));
		item_name.setText(codes[2]);
		item_name.setTextColor(Color.parseColor(codes[16]));
		// Shows characters 11 to 15 of codes[6], followed by the deadline label.
		item_time.setText(codes[6].substring(11, 16) + " 截止");
		// Team names are parsed as HTML. codes[4] fills the home slot and codes[3] the away slot.
		home_team.setText(Html.fromHtml(codes[4]));
		away_team.setText(Html.fromHtml(codes[3]));

		//中间的数字
		if(TextUtils.isEmpty(lists.get(1)[0])||Double.parseDouble(lists.get(1)[0])==0){
			rang_num.setText("");
		}else if(Double.parseDouble(lists.get(1)[0])>0){
			// Positive handicaps use the rangqiu_r colour and get an explicit plus sign. Negative
			// values already carry their minus sign and use rangqiu_g.
			rang_num.setTextColor(Color.parseColor(context.getResources().getString(R.color.rangqiu_r)));
			rang_num.setText("+"+lists.get(1)[0]);
		}else if(Double.parseDouble(lists.get(1)[0])<0){
			rang_num.setTextColor(Color.parseColor(context.getResources().getString(R.color.rangqiu_g)));
			rang_num.setText(lists.get(1)[0]);
		}

		// Stores the parsed handicap on the item. When the value is empty, the item keeps whatever
		// it had before.
		if (!TextUtils.isEmpty(lists.get(1)[0]))
			item.setRangFen(Double.parseDouble(lists.get(1)[0]));

		// The side button shows a vertical count when picks exist, so 2 picks read 已, 选, 2, 项 on
		// four lines. With no picks it shows an expand prompt.
		if(item.getSelectNum()!=0){
			hhSelect.setText("已\n选\n"+item.getSelectNum()+"\n项");
			hhSelect.setTextColor(Color.WHITE);
			hhSelect.setBackgroundResource(R.drawable.shape_red_angle);
		}else{
			hhSelect.setText("展\n\n开");
			hhSelect.setTextColor(context.getResources().getColor(R.color.betting_txt_common));
			hhSelect.setBackgroundResource(R.drawable.shape_white_angle_border);
		}

		hhSelect.setTag(item);

		// Each tap builds a new dialog and stores it in hhDialog. The listener captures this row's
		// item, its odds lists and its holder indexes.
		hhSelect.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
                // Confirm and cancel are the only ways to close the dialog, because it is made
                // non-cancelable below. Every other button only toggles the scratch holder through
                // changeTextState.
                hhDialog=new LQHHDialog(context, R.style.delete_dialog, new LQHHDialog.HHDialogListener() {

					@Override
					public void onClick(View v) {
						switch (v.getId()){
							case R.id.dialog_confirm:

								// Confirm copies the holder's count into the item and calls the
								// map helpers with the item first. It then commits through
								// addItem, so the cart list and the listener see the change.
								item.setSelectNum(datas.get(gp).get(cp).selectNum);

								Utils.replaceMapValueString(item.getOdd_select(), datas.get(gp).get(cp).odd_select);
								Utils.replaceMapValueString(item.getOdd_select_r(), datas.get(gp).get(cp).odd_select_r);
								Utils.replaceMapValueString(item.getOdd_select_dxf(), datas.get(gp).get(cp).odd_select_dxf);
								Utils.replaceMapValueString(item.getOdd_select_sfc(), datas.get(gp).get(cp).odd_select_sfc);

								Utils.replaceMapValueDouble(item.getOdd_sp(), datas.get(gp).get(cp).odd_sp);
								Utils.replaceMapValueDouble(item.getOdd_sp_r(), datas.get(gp).get(cp).odd_sp_r);

								hhDialog.dismiss();
								addItem(item);
								break;
							case R.id.dialog_cancel:
								// Cancel copies the item's count back into the holder and repeats
								// getChild's holder-first map calls, so the holder count again
								// matches the item.
								datas.get(gp).get(cp).selectNum = item.getSelectNum();
								Utils.replaceMapValueString(datas.get(gp).get(cp).odd_select, item.getOdd_select());
								Utils.replaceMapValueString(datas.get(gp).get(cp).odd_select_r, item.getOdd_select_r());
								Utils.replaceMapValueString(datas.get(gp).get(cp).odd_select_dxf, item.getOdd_select_dxf());
								Utils.replaceMapValueString(datas.get(gp).get(cp).odd_select_sfc, item.getOdd_select_sfc());

								Utils.replaceMapValueDouble(datas.get(gp).get(cp).odd_sp,item.getOdd_sp());
								Utils.replaceMapValueDouble(datas.get(gp).get(cp).odd_sp_r, item.getOdd_sp_r());

								hhDialog.dismiss();
								break;
							case R.id.dialog_odd_11:
								// Margin buttons toggle entries in the holder's odd_select_sfc,
								// keyed by a two-digit code. Codes 11-16 read slots 6-11 of
								// lists.get(3) and codes 01-06 read slots 0-5. Each range label is
								// shared by one code from each half, for example "1-5" with 01 and
								// 11.
								changeTextState(hhDialog.odd11,datas.get(gp).get(cp).odd_select_sfc, "1-5", lists.get(3)[6],"11",item,gp,cp);
								break;
							case R.id.dialog_odd_01:
								changeTextState(hhDialog.odd01,datas.get(gp).get(cp).odd_select_sfc, "1-5", lists.get(3)[0],"01",item,gp,cp);
								break;
							case R.id.dialog_odd_02:
								changeTextState(hhDialog.odd02,datas.get(gp).get(cp).odd_select_sfc, "6-10", lists.get(3)[1],"02",item,gp,cp);
								break;
							case R.id.dialog_odd_12:
								changeTextState(hhDialog.odd12,datas.get(gp).get(cp).odd_select_sfc, "6-10", lists.get(3)[7],"12",item,gp,cp);
								break;
							case R.id.dialog_odd_03:
								changeTextState(hhDialog.odd03,datas.get(gp).get(cp).odd_select_sfc, "11-15", lists.get(3)[2],"03",item,gp,cp);
								break;
							case R.id.dialog_odd_13:
								changeTextState(hhDialog.odd13,datas.get(gp).get(cp).odd_select_sfc, "11-15", lists.get(3)[8],"13",item,gp,cp);
								break;
							case R.id.dialog_odd_04:
								changeTextState(hhDialog.odd04,datas.get(gp).get(cp).odd_select_sfc, "16-20", lists.get(3)[3],"04",item,gp,cp);
								break;
							case R.id.dialog_odd_14:
								changeTextState(hhDialog.odd14,datas.get(gp).get(cp).odd_select_sfc, "16-20", lists.get(3)[9],"14",item,gp,cp);
								break;
							case R.id.dialog_odd_draw:
								// 胜负 buttons use codes 3 and 0 in odd_select; 让分胜负 uses the same
								// codes in odd_select_r.
								changeTextState(hhDialog.oddDraw,datas.get(gp).get(cp).odd_select, "主负", lists.get(0)[1],"0",item,gp,cp);
								break;
							case R.id.dialog_odd_home:
								changeTextState(hhDialog.oddHome,datas.get(gp).get(cp).odd_select, "主胜", lists.get(0)[0],"3",item,gp,cp);
								break;
							case R.id.dialog_odd_draw_rang:
								changeTextState(hhDialog.oddDrawR,datas.get(gp).get(cp).odd_select_r, "主负", lists.get(1)[2],"0",item,gp,cp);
								break;
							case R.id.dialog_odd_home_rang:
								// The handicap home button is the only one routed to the overload
								// that takes the handicap value, so its label shows the bracketed
								// number.
								changeTextState(hhDialog.oddHomeR,datas.get(gp).get(cp).odd_select_r, "主胜", lists.get(1)[0], lists.get(1)[1],"3",item,gp,cp);
								break;
							case R.id.dialog_odd_dxf_draw:
								// Over uses code 3 and under uses code 0. Both labels include the
								// total line from lists.get(2)[0].
								changeTextState(hhDialog.oddDxfDraw,datas.get(gp).get(cp).odd_select_dxf, "大于"+lists.get(2)[0], lists.get(2)[1],"3",item,gp,cp);
								break;
							case R.id.dialog_odd_dxf_home:
								changeTextState(hhDialog.oddDxfHome,datas.get(gp).get(cp).odd_select_dxf, "小于"+lists.get(2)[0], lists.get(2)[2],"0",item,gp,cp);
								break;
							case R.id.dialog_odd_15:
								changeTextState(hhDialog.odd15,datas.get(gp).get(cp).odd_select_sfc, "21-25", lists.get(3)[10],"15",item,gp,cp);
								break;
							case R.id.dialog_odd_16:
								changeTextState(hhDialog.odd16,datas.get(gp).get(cp).odd_select_sfc, "26+", lists.get(3)[11],"16",item,gp,cp);
								break;
							case R.id.dialog_odd_05:
								changeTextState(hhDialog.odd05,datas.get(gp).get(cp).odd_select_sfc, "21-25", lists.get(3)[4],"05",item,gp,cp);
								break;
							case R.id.dialog_odd_06:
								changeTextState(hhDialog.odd06,datas.get(gp).get(cp).odd_select_sfc, "26+", lists.get(3)[5],"06",item,gp,cp);
								break;
						}

					}
				});
                // These helpers read views from hhDialog, so they must run after the assignment
                // above and before show().
                creatTextView(R.id.dialog_home_team, codes[4]+"(客)");
                creatTextView(R.id.dialog_draw_team, codes[3]+"(主)");

				creatTextView(R.id.dialog_danguan_prompt, dgPrompt(codes[18],codes[7]));

                // Buttons start from the item's committed maps, not the holder, so a reopened
                // dialog shows only confirmed picks.
                creatTextView(R.id.dialog_odd_home, item.getOdd_select().containsKey("3"), "主胜", lists.get(0)[0]);
                creatTextView(R.id.dialog_odd_draw, item.getOdd_select().containsKey("0"), "主负", lists.get(0)[1]);

                creatTextView(R.id.dialog_odd_home_rang, item.getOdd_select_r().containsKey("3"), "主胜", lists.get(1)[0], lists.get(1)[1]);
                creatTextView(R.id.dialog_odd_draw_rang, item.getOdd_select_r().containsKey("0"), "主负", lists.get(1)[2]);

                // Hides each play's odds block when its codes[7] flag is "1", using the same play
                // order as the row.
                showNoData(R.id.dialog_odd_data,R.id.dialog_odd_data_close,codes[7].substring(0,1));
                showNoData(R.id.dialog_odd_rang_data,R.id.dialog_odd_rang_data_close,codes[7].substring(1,2));

                creatTextView(R.id.dialog_odd_dxf_home, item.getOdd_select_dxf().containsKey("0"), "小于"+lists.get(2)[0], lists.get(2)[2]);
                creatTextView(R.id.dialog_odd_dxf_draw, item.getOdd_select_dxf().containsKey("3"), "大于"+lists.get(2)[0], lists.get(2)[1]);

				showNoData(R.id.dialog_odd_dxf_data,R.id.dialog_odd_dxf_data_close,codes[7].substring(2,3));

                creatTextView(R.id.dialog_odd_01, item.getOdd_select_sfc().containsKey("01"), "1-5", lists.get(3)[0]);
                creatTextView(R.id.dialog_odd_02, item.getOdd_select_sfc().containsKey("02"), "6-10", lists.get(3)[1]);
                creatTextView(R.id.dialog_odd_03, item.getOdd_select_sfc().containsKey("03"), "11-15", lists.get(3)[2]);
                creatTextView(R.id.dialog_odd_04, item.getOdd_select_sfc().containsKey("04"), "16-20", lists.get(3)[3]);
                creatTextView(R.id.dialog_odd_05, item.getOdd_select_sfc().containsKey("05"), "21-25", lists.get(3)[4]);
                creatTextView(R.id.dialog_odd_06, item.getOdd_select_sfc().containsKey("06"), "26+", lists.get(3)[5]);
                creatTextView(R.id.dialog_odd_11, item.getOdd_select_sfc().containsKey("11"), "1-5", lists.get(3)[6]);
                creatTextView(R.id.dialog_odd_12, item.getOdd_select_sfc().containsKey("12"), "6-10", lists.get(3)[7]);
                creatTextView(R.id.dialog_odd_13, item.getOdd_select_sfc().containsKey("13"), "11-15", lists.get(3)[8]);
                creatTextView(R.id.dialog_odd_14, item.getOdd_select_sfc().containsKey("14"), "16-20", lists.get(3)[9]);
                creatTextView(R.id.dialog_odd_15, item.getOdd_select_sfc().containsKey("15"), "21-25", lists.get(3)[10]);
                creatTextView(R.id.dialog_odd_16, item.getOdd_select_sfc().containsKey("16"), "26+", lists.get(3)[11]);

				showNoData(R.id.dialog_odd_sfc_data,R.id.dialog_odd_sfc_data_close,codes[7].substring(3,4));

				// Blocking back-press and outside taps forces the user through confirm or cancel,
				// the two branches that handle the holder.
				hhDialog.setCancelable(false);
				hhDialog.setCanceledOnTouchOutside(false);
				hhDialog.show();
			}

		});

		// Redraws the four row buttons from the item's maps. Picked entries get the After text
		// style with red shapes; unpicked ones get the Before style with white bordered shapes.
		if (item.getOdd_select().containsKey("3")) {
			Utils.setTextWithDifferentColorAfter(odd_home, "主胜", lists.get(0)[0]);
			odd_home.setBackgroundResource(R.drawable.shape_red_angle);
		} else {
            Utils.setTextWithDifferentColorBefore(odd_home, "主胜", lists.get(0)[0]);
            odd_home.setBackgroundResource(R.drawable.shape_white_angle_border);
		}
		if (item.getOdd_select().containsKey("0")) {
            Utils.setTextWithDifferentColorAfter(odd_draw, "主负", lists.get(0)[1]);
			odd_draw.setBackgroundResource(R.drawable.shape_red_angle_right);
		} else {
            Utils.setTextWithDifferentColorBefore(odd_draw, "主负", lists.get(0)[1]);
            odd_draw.setBackgroundResource(R.drawable.shape_white_angle_right_border);
		}
		if (item.getOdd_select_r().containsKey("3")) {
            Utils.setRTextWithDifferentColorAfter(odd_home_rang_name,"主胜 ",strRangNum);
			odd_home_rang.setBackgroundResource(R.drawable.shape_red_angle);
			odd_home_rang_point.setTextColor(Color.WHITE);
		} else {
            Utils.setRTextWithDifferentColorBefore(odd_home_rang_name,"主胜 ",strRangNum);
            odd_home_rang.setBackgroundResource(R.drawable.shape_white_angle_border);
            odd_home_rang_point.setTextColor(context.getResources().getColor(R.color.common_info_color));
		}
		if (item.getOdd_select_r().containsKey("0")) {
            Utils.setTextWithDifferentColorAfter(odd_draw_rang, "主负", lists.get(1)[2]);
			odd_draw_rang.setBackgroundResource(R.drawable.shape_red_angle_right);
		} else {
            Utils.setTextWithDifferentColorBefore(odd_draw_rang, "主负", lists.get(1)[2]);
            odd_draw_rang.setBackgroundResource(R.drawable.shape_white_angle_right_border);
		}

		// Row taps bypass the holder. They toggle the item directly, keep selectNum in step with
		// the map entries, store the odds under "主胜_3", and then commit through addItem.
		odd_home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (item.getOdd_select().containsKey("3")) {
					item.setSelectNum(item.getSelectNum() - 1);
					item.getOdd_select().remove("3");
					item.getOdd_sp().remove("主胜_3");

				} else {
					item.getOdd_select().put("3", "主胜");
					item.getOdd_sp().put("主胜_3",Double.parseDouble(lists.get(0)[0]));
					item.setSelectNum(item.getSelectNum() + 1);
				}
				addItem(item);
			}
		});
		odd_draw.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (item.getOdd_select().containsKey("0")) {
					item.setSelectNum(item.getSelectNum() - 1);
					item.getOdd_select().remove("0");
					item.getOdd_sp().remove("主负_0");
				} else {
					item.getOdd_select().put("0", "主负");
					item.getOdd_sp().put("主负_0",Double.parseDouble(lists.get(0)[1]));
					item.setSelectNum(item.getSelectNum() + 1);
				}
				addItem(item);
			}
		});
		// 让分 row taps key odd_sp_r by the bare label, such as "主胜", matching the keys the dialog
		// uses for the same buttons.
		odd_home_rang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (item.getOdd_select_r().containsKey("3")) {
					item.setSelectNum(item.getSelectNum() - 1);
					item.getOdd_select_r().remove("3");
					item.getOdd_sp_r().remove("主胜");
				} else {
					item.getOdd_select_r().put("3", "主胜");
					item.getOdd_sp_r().put("主胜",Double.parseDouble(lists.get(1)[1]));
					item.setSelectNum(item.getSelectNum() + 1);
				}
				addItem(item);
			}
		});
		odd_draw_rang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (item.getOdd_select_r().containsKey("0")) {
					item.setSelectNum(item.getSelectNum() - 1);
					item.getOdd_select_r().remove("0");
					item.getOdd_sp_r().remove("主负");
				} else {
					item.getOdd_select_r().put("0", "主负");
					item.getOdd_sp_r().put("主负",Double.parseDouble(lists.get(1)[2]));
					item.setSelectNum(item.getSelectNum() + 1);
				}
				addItem(item);
			}
		});


		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The children count comes from items, so it must match the shape datas was built with.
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
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Header text combines characters 5 to 9 of the group string, the first match's
		// two-character weekday prefix and the match count. A group of 6 matches ends in "6场比赛".
		String date = groups.get(groupPosition).substring(5, 10);
		String week = items.get(groupPosition).get(0).getCodes()[1]
				.substring(0, 2);
		int nums = items.get(groupPosition).size();

		// A fresh header is inflated on every call; convertView is never reused.
		View view = LayoutInflater.from(context).inflate(R.layout.item_parent, parent,false);


		TextView riqi = (TextView) ViewHolderUtil.get(view,
				R.id.list_item_parent_title);

		ImageView icon = (ImageView) ViewHolderUtil.get(view,
				R.id.list_item_parent_icon);

		riqi.setText(date + " " + week + " " + nums + "场比赛");

		if (isExpanded) {
			icon.setImageResource(R.drawable.list_open);

		} else {
			icon.setImageResource(R.drawable.list_close);
		}

		return view;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, so they change whenever groups or items are reordered.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Only the child at position 2 of any group reports itself as selectable.
		return childPosition == 2;
	}

	/**
	 * 添加条目到购物车
	 *
	 * @param item
	 */
	private void addItem(LqHHItem item) {

		// Keeps the shared list holding the item exactly when at least one pick remains. The
		// contains checks stop duplicates and skip removing an absent item.
		if (item.getSelectNum() > 0) {
			if (!Utils.LQ_HH_ITEM_LIST.contains(item))
				Utils.LQ_HH_ITEM_LIST.add(item);
		} else {
			if (Utils.LQ_HH_ITEM_LIST.contains(item))
				Utils.LQ_HH_ITEM_LIST.remove(item);
		}

		// Redraws the rows before notifying the owner, so both react to the same committed state.
		notifyDataSetChanged();
		changed.onClickSetChangedText();
	}

    /**
     * 修改选中效果
     * @param view TextView
     * @param isChecked boolean
     * @param name String
     * @param sp String
     */
    private void changeBg(TextView view, boolean isChecked, String name, String sp){
        // Draws a dialog button's initial look. Picked means white text with the name over the
        // odds; unpicked means the label colour with grey odds. Buttons on the grid's edges get
        // shaped corner drawables instead of a flat background colour.
        if(isChecked) {
            // sp is parsed as a number, so an empty or non-numeric odds string throws here.
            Spanned spanned =  Html.fromHtml(name+"<br>" + df.format(Double.parseDouble(sp)));
            view.setText(spanned);
            view.setTextColor(Color.WHITE);
            switch (view.getId()){
                case R.id.dialog_odd_dxf_home:
                    view.setBackgroundResource(R.drawable.shape_red_angle_right);
                    break;
                case R.id.dialog_odd_06:
                    view.setBackgroundResource(R.drawable.shape_red_angle_rightbottom);
                    break;
                case R.id.dialog_odd_13:
                case R.id.dialog_odd_home:
                    view.setBackgroundResource(R.drawable.shape_red_angle_righttop);
                    break;
                default:
                    view.setBackgroundColor(context.getResources().getColor(R.color.betting_select_red));
                    break;
            }
        }else {
            Spanned spanned =  Html.fromHtml(name+"<br><font color='#666666'>" + df.format(Double.parseDouble(sp)) + "<font>");
            view.setText(spanned);
            view.setTextColor(context.getResources().getColor(R.color.common_label_color));
            switch (view.getId()){
                case R.id.dialog_odd_dxf_home:
                    view.setBackgroundResource(R.drawable.shape_white_angle_right);
                    break;
                case R.id.dialog_odd_06:
                    view.setBackgroundResource( R.drawable.shape_white_angle_rightbottom);
                    break;
                case R.id.dialog_odd_13:
                case R.id.dialog_odd_home:
                    view.setBackgroundResource(R.drawable.shape_white_angle_righttop);
                    break;
                default:
                    view.setBackgroundColor(context.getResources().getColor(R.color.baise));
                    break;
            }
        }
    }
    /**
     * Handicap variant for the 让分 home button's first draw. An empty handicap is treated as "0"
     * and renders as "(0)", while positive values get a plus sign, so "3.5" gives "(+3.5)".
     */
    private void changeBg(TextView view, boolean isChecked, String name, String rnum, String sp){
        if (TextUtils.isEmpty(rnum)) rnum = "0";
        String rstr;
        if (Double.parseDouble(rnum)>0){
            rstr = "(+"+rnum+")";
        }else {
            rstr = "("+rnum+")";
        }
        Spanned spanned = null;
        if(isChecked) {
            spanned = Html.fromHtml(name+rstr+"<br>" + df.format(Double.parseDouble(sp)));
            view.setText(spanned);
            view.setTextColor(Color.WHITE);
            view.setBackgroundResource(R.drawable.shape_red_angle_rightbottom);
        }else {
            // When unpicked, the bracket is coloured by sign: red for positive values, green
            // otherwise.
            if (Double.parseDouble(rnum)>0){
                spanned = Html.fromHtml(name+"<font color='#e13e3f'>"+rstr+"</font>"+"<br><font color='#666666'>" + df.format(Double.parseDouble(sp)) + "</font>");
            }else {
                spanned = Html.fromHtml(name + "<font color='#8cba00'>" + rstr + "</font>" + "<br><font color='#666666'>" + df.format(Double.parseDouble(sp)) + "</font>");
            }
            view.setText(spanned);
            view.setTextColor(context.getResources().getColor(R.color.common_label_color));
            view.setBackgroundResource(R.drawable.shape_white_angle_rightbottom);
        }
    }

	/**
	 * 改变点击后文字显示状态及背景(无让分)
	 */
	private void changeTextState(TextView view, HashMap<String, String> map, String name, String sp,String code,
                                 LqHHItem item,int groupPosition,int childPosition) {
        // Toggles one dialog button in the scratch holder only. If the code is already picked, it
        // removes the code, drops its odds and decrements selectNum; otherwise it does the
        // reverse. The item itself is untouched until confirm.
        Spanned spanned;
		if(map==null)
			map=new HashMap<String,String>();
        // Creates odd_sp if it is missing, although the constructor always fills it.
        if(datas.get(groupPosition).get(childPosition).odd_sp == null)
            datas.get(groupPosition).get(childPosition).odd_sp = new HashMap<String, Double>();
		if (map.containsKey(code)) {
			map.remove(code);
            spanned = Html.fromHtml(name + "<br><font color='#666666'>" + df.format(Double.parseDouble(sp)) + "<font>");
            view.setText(spanned);
            view.setTextColor(context.getResources().getColor(R.color.common_label_color));

            // Odds keys are name plus "_" plus code, such as "1-5_01" or "主胜_3". The over and
            // under buttons are the exception, because their labels include the line, so they use
            // the fixed keys "大分_3" and "小分_0". 让分 home-loss goes to odd_sp_r under its bare label
            // instead.
            switch (view.getId()) {
				case R.id.dialog_odd_06:
                    datas.get(groupPosition).get(childPosition).odd_sp.remove(name+"_"+code);
					view.setBackgroundResource(R.drawable.shape_white_angle_rightbottom);
					break;
				case R.id.dialog_odd_dxf_home:
                    datas.get(groupPosition).get(childPosition).odd_sp.remove("小分_0");
					view.setBackgroundResource(R.drawable.shape_white_angle_right);
					break;
				case R.id.dialog_odd_dxf_draw:
                    datas.get(groupPosition).get(childPosition).odd_sp.remove("大分_3");
					view.setBackgroundColor(context.getResources().getColor(R.color.baise));
					break;
				case R.id.dialog_odd_13:
                    datas.get(groupPosition).get(childPosition).odd_sp.remove(name+"_"+code);
					view.setBackgroundResource(R.drawable.shape_white_angle_righttop);
					break;
				case R.id.dialog_odd_home:
                    datas.get(groupPosition).get(childPosition).odd_sp.remove(name+"_"+code);
					view.setBackgroundResource(R.drawable.shape_white_angle_righttop);
					break;
				case R.id.dialog_odd_draw_rang:
                    datas.get(groupPosition).get(childPosition).odd_sp_r.remove(name);
					view.setBackgroundColor(context.getResources().getColor(R.color.baise));
					break;
				default:
                    datas.get(groupPosition).get(childPosition).odd_sp.remove(name+"_"+code);
					view.setBackgroundColor(context.getResources().getColor(R.color.baise));
					break;
			}
            // The count changes once per toggle, whichever map is involved, so it stays the total
            // across all four plays.
            datas.get(groupPosition).get(childPosition).selectNum --;
		} else {
			map.put(code, name);
            spanned = Html.fromHtml(name+"<br>" + df.format(Double.parseDouble(sp)));
            view.setText(spanned);
            view.setTextColor(Color.WHITE);
			switch (view.getId()) {
				case R.id.dialog_odd_06:
                    datas.get(groupPosition).get(childPosition).odd_sp.put(name+"_"+code,Double.parseDouble(sp));
					view.setBackgroundResource(R.drawable.shape_red_angle_rightbottom);
					break;
				case R.id.dialog_odd_dxf_home:
                    datas.get(groupPosition).get(childPosition).odd_sp.put("小分_0",Double.parseDouble(sp));
					view.setBackgroundResource(R.drawable.shape_red_angle_right);
					break;
				case R.id.dialog_odd_dxf_draw:
                    datas.get(groupPosition).get(childPosition).odd_sp.put("大分_3",Double.parseDouble(sp));
					view.setBackgroundColor(context.getResources().getColor(R.color.betting_select_red));
					break;
				case R.id.dialog_odd_13:
                    datas.get(groupPosition).get(childPosition).odd_sp.put(name+"_"+code,Double.parseDouble(sp));
					view.setBackgroundResource(R.drawable.shape_red_angle_righttop);
					break;
				case R.id.dialog_odd_home:
                    datas.get(groupPosition).get(childPosition).odd_sp.put(name+"_"+code,Double.parseDouble(sp));
					view.setBackgroundResource(R.drawable.shape_red_angle_righttop);
					break;
				case R.id.dialog_odd_draw_rang:
                    datas.get(groupPosition).get(childPosition).odd_sp_r.put(name,Double.parseDouble(sp));
					view.setBackgroundColor(context.getResources().getColor(R.color.betting_select_red));
					break;
				default:
                    datas.get(groupPosition).get(childPosition).odd_sp.put(name+"_"+code,Double.parseDouble(sp));
					view.setBackgroundColor(context.getResources().getColor(R.color.betting_select_red));
					break;
			}
            datas.get(groupPosition).get(childPosition).selectNum ++;
		}

	}

	/**
	 * 改变点击后文字显示状态及背景(有让分)
	 */
	private void changeTextState(TextView view, HashMap<String, String> map, String name, String rnum, String sp,String code,
                                 LqHHItem item,int groupPosition,int childPosition) {
        // Toggle used only for the 让分 home button. The odds go to odd_sp_r under the bare label,
        // and the label shows the signed handicap, so "-2.5" gives "(-2.5)". A zero or empty
        // handicap shows no bracket.
        Spanned spanned;
		if(map==null)
			map=new HashMap<String,String>();
        if (datas.get(groupPosition).get(childPosition).odd_sp_r == null)
            datas.get(groupPosition).get(childPosition).odd_sp_r = new HashMap<String, Double>();
        if (TextUtils.isEmpty(rnum)) rnum = "0";
        String rstr;
        if (Double.parseDouble(rnum)>0){
            rstr = "(+"+rnum+")";
        }else if(Double.parseDouble(rnum)<0){
			rstr = "("+rnum+")";
		}else {
			rstr="";
		}
		if (map.containsKey(code)) {
			map.remove(code);
            datas.get(groupPosition).get(childPosition).odd_sp_r.remove(name);
			// Unpicked text colours the bracket by sign: red for positive values, green for
			// negative ones.
			if (Double.parseDouble(rnum)>0){
                spanned = Html.fromHtml(name+"<font color='#e13e3f'>"+rstr+"</font>"+"<br><font color='#666666'>"+df.format(Double.parseDouble(sp))+"</font>");
			}else if (Double.parseDouble(rnum)<0){
                spanned = Html.fromHtml(name+"<font color='#8cba00'>"+rstr+"</font>"+"<br><font color='#666666'>"+df.format(Double.parseDouble(sp))+"</font>");
			}else {
                spanned = Html.fromHtml(name+"<br><font color='#666666'>"+df.format(Double.parseDouble(sp))+"</font>");
			}
            view.setText(spanned);
            view.setTextColor(context.getResources().getColor(R.color.common_label_color));
            view.setBackgroundResource(R.drawable.shape_white_angle_rightbottom);
            datas.get(groupPosition).get(childPosition).selectNum --;
		} else {
			map.put(code, name);
            datas.get(groupPosition).get(childPosition).odd_sp_r.put(name,Double.parseDouble(sp));
            spanned = Html.fromHtml(name+rstr+"<br>" + df.format(Double.parseDouble(sp)));
            view.setText(spanned);
			view.setTextColor(Color.WHITE);
			view.setBackgroundResource(R.drawable.shape_red_angle_rightbottom);
            datas.get(groupPosition).get(childPosition).selectNum ++;
		}
	}

    /**
     * 设置隐藏部分数据
     * @param layoutId int
     * @param txtId int
     * @param num String
     */
    private void showNoData(int layoutId,int txtId,String num){

        // Only ever hides the block. A flag other than "1" leaves both views as the newly built
        // dialog has them.
        TextView txtview = (TextView) hhDialog.getView().findViewById(txtId);
        LinearLayout layoutview = (LinearLayout) hhDialog.getView().findViewById(layoutId);
        if (num.equals("1")){
            layoutview.setVisibility(View.GONE);
            txtview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 创建弹框玩法
     * @param resId int
     * @param isChecked boolean
     * @param name String
     * @param sp String
     */
    private void creatTextView(int resId,boolean isChecked,String name,String sp){
        // Looks the button up in the current dialog and applies the non-handicap initial style.
        TextView view = (TextView) hhDialog.getView().findViewById(resId);
        changeBg(view, isChecked, name,sp);
    }
    /**
     * 创建弹框玩法
     * @param resId int
     * @param isChecked boolean
     * @param name String
     * @param rnum String
     * @param sp String
     */
    private void creatTextView(int resId,boolean isChecked,String name,String rnum,String sp){
        // Same lookup as above, but the styling includes the signed handicap bracket.
        TextView view = (TextView) hhDialog.getView().findViewById(resId);
        changeBg(view, isChecked, name,rnum,sp);
    }

    /**
     * 创建弹框信息提示
     * @param resId int
     * @param text String
     */
    private void creatTextView(int resId,String text){
        // Sets plain text such as team names or the single-match prompt.
        TextView view = (TextView) hhDialog.getView().findViewById(resId);
        view.setText(text);
    }

    /**
     * 当前场次是否支持单关
     * @return 单关提示文字
     */
    private String dgPrompt(String single,String pass){
        // Compares single and pass character by character; a play supports single-match bets when
        // the characters match. For example, single "0011" and pass "0000" match at positions 0
        // and 1, giving "胜负、让分胜负、", which the two-match branch trims to "胜负、让分胜负可投单关".
        String supportSingle = "";
        String nonsupport = "";
        int countSingle = 0;
        for(int i =0;i<4;i++){
            if (single.charAt(i)==pass.charAt(i)){
                supportSingle += desc[i];
                countSingle++;
            }else {
                nonsupport += desc[i];
            }
        }

        // With exactly three matches, the one unsupported play is named instead, so a mismatch
        // only at position 3 gives "胜分差不支持单关". Each branch drops the trailing 、 with substring or
        // subSequence.
        if (countSingle==4){
            return "全部玩法可投单关";
        } else if(countSingle==1){
            return "仅"+supportSingle.substring(0,supportSingle.length()-1)+"可投单关";
        }else if(countSingle==0){
            return "所有玩法都不支持单关";
        }else if(countSingle>2){
            return nonsupport.subSequence(0,nonsupport.length()-1)+"不支持单关";
        }else {
            return supportSingle.substring(0,supportSingle.length()-1)+"可投单关";
        }
    }

    /**
     * Dialog-side copy of one match's selection: the pick count, the four per-play code maps, and
     * odds maps. odd_sp covers 胜负, 大小分 and 胜分差, keyed as in changeTextState, while odd_sp_r covers
     * 让分胜负.
     */
    class DataHolder{
		public int selectNum;
		public HashMap<String,String> odd_select;
		public HashMap<String,String> odd_select_r;
		public HashMap<String,String> odd_select_dxf;
		public HashMap<String,String> odd_select_sfc;
		public HashMap<String,Double> odd_sp;
		public HashMap<String,Double> odd_sp_r;
	}
}
