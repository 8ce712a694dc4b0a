/*
 * Loads one bet plan by the plan number given in the launching intent and shows its details,
 * choosing one of three layouts from the plan's type. onCreate binds views through findViewById,
 * which calls initView, which posts message 1; the handler then calls setHttp. setHttp parses the
 * JSON reply twice: once into a PhoneDetailPublicCommon for the shared header fields, and once
 * into either PhoneDetailPublic (match list) or PhoneDetailPublicSF (sfc match list). The common
 * object then comes back to the handler as message 3, which fills the header and calls setViews.
 * Parsed entries are also written to the static gameName, Utils.lMyLottery and Utils.ifile, and
 * the details link opens screens without extras.
 */
package com.zalmelin.news.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zalmelin.news.adapter.HeMaiDetailsAdapterPLS;
import com.zalmelin.news.adapter.HeMaiDetailsAdapterPLW;
import com.zalmelin.news.adapter.HeMaiDetailsAdapterQLC;
import com.zalmelin.news.adapter.HeMaiDetailsAdapterSD115;
import com.zalmelin.news.adapter.HeMaiDetailsContentAdapter;
import com.zalmelin.news.adapter.HeMaiDetailsContentAdapterBQC;
import com.zalmelin.news.adapter.HeMaiDetailsContentAdapterJQC;
import com.zalmelin.news.adapter.HeMaiDetailsContentAdapterLq;
import com.zalmelin.news.adapter.HeMaiDetailsContentAdapterSf;
import com.zalmelin.news.dialog.CustomProgressLoad;
import com.zalmelin.news.entity.Matchorder;
import com.zalmelin.news.entity.MatchorderSF;
import com.zalmelin.news.entity.MyLottery;
import com.zalmelin.news.entity.PhoneDetailPublic;
import com.zalmelin.news.entity.PhoneDetailPublicCommon;
import com.zalmelin.news.entity.PhoneDetailPublicSF;
import com.zalmelin.news.entity.PhoneLogin;
import com.zalmelin.news.interfaces.IPublicService;
import com.zalmelin.news.interfaces.impl.PublicService;
import com.zalmelin.news.ui.base.BaseActivity;
import com.zalmelin.news.util.ComparatorById;
import com.zalmelin.news.util.PassTypeSortUtil;
import com.zalmelin.news.util.SharedPreferencesUtils;
import com.zalmelin.news.util.Utils;
import com.zalmelin.news.view.NoScrollListView;
import com.zalmelin.news.volley.DataReQuest;
import com.litesuits.android.log.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 我的彩票-详情类-投注、合买
 */
public class YMyLotteryDetailsActivity extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener {
	
	/**
	 * Static, so it keeps the last loaded plan's game name after this screen closes; it is
	 * overwritten on each successful load in message 3.
	 */
	public static String gameName;
	private List<String> list = new ArrayList<String>();
	/**
	 * Entries of a number-lottery plan (layout 2), handed to the number adapters in setViews.
	 */
	private List<MyLottery> lL = new ArrayList<MyLottery>();
	
	/**
	 * Match orders for layout 1, taken from publicObj and sorted with ComparatorById before
	 * setViews builds an adapter on this list.
	 */
	private List<Matchorder> lM = new ArrayList<Matchorder>();
	/**
	 * Match orders for layout 3, taken from sfObj; the half/full-time branch of setViews reads
	 * them in pairs.
	 */
	private List<MatchorderSF> sfListMatchorder = new ArrayList<MatchorderSF>();
	/**
	 * hemaino is the plan number read from the intent bundle in initView and posted as planNo.
	 */
	private String hemaino = "", sMoney, perMoney, left = "", sBaoDi, sTerm,
			sType, sTotal;
	private ScrollView detailsScroll;
	private HeMaiDetailsContentAdapter cAdapter;
	private HeMaiDetailsContentAdapterLq cAdapterLq;
	private HeMaiDetailsContentAdapterSf cAdapterSf;
	private HeMaiDetailsContentAdapterBQC cAdapterBQC;
	private HeMaiDetailsContentAdapterJQC cAdapterJQC;
	/**
	 * Header data from the common parse of the reply, assigned in message 3 and read again by
	 * setViews for the open code and ifile.
	 */
	private PhoneDetailPublicCommon obj;
	/**
	 * Filled by setHttp only when the layout type is not 3, so message 3 reads it only on the
	 * layout 1 path.
	 */
	private PhoneDetailPublic publicObj;
	/**
	 * Filled by setHttp only when the layout type is 3, matching the branch in message 3 that
	 * reads it.
	 */
	private PhoneDetailPublicSF sfObj;
	private TextView tZhongJiangMoney, tQiu, tTime, tCount, tTerm,
			tZhuangTai, lTouzhuMx, tFangAnMiaoShu, tTouzhuXinxi, tPer,
			tFangAnTitle, tDetailState;
	private TextView tvPassType;
	private View iJingCai, iShuziCai, iShengfuCai;
	private LinearLayout lTitle, llPassType, llJingZq, llJingLq;
	private NoScrollListView listviewLotteryDatas, listviewLotteryShuang;
	private LinearLayout layoutLotteryNumbers;
	private HeMaiDetailsAdapter adapter;
	private HeMaiDetailsAdapterSD115 adapterSD115;
	private HeMaiDetailsAdapterPLW adapterPLW;
	
	private HeMaiDetailsAdapterPLS adapterPLS;
	private HeMaiDetailsAdapterQLC adapterQLC;
	private IPublicService service = new PublicService();
	/**
	 * Created lazily by startProgressDialog and set back to null by stopProgressDialog, so each
	 * new show after a stop builds a fresh dialog with its dismiss listener.
	 */
	private CustomProgressLoad load;
	private boolean isStart = true;
	private ImageView iTypePic;
	private String huang = "0", hui = "0";
	/**
	 * The request in flight; the dialog's dismiss listener cancels it.
	 */
	private DataReQuest dataReQuest;
	/**
	 * Created on the first setHttp call and stopped and cleared in onDestroy.
	 */
	private RequestQueue queue;
	private SharedPreferencesUtils utils;
	private PhoneLogin login = null;
	private int i = 0;
	/**
	 * 1 selects the match layout, 2 the number-lottery layout and 3 the sfc layout; any other
	 * value only resets the dividers in setViews. It also decides which detail screen onClick
	 * opens.
	 */
	private int layoutType = 0;
    private TextView tTouzhuNum;
    
	/**
	 * Message 1 starts loading, 3 carries the parsed common object and fills the screen, and 6
	 * only closes the progress dialog after a parse or network failure.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// setHttp calls startProgressDialog again; the second call finds the dialog
				// already built and only shows it again.
				startProgressDialog();
				setHttp();
				break;
			case 3:
				obj = (PhoneDetailPublicCommon) msg.obj;
				// A reply without a term number is treated as empty: nothing is filled in and only
				// the dialog is closed below.
				if (obj != null && obj.getTermNo() != null) {
					if (!TextUtils.isEmpty(obj.getGameName()) && obj.getGameName().contains("胜负过关")) {
					    iTypePic.setImageResource(R.drawable.types_sfgg);
					} else {
					    Utils.initImgType(iTypePic, obj.getType());
					}
					sType = obj.getType();
					gameName = obj.getGameName();
					// Must be set before the branch below and before setViews, which both switch
					// on it. It is derived from the same type value setHttp used to choose between
					// publicObj and sfObj.
					layoutType = Utils.getLayoutType(sType);
					// 状态
					tZhuangTai.setText(obj.getTicketStatus());
					tTouzhuXinxi.setText(Utils.getScientificNotation(obj.getMultiple()) + "倍");
					// A name that is null, the text "null" or empty leaves the title view with its
					// layout text.
					if (obj.getCname() == null || obj.getCname().equals("null") || obj.getCname().equals("")) {
					} else {
						tFangAnTitle.setText(obj.getCname());
					}
					if (obj.getCdesc() == null || obj.getCdesc().equals("null") || obj.getCdesc().equals("")) {
					} else {
						tFangAnMiaoShu.setText(obj.getCdesc());
					}
					tQiu.setText(obj.getGameName());
					sTotal = obj.getTotal();
					tTerm.setText(obj.getTermNo() + "期");
					sTerm = obj.getTermNo();
					Utils.ifile = obj.getIfile();
					// getResult must be non-null here. A cancelled plan shows "--" instead of an
					// amount.
					if (obj.getResult().equals("作废")) {
						tDetailState.setText("--");
					} else {
						tDetailState.setText(Utils.getScientificNotation(obj.getMoney()) + "元");
					}
					perMoney = obj.getPermoney();
					left = obj.getLeft();
					// The share count is money / 2 at 2 yuan per share. For money "20" this shows
					// 10 shares of 2 yuan, 20 yuan in total. money must be an integer string,
					// because Integer.parseInt throws otherwise.
					tPer.setText((Integer.parseInt(obj.getMoney())/2)+"份，每份2元，共"+obj.getMoney()+"元");
					if (obj.getResult().equals("已中奖")) {
					    tZhongJiangMoney.setText(Utils.getScientificNotation(obj.getWinMoney()) + "元");
					    tZhongJiangMoney.setTextColor(ctxt.getResources().getColor(R.color.hongse));
					} else if (obj.getResult().equals("派奖中")) {
					    tZhongJiangMoney.setText(obj.getResult());
					    tZhongJiangMoney.setTextColor(ctxt.getResources().getColor(R.color.hongse));
					} else {
					    tZhongJiangMoney.setText(obj.getResult());
					}
                    // Layout 1 relies on publicObj, which setHttp filled because the type did not
                    // map to 3.
                    if (layoutType == 1) {
					    // Reads the pass type from the first entry's content, so the entry list
					    // must not be empty on this path.
					    String sContentPass = getPassTypes(obj.getMyLottery());
					    
					    tvPassType.setText(sContentPass);
                        lM = publicObj.getMatchorder();
                        ComparatorById comp1 = new ComparatorById();
                        Collections.sort(lM, comp1);
                        // Stored statically so the detail screen opened from lTouzhuMx can be
                        // reached without extras. setViews also reads its size to decide whether
                        // that link is shown.
                        Utils.lMyLottery = obj.getMyLottery();
					} else if (layoutType == 3) {
					    // Layout 3 relies on sfObj, which setHttp parsed because the type mapped
					    // to 3.
					    sfListMatchorder = sfObj.getMatchorder();
					    Utils.lMyLottery = obj.getMyLottery();
					} else {
					    // For number lotteries the count is the number of entries in the plan.
					    tCount.setText(obj.getMyLottery().size() + "条");
					    lL = obj.getMyLottery();
					    Utils.lMyLottery = obj.getMyLottery();
					}
					
					// Runs after lM, sfListMatchorder or lL has been assigned above, because the
					// adapters are built from those lists.
					setViews(layoutType);
					
					tTouzhuNum.setText(obj.getProjid());
					// Makes the plan number copyable.
					tTouzhuNum.setTextIsSelectable(true);		
					lTitle.setVisibility(View.VISIBLE);
				}
				// Reached whether or not the reply had data, so the dialog always closes after
				// message 3.
				stopProgressDialog();
				break;
			case 6:
				stopProgressDialog();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_lottery_details_new);
		// The overridden findViewById binds every view and then calls initView, which starts the
		// load, so no view is used before it is bound.
		findViewById();
	}

    /**
     * Builds the dialog once and reuses it until stopProgressDialog clears it. The dialog is
     * cancelable by back or by an outside touch.
     */
    private void startProgressDialog() {
        if (load == null) {
            load = CustomProgressLoad.createDialog(this);
            load.setCancelable(true);
            load.setCanceledOnTouchOutside(true);
            // Runs on every dismissal, both user cancels and stopProgressDialog, so an unfinished
            // request is cancelled and its listeners are not expected to fire.
            load.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // 关闭加载框时取消未完成的请求
                    if (null != dataReQuest) {
                        if (!dataReQuest.isCanceled()) {
                            dataReQuest.cancel();
                        }
                    }
                }
            });
        }
        load.show();
    }
    
    private void stopProgressDialog() {
        if (load != null) {
            load.dismiss();
            // Cleared so the next startProgressDialog builds a new dialog instead of reshowing a
            // dismissed one.
            load = null;
        }
    }

	@Override
	protected void findViewById() {
	    TextView tvTitle = (TextView)findViewById(R.id.tv_title);
        tvTitle.setText("方案详情");
        findViewById(R.id.btn_back).setOnClickListener(this);
        
	    tvPassType = (TextView)findViewById(R.id.tv_pass_type);
        llPassType = (LinearLayout) findViewById(R.id.ll_pass_type);
        llJingZq = (LinearLayout) findViewById(R.id.layout_title_jczq);
        llJingLq = (LinearLayout) findViewById(R.id.layout_title_jclq);
		detailsScroll = (ScrollView) findViewById(R.id.scroll_details);
		tZhongJiangMoney = (TextView) findViewById(R.id.text_zhongjiangmoney);
		tTime = (TextView) findViewById(R.id.txt_time);
		tZhuangTai = (TextView) findViewById(R.id.text_zhuangtai);
		tCount = (TextView) findViewById(R.id.text_count);
		lTouzhuMx = (TextView) findViewById(R.id.layout_touzhu_mx);
		tFangAnTitle = (TextView) findViewById(R.id.text_fangan_title);
		tFangAnMiaoShu = (TextView) findViewById(R.id.text_fangan_miaoshu);
		tTouzhuXinxi = (TextView) findViewById(R.id.text_touzhu_xinxi);
		tQiu = (TextView) findViewById(R.id.txt_qiu);
		tTerm = (TextView) findViewById(R.id.txt_term);
		tPer = (TextView) findViewById(R.id.per);
		tDetailState = (TextView) findViewById(R.id.txt_detail_state);
		lTitle = (LinearLayout) findViewById(R.id.layout_title);
		listviewLotteryDatas = (NoScrollListView) findViewById(R.id.listview_lottery_datas);
		listviewLotteryShuang = (NoScrollListView) findViewById(R.id.listview_lottery_shuang);
		iJingCai = findViewById(R.id.include_jingcai);
		iShuziCai = findViewById(R.id.include_shuzicai);
		iShengfuCai = findViewById(R.id.include_shengfucai);		
		iTypePic = (ImageView) findViewById(R.id.iTypePic);
		tTouzhuNum = (TextView) findViewById(R.id.text_touzhu_num);
		layoutLotteryNumbers = (LinearLayout) findViewById(R.id.layout_lottery_number);
		// Both lists forward touches to onTouch; items cannot take focus, so the rows do not grab
		// focus inside the scroll view.
		listviewLotteryDatas.setOnTouchListener(this);
		listviewLotteryDatas.setItemsCanFocus(false);
		listviewLotteryShuang.setOnTouchListener(this);
		listviewLotteryShuang.setItemsCanFocus(false);
		// Must run last, because initView starts the request and the reply fills the views bound
		// above.
		initView();
	}

	/** 获取方案详情 */
	private void setHttp() {
		startProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		// The body carries user, password, a fixed version of "23" and the plan number read in
		// initView.
		map.put("user", u.getUsername());
		map.put("password", u.getUserpassword());
		map.put("version", "23");
		map.put("planNo", hemaino);
		if (queue == null) {
			queue = Volley.newRequestQueue(ctxt);
		}
		dataReQuest = new DataReQuest(Request.Method.POST,"https://mapi.lottery.example/phoneDetail.php" , new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.e("!~~~~~~~~~~~~~~~~~~~~~~",response);
				PhoneDetailPublicCommon objCommon;
				try {
					// The first parse only reads the type. If the type maps to layout 3 the same
					// text is parsed again as PhoneDetailPublicSF, otherwise as PhoneDetailPublic,
					// so only one of sfObj or publicObj is refreshed per reply.
					objCommon = JSON.parseObject(response, PhoneDetailPublicCommon.class);
					if (objCommon != null && Utils.getLayoutType(objCommon.getType()) == 3) {
					    sfObj = JSON.parseObject(response, PhoneDetailPublicSF.class);
					} else {
					    publicObj = JSON.parseObject(response, PhoneDetailPublic.class);
					}
				} catch (JSONException e) {
					handler.sendEmptyMessage(6);
					return;
				}
				// The common object goes to message 3, where the views are filled.
				Message msg = handler.obtainMessage();
                msg.obj = objCommon;
                msg.what = 3;
                handler.sendMessage(msg);
			}
		}, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The literal 2000 is passed where Toast expects a duration constant.
                Toast.makeText(ctxt, error.getMessage(), 2000).show();
                // Closes the dialog after a network error; no retry is made.
                handler.sendEmptyMessage(6);
            }
        }, map);
		Log.e("!~~~~~~~~~~~~~~~~~~~~~~",dataReQuest.getUrl());
		queue.add(dataReQuest);
	}

	@Override
	protected void initView() {
		lTouzhuMx.setOnClickListener(this);
		// The intent must carry a bundle under "bundle" with "hemaino" (plan number) and "data"
		// (shown in tTime).
		Bundle bundle = getIntent().getBundleExtra("bundle");
		hemaino = bundle.getString("hemaino");
		tTime.setText(bundle.getString("data"));
		// Loading starts through the handler rather than by calling setHttp directly, so it runs
		// as a separate message after this setup.
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.layout_touzhu_mx:
		    // Layouts 2 and 3 open YDevoteTheSFDetailActivity and every other layout opens
		    // YDevoteTheDetailActivity. No extras are put on the intent; message 3 has already
		    // stored the entries in Utils.lMyLottery and the file flag in Utils.ifile.
		    if (layoutType == 3) {
		        Intent t = new Intent(ctxt,YDevoteTheSFDetailActivity.class);
                startActivity(t);
		    } else if (layoutType == 2) {
		        Intent t = new Intent(ctxt, YDevoteTheSFDetailActivity.class);
                startActivity(t);
		    } else {
		        Intent t = new Intent(ctxt, YDevoteTheDetailActivity.class);
	            startActivity(t);
		    }
			break;
		}

	}

    /**
     * The first entry's content is split on "|" and the third field holds the pass types, so the
     * list must not be empty and that field must exist. After sorting, "*" becomes 串 and a leading
     * 1串1 becomes 单关. For example, "1*1,2*1" becomes 1串1,2串1, then 单关,2串1, and finally 单关，2串1 with
     * a full-width comma.
     */
    protected String getPassTypes(LinkedList<MyLottery> lotteries) {
        MyLottery myLottery = lotteries.get(0);
        String chuanguan = PassTypeSortUtil.getSortedPassType(myLottery.getContent().split("\\|")[2]).replace("*", "串");
        if (chuanguan.equals("1串1")) {
            chuanguan = "单关";
        } else if (chuanguan.indexOf("1串1") == 0) {
            chuanguan = "单关" + chuanguan.substring(chuanguan.indexOf(","));
        }
        String result = chuanguan.replace(",", "，");
        return result;
    }
    
	private void setViews(int layoutType) {
	    // All three dividers are hidden first so that each layout below turns on only the ones it
	    // uses.
	    findViewById(R.id.view_divider_top).setVisibility(View.GONE);
        findViewById(R.id.view_divider_bottom).setVisibility(View.GONE);
        findViewById(R.id.view_divider).setVisibility(View.GONE);
        
        switch (layoutType) {
        case 1:        
            iJingCai.setVisibility(View.VISIBLE);
            llPassType.setVisibility(View.VISIBLE);
            findViewById(R.id.view_divider_top).setVisibility(View.VISIBLE);
            findViewById(R.id.view_divider_bottom).setVisibility(View.VISIBLE);
            // Only 北京单场 keeps the term number visible in the match layout.
            if (!"北京单场".equals(sType)) {
                findViewById(R.id.txt_term).setVisibility(View.GONE);
            }
            if ("竞彩篮球".equals(sType)) {// 篮球
                llJingZq.setVisibility(View.GONE);
                cAdapterLq = new HeMaiDetailsContentAdapterLq(ctxt, lM);
                listviewLotteryDatas.setAdapter(cAdapterLq);
                
                // When the plan has more than one entry, the inline bet text is hidden and the
                // details link is shown instead; with one entry the link is hidden.
                if (Utils.lMyLottery != null && Utils.lMyLottery.size() > 1) {
                    findViewById(R.id.tv_bet_lq_content).setVisibility(View.GONE);
                    lTouzhuMx.setVisibility(View.VISIBLE);
                } else {
                    lTouzhuMx.setVisibility(View.GONE);
                }
            } else {// 足球
                llJingLq.setVisibility(View.GONE);
                cAdapter = new HeMaiDetailsContentAdapter(ctxt, lM);
                listviewLotteryDatas.setAdapter(cAdapter);
                if (Utils.lMyLottery != null && Utils.lMyLottery.size() > 1) {
                    findViewById(R.id.tv_bet_zq_content).setVisibility(View.GONE);
                    lTouzhuMx.setVisibility(View.VISIBLE);
                } else {
                    lTouzhuMx.setVisibility(View.GONE);
                }
            }
            // Row line counts are known only after layout, so the check waits for a global layout.
            listviewLotteryDatas.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                
                @Override
                public void onGlobalLayout() {
                    // Removed first so the setText calls below, which trigger new layouts, do not
                    // run this listener again.
                    listviewLotteryDatas.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    // 对阵文字换行时把括号部分移到新行，行数超出时还原
                    for (int i = 0; i < lM.size(); i++) {
                        View view = listviewLotteryDatas.getChildAt(i);
                        // getChildAt returns null for a row with no child view, so such rows are
                        // skipped.
                        if (view != null) {
                            TextView tv = (TextView) view.findViewById(R.id.txt_zhudui);
                            int lines = tv.getLineCount();
                            if (lines > 2) {
                                String content = tv.getText().toString().replace("(", "\n(");
                                tv.setText(content);
                                if (tv.getLineCount() > 3) {
                                    String newContent = tv.getText().toString().replace("\n(", "(");
                                    tv.setText(newContent);
                                }
                            } else if (lines > 1) {
                                String content = tv.getText().toString().replace("(", "\n(");
                                tv.setText(content);
                                if (tv.getLineCount() > 2) {
                                    String newContent = tv.getText().toString().replace("\n(", "(");
                                    tv.setText(newContent);
                                }
                            }
                        }
                    }
                }
            });
            break;        
        case 2:// 数字彩        
            iShuziCai.setVisibility(View.VISIBLE);
            llPassType.setVisibility(View.VISIBLE);
            findViewById(R.id.view_divider).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.tv_pass_title)).setText("投注内容");
            // The adapter is chosen by the lottery name, and each adapter receives the entries and
            // the open code. 排列三, 福彩3D and any unlisted name share HeMaiDetailsAdapter.
            if ("11运夺金".equals(sType)) {
                adapterSD115 = new HeMaiDetailsAdapterSD115(ctxt, lL, obj.getOpencode());
                listviewLotteryShuang.setAdapter(adapterSD115);
            } else if ("排列五".equals(sType) || "七星彩".equals(sType)) {
                adapterPLW = new HeMaiDetailsAdapterPLW(ctxt, lL, obj.getOpencode());
                listviewLotteryShuang.setAdapter(adapterPLW);
            } else if ("排列三".equals(sType) || "福彩3D".equals(sType)) {
                adapter = new HeMaiDetailsAdapter(ctxt, lL, obj.getOpencode());
                listviewLotteryShuang.setAdapter(adapter);
            } else if ("七乐彩".equals(sType)) {
                adapterQLC = new HeMaiDetailsAdapterQLC(ctxt, lL, obj.getOpencode());
                listviewLotteryShuang.setAdapter(adapterQLC);
            } else {// 其他数字彩
                adapter = new HeMaiDetailsAdapter(ctxt, lL, obj.getOpencode());
                listviewLotteryShuang.setAdapter(adapter);
            }
            // With ifile "1" the inline list is hidden and a note plus the details link are shown
            // in its place.
            if ("1".equals(obj.getIfile())) {
                lTouzhuMx.setVisibility(View.VISIBLE);                
                findViewById(R.id.tv_danshi).setVisibility(View.VISIBLE);
                listviewLotteryShuang.setVisibility(View.GONE);
            } else {
                lTouzhuMx.setVisibility(View.GONE);
            }
            
            if (!TextUtils.isEmpty(obj.getOpencode())) {
                findViewById(R.id.layout_number).setVisibility(View.VISIBLE);
                // The open code is red numbers, then "|", then optional blue numbers, each group
                // comma-separated. For example, "01,02,03|04" adds red balls 01, 02, 03 and one
                // blue ball 04. Balls are appended to whatever layoutLotteryNumbers already holds.
                String[] contents = obj.getOpencode().split("\\|");
                String[] redBalls = contents[0].split(",");
                for (String number : redBalls) {
                    TextView tView = (TextView) LayoutInflater.from(this).inflate(R.layout.layout_ball, layoutLotteryNumbers, false);
                    tView.setText(number);
                    layoutLotteryNumbers.addView(tView);
                }
                if (contents.length > 1) {
                    String[] blueBalls = contents[1].split("\\,");
                    for (String number : blueBalls) {
                        TextView tView = (TextView) LayoutInflater.from(this).inflate(R.layout.layout_ball, layoutLotteryNumbers,
                                false);
                        tView.setText(number);
                        tView.setBackgroundResource(R.drawable.ball_blue);
                        layoutLotteryNumbers.addView(tView);
                    }
                }
            } else {
                findViewById(R.id.layout_number).setVisibility(View.GONE);
            }
            break;
        case 3:// 胜负彩        
            iShengfuCai.setVisibility(View.VISIBLE);           
            findViewById(R.id.view_divider_top).setVisibility(View.VISIBLE);
            findViewById(R.id.view_divider_bottom).setVisibility(View.VISIBLE);
            
            // Same rule as the match layout: more than one entry hides the inline bet text and
            // shows the details link.
            if (Utils.lMyLottery != null && Utils.lMyLottery.size() > 1) {
                findViewById(R.id.tv_bet_sf_content).setVisibility(View.GONE);
                lTouzhuMx.setVisibility(View.VISIBLE);
            } else {
                lTouzhuMx.setVisibility(View.GONE);
            }
            if ("胜负彩".equals(sType) || "任选九".equals(sType)) {
                cAdapterSf = new HeMaiDetailsContentAdapterSf(ctxt, sfListMatchorder);
                listviewLotteryDatas.setAdapter(cAdapterSf);
            } else if ("半全场".equals(sType)) {
                // Consecutive entries are grouped two per row, so four entries give two rows. The
                // list size must be even, because each step reads i + 1.
                List<MatchorderSF[]> bqcList = new ArrayList<MatchorderSF[]>();
                for (int i = 0; i < sfListMatchorder.size(); i = i + 2) {
                    MatchorderSF[] bqc = new MatchorderSF[] {sfListMatchorder.get(i), sfListMatchorder.get(i + 1)};
                    bqcList.add(bqc);
                }
                cAdapterBQC = new HeMaiDetailsContentAdapterBQC(ctxt, bqcList);
                listviewLotteryDatas.setAdapter(cAdapterBQC);
            } else if ("进球彩".equals(sType)) {                
                cAdapterJQC = new HeMaiDetailsContentAdapterJQC(ctxt, sfListMatchorder);
                listviewLotteryDatas.setAdapter(cAdapterJQC);
            }
            break;
        default:
            break;
        }        
        // Returns the scroll view to the top after the content has been replaced.
        detailsScroll.smoothScrollTo(0, 0);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The listener's result is whatever the activity's own onTouchEvent returns for the same
		// event.
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDestroy() {
		if (queue != null) {
			// Stops the request queue's dispatching when the screen goes away; a new queue would
			// be created only by another setHttp call.
			queue.stop();
			queue = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Dismissing the dialog also cancels the pending request through its dismiss listener
			// before the screen finishes. The key is still passed to super afterwards.
			stopProgressDialog();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
