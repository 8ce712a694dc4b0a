/*
 * Loads one plan's details and shows them, and lets the user cancel all of the plan's issues that
 * are not yet done. onCreate inflates the layout, findViewById binds the views, and initView reads
 * the plan number from the launching intent and posts message 1. The handler answers message 1 by
 * starting the progress dialog and a background thread that fetches the details through the
 * service. Results return as message codes: 3 fills the screen, 6 and 21 show network toasts, and
 * 15 handles the cancel reply. Three rows toggle the code list and the done and not-done issue
 * lists, and cancelling sends the not-done record ids with Volley.
 */
package com.zalmelin.news.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.zalmelin.news.R;
import com.zalmelin.news.adapter.HeMaiDetailsAdapter;
import com.zalmelin.news.adapter.MyZhuiHaoDetailsAdapter;
import com.zalmelin.news.adapter.MyZhuiHaoUDetailsAdapter;
import com.zalmelin.news.dialog.CustomProgressLoad;
import com.zalmelin.news.dialog.DeleteDialog;
import com.zalmelin.news.dialog.PublicDialog;
import com.zalmelin.news.entity.MyLottery;
import com.zalmelin.news.entity.PhonePublic;
import com.zalmelin.news.entity.UserTraceDetail;
import com.zalmelin.news.entity.UzhRecords;
import com.zalmelin.news.entity.ZhRecords;
import com.zalmelin.news.interfaces.IPublicService;
import com.zalmelin.news.interfaces.impl.PublicService;
import com.zalmelin.news.ui.base.BaseActivity;
import com.zalmelin.news.util.Log;
import com.zalmelin.news.util.Utils;
import com.zalmelin.news.util.Constants;
import com.zalmelin.news.view.HeMaiMXListView;
import com.zalmelin.news.volley.DataReQuest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 追号详情页
 */
public class YIChaseNumberDetailsActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout bTouZhuWeiZhuiQiShu;// 未追期数
	private RelativeLayout bTouZhuFangAn;// 号码详情
	private RelativeLayout bTouZhuYiZhuiQiShu;// 已追期数
	private TextView tDingDanJinDu;// 订单进度
	private TextView tTingZhui;// 停止
	private TextView tZhuangTai;// 状态
	private TextView tMyMoney;// 我的投注
	private TextView tWinMoney;// 获奖奖金
	private LinearLayout lTou;
	private ImageView img_return;// 返回
	private ScrollView sMyDetailScroll;// scroll
	private TextView tTitle;// 标题
	private TextView tTime;// 时间
	private ImageView iKaiJinginfoTubiao;// 开奖图标
	private HeMaiMXListView listview;
	/**
	 * Plan number from the intent's "bundle" extra, sent as planNo by both the detail fetch and
	 * the cancel request.
	 */
	private String hemaino = null;
	private IPublicService service = new PublicService();
	/**
	 * Code entries parsed from the detail's code string; the adapter for the first toggle row is
	 * built over this same list object.
	 */
	private List<MyLottery> list = new ArrayList<MyLottery>();
	private TextView tQiu;
	private LinearLayout lListview_YiZhui;
	private LinearLayout lListview;
	private TextView tCount;
	private TextView tYiZhuiCount;
	private TextView tWeiZhuiCount;
	private HeMaiMXListView YiZhuiListView;
	private HeMaiDetailsAdapter adapter;
	private MyZhuiHaoDetailsAdapter zadapter;
	private MyZhuiHaoUDetailsAdapter uadapter;
	/**
	 * Message 3 replaces these two lists rather than filling them, so an adapter built on a row's
	 * first open uses whichever list the field holds at that moment.
	 */
	private List<ZhRecords> zhRecords = new ArrayList<ZhRecords>();
	private List<UzhRecords> uzhRecords = new ArrayList<UzhRecords>();
	/**
	 * True means the matching section is hidden, so the next click shows it.
	 */
	private boolean isFClick = true;
	private boolean isYClick = true;
	private boolean isWClick = true;
	/**
	 * True until the matching section's adapter has been created.
	 */
	private boolean isinitF = true;
	private boolean isinitY = true;
	private boolean isinitW = true;
	private LinearLayout lTouZhuCheXiao;// 撤销追号
	private LinearLayout lTouZhuWeiJie;// 未追期数列表
	/**
	 * Comma-joined idetailid values of the not-done records, rebuilt on each cancel click and sent
	 * by setHttp as zid.
	 */
	private StringBuffer sBuffer = new StringBuffer();
	private PublicDialog dialog;
	private ImageView iLine;
	private HeMaiMXListView WeiZhuiListView;
	private TextView tTerm;
	/**
	 * Created on demand and set back to null when dismissed, so each start after a stop builds a
	 * new dialog.
	 */
	private CustomProgressLoad load;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_zhuihao_details);
		findViewById();
	}

	private void startProgressDialog() {
		// Reuses a dialog that is already open instead of stacking a second one.
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
		}
		load.show();
	}

	private void stopProgressDialog() {
		// Clearing the field makes later stop calls do nothing until a new dialog is started.
		if (load != null) {
			load.dismiss();
			load = null;
		}
	}

	@Override
	protected void findViewById() {
		lTouZhuCheXiao = (LinearLayout) findViewById(R.id.layout_touzhu_chexiao);
		lTouZhuWeiJie = (LinearLayout) findViewById(R.id.layout_touzhu_weijie);
		iLine = (ImageView) findViewById(R.id.img_line);
		lListview_YiZhui = (LinearLayout) findViewById(R.id.layout_listview_yizhui);
		lListview = (LinearLayout) findViewById(R.id.layout_listview);
		tCount = (TextView) findViewById(R.id.text_count);
		tYiZhuiCount = (TextView) findViewById(R.id.text__yizhui_count);
		tWeiZhuiCount = (TextView) findViewById(R.id.text_weizhui_count);
		bTouZhuFangAn = (RelativeLayout) findViewById(R.id.button_touzhu_fangan);
		bTouZhuYiZhuiQiShu = (RelativeLayout) findViewById(R.id.button_yizhuiqishu);
		bTouZhuWeiZhuiQiShu = (RelativeLayout) findViewById(R.id.button_touzhu_weizhuiqishu);
		tDingDanJinDu = (TextView) findViewById(R.id.text_dingdanjindu);
		tTingZhui = (TextView) findViewById(R.id.text_tingzhui);
		tZhuangTai = (TextView) findViewById(R.id.text_zhuangtai);
		tMyMoney = (TextView) findViewById(R.id.txt4);
		tWinMoney = (TextView) findViewById(R.id.txt5);
		lTou = (LinearLayout) findViewById(R.id.layout_tou);
		sMyDetailScroll = (ScrollView) findViewById(R.id.scroll_my_hemai_detail_scroll);
		tTime = (TextView) findViewById(R.id.txt_time);
		listview = (HeMaiMXListView) findViewById(R.id.listview);
		YiZhuiListView = (HeMaiMXListView) findViewById(R.id.listview_yizhui);
		WeiZhuiListView = (HeMaiMXListView) findViewById(R.id.listview_weizhui);
		tQiu = (TextView) findViewById(R.id.txt_qiu);
		tTerm = (TextView) findViewById(R.id.txt_term);
		iKaiJinginfoTubiao = (ImageView) findViewById(R.id.img_kaijinginfo_tubiao);
		img_return = (ImageView) findViewById(R.id.img_return);
		tTitle = (TextView) findViewById(R.id.txt_title);
		tTitle.setText("我的追号详情");
		initView();
	}

	@Override
	protected void initView() {
		img_return.setOnClickListener(this);
		bTouZhuFangAn.setOnClickListener(this);
		bTouZhuYiZhuiQiShu.setOnClickListener(this);
		bTouZhuWeiZhuiQiShu.setOnClickListener(this);
		lTouZhuCheXiao.setOnClickListener(this);
		// The intent must carry a "bundle" extra. Loading is started through the handler so that
		// message 1 opens the dialog and the worker thread from the handler's thread.
		hemaino = getIntent().getBundleExtra("bundle").getString("hemaino");
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.img_return:
			finish();
			break;
		case R.id.button_touzhu_fangan:
			// Each click flips the flag and the visibility: first click shows the list, second
			// hides it, third shows it again.
			if (isFClick) {
				isFClick = false;
				lListview.setVisibility(View.VISIBLE);
			} else {
				isFClick = true;
				lListview.setVisibility(View.GONE);
			}
			// The adapter is set only on the first open. Later toggles just change visibility.
			if (isinitF) {
				adapter = new HeMaiDetailsAdapter(ctxt, list);
				listview.setAdapter(adapter);
				isinitF = false;
			}
			break;
		case R.id.button_yizhuiqishu:
			if (isYClick) {
				isYClick = false;
				lListview_YiZhui.setVisibility(View.VISIBLE);
			} else {
				isYClick = true;
				lListview_YiZhui.setVisibility(View.GONE);
			}
			if (isinitY) {
				zadapter = new MyZhuiHaoDetailsAdapter(ctxt, zhRecords);
				YiZhuiListView.setAdapter(zadapter);
				isinitY = false;
			}
			break;
		case R.id.button_touzhu_weizhuiqishu:
			if (isWClick) {
				isWClick = false;
				lTouZhuWeiJie.setVisibility(View.VISIBLE);
			} else {
				isWClick = true;
				lTouZhuWeiJie.setVisibility(View.GONE);
			}
			if (isinitW) {
				uadapter = new MyZhuiHaoUDetailsAdapter(ctxt, uzhRecords);
				WeiZhuiListView.setAdapter(uadapter);
			}
			break;
		case R.id.layout_touzhu_chexiao:// 撤销追号,
			// Clearing first stops a second click from appending to the last click's ids. For ids
			// 11 and 12 the loop builds "11,12," and the trim leaves "11,12"; with no records the
			// buffer stays empty.
			sBuffer.setLength(0);
			for (int  i = 0;  i < uzhRecords.size() ;i ++) {
				sBuffer.append(uzhRecords.get(i).getIdetailid()+",");
			}
			if (sBuffer.length() > 0) {
				sBuffer.deleteCharAt(sBuffer.length()-1);
			}
			// Confirm sends the cancel request and then closes the dialog. Cancel only closes it.
			dialog = PublicDialog.createDialog(this, new DeleteDialog.DeleteDialogListener() {

				@Override
				public void onClick(View view) {
					switch (view.getId()) {
					case R.id.public_dialog_confirm:
						setHttp();
						dialog.cancel();
						break;
					case R.id.public_dialog_cancel:
						dialog.cancel();
						break;
					}
				}
			});
			// Back presses and outside taps are ignored, so only the two buttons close the dialog.
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setMessage("您确定要撤销所有所追期数吗？");
			dialog.show();
			break;
		}
	}

	// 撤单
	private void setHttp() {
		// Posts the user credentials, plan number, type and joined ids as form fields, using a
		// request queue made for this one call.
		startProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		map.put("user", u.getUsername());
		map.put("password", u.getUserpassword());
		map.put("version", "22");
		map.put("planNo", hemaino);
		// The type is the plan number's first two characters, so "AB123" sends "AB". The plan
		// number must have at least two characters.
		map.put("type",hemaino.substring(0,2));
		map.put("zid",sBuffer.toString());
		final RequestQueue queue = Volley.newRequestQueue(ctxt);
		DataReQuest dataReQuest = new DataReQuest(Request.Method.POST,"https://mapi.lottery.example/zhCancel.php", new Response.Listener<String>() {
			@Override
			public void onResponse(String arg0) {
				// The queue is stopped on both success and error because it serves only this
				// request.
				queue.stop();
				PhonePublic obj;
				try {
					// A reply that is not valid JSON for PhonePublic is shown as message 6, the
					// same as a network error.
					obj = JSON.parseObject(arg0, PhonePublic.class);
				} catch (JSONException e) {
					handler.sendEmptyMessage(6);
					return;
				}
				Message msg = handler.obtainMessage();
				// A reply with a status goes to the result branch, and an empty reply or one
				// without a status is shown as a network error.
				if (obj != null && obj.getStatus() != null) {
					msg.what = 15;
				} else {
					msg.what = 6;
				}
				msg.obj = obj;
				handler.sendMessage(msg);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				queue.stop();
				// String.valueOf logs the text "null" when the error has no message.
				android.util.Log.e("info", String.valueOf(arg0.getMessage()));
				handler.sendEmptyMessage(6);
			}
		}, map);
		queue.add(dataReQuest);
	}

	/**
	 * Runs off the main thread and only posts results to the handler. With no network it posts 21;
	 * otherwise it posts the fetched detail as message 3. Any exception during the fetch posts 6
	 * and is logged.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
				if (!Utils.netWork(ctxt)) {
					handler.sendEmptyMessage(21);
				} else {
					UserTraceDetail obj = service.userTraceDetail(u.getUsername(), u.getUserpassword(),Constants.VERSION_NUMBER,hemaino);
					Message msg = handler.obtainMessage();
					msg.obj = obj;
					msg.what = 3;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(6);
				Log.trace(e);
			}
		}
	};

	/**
	 * The handler is bound to the thread that creates the activity, so every branch below can
	 * update views.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				startProgressDialog();
				// Each message 1 starts a new worker thread.
				Thread t = new Thread(runnable);
				t.start();
				break;
			case 3:
				stopProgressDialog();
				UserTraceDetail obj = (UserTraceDetail) msg.obj;
				// A detail without a lottery type stops the dialog but leaves the header and the
				// lists hidden.
				if (obj.getLottype() != null) {
					Utils.initImgType(iKaiJinginfoTubiao, obj.getLottype());// 开奖图标
					tTime.setText(obj.getTime());
					tQiu.setText(obj.getLottype());
					tTerm.setText("起追"+obj.getStart());
					tMyMoney.setText("￥"+obj.getTotalmoney()+".00元");
					// A prize amount of "0" shows "--"; "50" shows "￥50.00元".
					if (obj.getGetmoney().equals("0")) {
						tWinMoney.setText("--");
					} else {
						tWinMoney.setText("￥"+obj.getGetmoney()+".00元");
					}
					tZhuangTai.setText(obj.getState());
					// An autocancel of "0" means the plan does not stop after a win, "1" means it
					// stops after a win, and any other value means it stops once in profit.
					if(obj.getAutocancel().equals("0")){
						tTingZhui.setText("中奖后不停止");
					} else if(obj.getAutocancel().equals("1")){
						tTingZhui.setText("中奖后停止");
					} else {
						tTingZhui.setText("盈利后停止");
					}
					tDingDanJinDu.setText("已追" + obj.getFinishcount() + "期/共" + obj.getTotalcount() + "期");

					MyLottery lottery = new MyLottery();
					// A code string "a;b;c" becomes three entries; one without ";" becomes a
					// single entry. Entries are appended, so a second load would add to the
					// earlier ones.
					if (obj.getCode().contains(";")) {
						String content[] = obj.getCode().split("\\;");
						for (int i = 0; i < content.length; i++) {
							lottery = new MyLottery();
							lottery.setContent(content[i]);
							list.add(lottery);
						}
					} else {
						lottery.setContent(obj.getCode());
						list.add(lottery);
					}
					tCount.setText(list.size()+"条");
					// The counts are read from the detail before the fields are replaced by its
					// lists.
					tYiZhuiCount.setText(obj.getZhRecords().size()+"期");
					tWeiZhuiCount.setText(obj.getUzhRecords().size()+"期");
					zhRecords = obj.getZhRecords();
					uzhRecords = obj.getUzhRecords();
					//判断全部追完则隐藏撤销订单
					if(!obj.getFinishcount().equals(obj.getTotalcount())){
						bTouZhuWeiZhuiQiShu.setVisibility(View.VISIBLE);
						iLine.setVisibility(View.VISIBLE);
						lTouZhuCheXiao.setVisibility(View.VISIBLE);
					} else {
						bTouZhuWeiZhuiQiShu.setVisibility(View.GONE);
						iLine.setVisibility(View.GONE);
						lTouZhuCheXiao.setVisibility(View.GONE);
					}
					// The header and the scroll area become visible only after a detail with a
					// lottery type arrives.
					lTou.setVisibility(View.VISIBLE);
					sMyDetailScroll.setVisibility(View.VISIBLE);
				}
				break;
			case 6:		//网络连接不好
				stopProgressDialog();
				Toast.makeText(ctxt, ctxt.getResources().getString(R.string.net_work_no_cool), Toast.LENGTH_SHORT).show();
				break;
			case 15:	//撤单结果
				PhonePublic pPublic = (PhonePublic) msg.obj;
				// Status "_0000" shows the server message and closes the page. Any other status
				// shows the message and keeps the page open.
				if (pPublic.getStatus().equals("_0000")) {
					stopProgressDialog();
					Toast.makeText(ctxt, pPublic.getMessage(), Toast.LENGTH_SHORT).show();
					finish();
				} else {
					stopProgressDialog();
					Toast.makeText(ctxt, pPublic.getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			case 21:	//网络异常
				stopProgressDialog();
				Toast.makeText(ctxt, ctxt.getResources().getString(R.string.net_work_no_intents), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
