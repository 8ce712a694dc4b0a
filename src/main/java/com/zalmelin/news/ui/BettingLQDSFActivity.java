/*
 * Displays the basketball betting slip for the matches held in the shared static list
 * Utils.LQ_SF_ITEM_LIST and lets the user place, share or optimize a bet on them. onCreate wires
 * the views, copies the shared matches into the list adapter and computes the bet count, amount
 * and bonus range. Multiple edits, deletions and pass choices all recompute those totals in the
 * fields betNumber, betMoney and betMultiple. Submitting builds a bet code string with readCode
 * and posts message 1. The handler then runs phoneBuy on a worker thread and shows the result back
 * on the main thread. The joint-buy and bonus-optimize paths instead forward the code to other
 * screens.
 */
package com.zalmelin.news.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmelin.news.R;
import com.zalmelin.news.adapter.BettingJCLQAdapter;
import com.zalmelin.news.adapter.PassAdapter;
import com.zalmelin.news.dialog.CustomProgressLoad;
import com.zalmelin.news.dialog.DeleteAllDialog;
import com.zalmelin.news.entity.LqSFItem;
import com.zalmelin.news.entity.TouZhuJieGuo;
import com.zalmelin.news.interfaces.IAdapterChange;
import com.zalmelin.news.interfaces.IPublicService;
import com.zalmelin.news.interfaces.impl.PublicService;
import com.zalmelin.news.ui.base.BaseActivity;
import com.zalmelin.news.util.CombineUtil;
import com.zalmelin.news.util.QuicksortUtil;
import com.zalmelin.news.util.Utils;
import com.zalmelin.news.util.ViewHolderUtil;
import com.zalmelin.news.util.BettingUtils;
import com.zalmelin.news.util.Constants;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Implements IAdapterChange, so the adapter delegates the building of each row to onItemChanged.
 */
public class BettingLQDSFActivity extends BaseActivity implements IAdapterChange,View.OnClickListener {
    private View btnOptionalMatch;
    private Button btnMultipleAdd, btnMultipleCut;
    private EditText editTextMultiple;
    private TextView textPrompt, textTitle, textStopTime, textTermNumber,
            textMoney, textMultiple, textNumber, textBonus,
            imgPay,textHeMai,textBetWay;
    private ImageView imgBack, imgOptimize;
    private ListView listView;
    private View footerView;
  
    private String termNumber;
    private IPublicService service = new PublicService();
    private CustomProgressLoad load;
    private BettingJCLQAdapter adapter;
    /**
     * betNumber is set by sumMoney and betMultiple by the multiple TextWatcher. betMoney is
     * derived from both through BettingUtils.betMoney and is recomputed whenever either one
     * changes.
     */
    private int betNumber=0,betMoney=0,betMultiple=1;
    /**
     * These are per-unit bonus bounds taken from the match odds. Every display multiplies them by
     * betMultiple*2.
     */
    private double maxBonus=0,minBonus=0;
    private PopupWindow pw;
    private GridView gridview;
    private Button ok,no;
    /**
     * Holds the single largest pass number, capped at 8. It is shared by reference with
     * PassAdapter, so clearing and re-adding here changes what the popup offers after
     * notifyDataSetChanged.
     */
    private List<Integer> pass = new LinkedList<Integer>();
    private PassAdapter pAdapter;
    /**
     * Keys are the visible pass names toggled in the popup grid and values are those cells' tags.
     * getValue and getKeyValue read it.
     */
    private HashMap<String, String> map = new HashMap<String, String>();
    /**
     * Comma list of pass counts written by getKeyValue and reset to null by clearData. putOptimize
     * splits it to count the chosen passes.
     */
    private StringBuffer sBuffer1= null;
    /**
     * value is the pass part appended to the bet code by readCode. It starts as "1*1" and is
     * replaced only when the popup OK runs. code holds the last string built by readCode or
     * readBonusCode.
     */
    private String value="1*1",code;
    private DeleteAllDialog allDialog;
    /**
     * Stays -1 until initView reads the "pager" extra (default 5). It is forwarded as both "to"
     * and "type" when going back to the selection screen.
     */
    private int type=-1;
    /**
     * Two-decimal pattern, e.g. 3.456 formats as "3.46".
     */
    private DecimalFormat df = new DecimalFormat("#.00");//数据格式化
    /**
     * One-element array passed to CombineUtil.getAllSum and QuicksortUtil.countMax in sumMoney.
     */
    private  String[] money ={"1"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findViewById must run first because it creates the adapter and view references that
        // initView uses. initView fills pass before iniPopupWindow hands that list to PassAdapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_betting_common_page);
 
        findViewById();
        initView();
        iniPopupWindow();
    }

    @Override
    public void onClick(View v) {
        // Built up front but used only by the two cases that navigate back to the selection
        // screen.
        Intent intent = new Intent(this, LotteryJCLQDActivity.class);
        switch (v.getId()) {
            case R.id.include_footer_pay:     //投注
                putBetting();
                break;
            case R.id.include_footer_optimize:     //奖金优化
                putOptimize();
                break;
            case R.id.include_optional_match:     //自选比赛
                // Returns to match selection without clearing the shared list, so the picks carry
                // over, and finishes this slip.
                intent.putExtra("to",type);
                intent.putExtra("type",type);
                startActivity(intent);
                finish();
                break;
            case R.id.include_multiple_add:    //倍数+1
                // Empty text counts as 0. Setting the
                // text fires the TextWatcher, which updates betMultiple and caps it at 50000
                // before the lines below reuse it.
                int beishu = (editTextMultiple.getText().toString().equals("") ? 0 : Integer.parseInt(editTextMultiple.getText().toString())) + 1;
                editTextMultiple.setText(beishu+"");
                textMultiple.setText(betMultiple+"");
                betMoney=BettingUtils.betMoney(betNumber, betMultiple);
                textNumber.setText(Utils.getScientificNotation(betNumber+""));
                textMoney.setText(Utils.getScientificNotation(betMoney+""));
                textBonus.setText(Utils.getScientificNotation(df.format(minBonus*betMultiple*2))+"~"+Utils.getScientificNotation(df.format(maxBonus*betMultiple*2)));
                break; 
            case R.id.include_multiple_cut:     //倍数-1
                // Only decrements above zero. For example, from 1 it sets 0, the TextWatcher sets
                // betMultiple to 0, and the amount and bonus below are recomputed with 0.
                int beishu1 = editTextMultiple.getText().toString().equals("") ? 0 : Integer.parseInt(editTextMultiple.getText().toString());
                if(beishu1>0){
                    beishu1--;
                    editTextMultiple.setText(beishu1+"");
                    textMultiple.setText(beishu1+"");
                    betMoney=BettingUtils.betMoney(betNumber, betMultiple);
                    textNumber.setText(Utils.getScientificNotation(betNumber+""));
                    textMoney.setText(Utils.getScientificNotation(betMoney+""));
                    textBonus.setText(Utils.getScientificNotation(df.format(minBonus*betMultiple*2))+"~"+Utils.getScientificNotation(df.format(maxBonus*betMultiple*2)));
                }
                break; 
            case R.id.tv_right:        //合买
                putHeiMai();
                break;
            case R.id.betting_item_back:     //返回上页
                intent.putExtra("to",type);
                intent.putExtra("type",type);
                startActivity(intent);
                finish();
                break;
            case R.id.betting_item_delete:     //删除单个赛程
                // v is the row's delete icon, whose listener onItemChanged registered. Its tag
                // carries that row's LqSFItem.
                ImageView img = (ImageView)v.findViewById(R.id.betting_item_delete);
                LqSFItem item = (LqSFItem) img.getTag();
                // The item is removed from both the adapter and the shared static list so they
                // stay in step. clearData then drops the pass choice and totals, because the old
                // pass may exceed the number of matches that remain.
                adapter.removeItem(item);
                adapter.notifyDataSetChanged();
                Utils.LQ_SF_ITEM_LIST.remove(item);
                textTermNumber.setText(Utils.LQ_SF_ITEM_LIST.size()+"");  //更新选择的赛事数目
                clearData();
                // With no matches left the footer is hidden. Otherwise the totals are recomputed
                // from the remaining picks.
                if (Utils.LQ_SF_ITEM_LIST.size()==0){
                	footerView.setVisibility(View.GONE);
                }else{
                	sumMoney(getArr());  //计算投注金额，赔数，注数
                }               
                break; 
            case R.id.btn_back:        //删除所有赛程
                showDialog();
                break;
            case R.id.betting_item_footer_clear:        //删除所有赛程
                showDialog();
                break;
            case R.id.include_bet_way:     //投注方式
            	// Counts only matches that have at least one pick, the same rule readCode uses.
            	int m = 0;
            	List<LqSFItem> list = Utils.LQ_SF_ITEM_LIST;
            	for (int i = 0; i < list.size(); i++) {
					LqSFItem item1 = list.get(i);
					LinkedList<String> lists = item1.getLists();
					if(lists.size()>0){
						m++;
					}
				}
            	if(m<1){
            		stopProgressDialog();
        			Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
            		break;
            	}
            	// A second tap while the popup is open closes it instead of rebuilding it.
            	if (pw.isShowing()) {
            		 // 隐藏窗口，如果设置了点击窗口外小时即不需要此方式隐藏
                    pw.dismiss();
                    break;
            	}
            	pass.clear();
            	// The offered maximum pass is capped at 8. For example, 10 picked matches give
            	// pass [8] and 3 give [3].
            	if(m>8){
            		m=8;
            	}
            	pass.add(m);
            	pAdapter.notifyDataSetChanged();
            	View parent = this.getWindow().getDecorView();
                pw.showAtLocation(parent, Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置  
                break;
        }
    }

    @Override
    public View onItemChanged(int position, View convertView, ViewGroup parent) {
    	// Each row is inflated fresh on every call and convertView is not reused. codes[15] goes
    	// to ajaxTermForPhoneItem, whose first array supplies the two odds shown.
    	LqSFItem item = (LqSFItem)adapter.getItem(position);
    	String[] codes = item.getStrings();
    	LinkedList<String> list = item.getLists();
    	List<String[]> lists = new PublicService().ajaxTermForPhoneItem(codes[15]);   	
    	StringBuffer buffer = new StringBuffer();
    	View view = LayoutInflater.from(ctxt).inflate(R.layout.item_bet_common_one_cell, parent, false);         
        // The first row hides its top divider.
        if(position==0) ViewHolderUtil.get(view,R.id.divider).setVisibility(View.GONE);

        TextView homeTeamName = ViewHolderUtil.get(view,R.id.home_team_name);
        TextView awayTeamName = ViewHolderUtil.get(view,R.id.away_team_name);
        TextView oddInfo  = ViewHolderUtil.get(view,R.id.odd_select_info);
        ImageView itemDelete = ViewHolderUtil.get(view,R.id.betting_item_delete);
        ImageView itemBack = ViewHolderUtil.get(view,R.id.betting_item_back);
        // This view is looked up in the activity layout, not in the row, and its listener is set
        // again on every row build.
        View itemFooterClear = findViewById(R.id.betting_item_footer_clear);

        itemDelete.setTag(item);
        itemDelete.setOnClickListener(this);
        itemBack.setOnClickListener(this);
        itemFooterClear.setOnClickListener(this);

        homeTeamName.setText(Html.fromHtml(codes[4]));
        awayTeamName.setText(Html.fromHtml(codes[3]));
        // A pick of "3" is shown as a home win with lists.get(0)[0] and any other pick as an away
        // win with [1], joined by commas. For example, picks ["3","0"] with odds 1.5 and 2.4 give
        // "主胜(1.50),客胜(2.40)". A row with no picks returns early and keeps the layout's own odds
        // text.
        if (list.size()!=0) {
        	for (int i = 0; i < list.size(); i++) {		
        		if(list.get(i).equals("3")){
        			buffer.append("主胜("+df.format(Double.parseDouble(lists.get(0)[0]))+"),");
        		}else{
        			buffer.append("客胜("+df.format(Double.parseDouble(lists.get(0)[1]))+"),");
        		}
			}      
        	buffer.deleteCharAt(buffer.length()-1);
		} else {
			return view;
		}

        oddInfo.setText(buffer.toString());
        return view;
    }

    @Override
    protected void findViewById() {
        // Shows the prompt and basketball declaration blocks in the shared betting layout.
        findViewById(R.id.layout_betting_prompt).setVisibility(View.VISIBLE);
        findViewById(R.id.betting_declare_for_lq).setVisibility(View.VISIBLE);

        textPrompt = (TextView) findViewById(R.id.betting_declare);
        imgBack = (ImageView) findViewById(R.id.btn_back);
        imgPay = (TextView) findViewById(R.id.include_footer_pay);
        imgOptimize = (ImageView) findViewById(R.id.include_footer_optimize);
        textTitle = (TextView) findViewById(R.id.tv_title);
        textTermNumber = (TextView) findViewById(R.id.include_term_number);
        textStopTime = (TextView) findViewById(R.id.include_term_stop_time);
        textHeMai=(TextView) findViewById(R.id.tv_right);
        textMoney=(TextView) findViewById(R.id.include_footer_money);
        textMultiple=(TextView) findViewById(R.id.include_footer_multiple);
        textNumber=(TextView) findViewById(R.id.include_footer_number);
        textBonus=(TextView) findViewById(R.id.include_footer_bonus);
        textBetWay=(TextView) findViewById(R.id.include_bet_way);
        btnOptionalMatch = findViewById(R.id.include_optional_match);
        btnMultipleAdd=(Button) findViewById(R.id.include_multiple_add);
        btnMultipleCut=(Button) findViewById(R.id.include_multiple_cut);
        editTextMultiple=(EditText) findViewById(R.id.include_multiple_context);
        listView = (ListView) findViewById(R.id.include_listview);
        // The footer is inflated but not attached here. The delete handler only toggles its
        // visibility.
        footerView = LayoutInflater.from(this).inflate(R.layout.betting_list_footer, null);

        adapter = new BettingJCLQAdapter(this);

        btnOptionalMatch.setOnClickListener(this);
        btnMultipleAdd.setOnClickListener(this);
        btnMultipleCut.setOnClickListener(this);
        textBetWay.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        imgOptimize.setOnClickListener(this);
        // The optimize button is hidden, although its click listener stays set.
        imgOptimize.setVisibility(View.INVISIBLE);
        imgPay.setOnClickListener(this);
        textHeMai.setOnClickListener(this);

        listView.setAdapter(adapter);
    }

    @Override
    protected void initView() {
    	
        Intent intent = getIntent();
        textTitle.setText("竞彩篮球");
        textPrompt.setText(this.getResources().getString(R.string.official_ticket_time_lq));
        textBetWay.setText("单关");
        // The bet way is fixed to single and disabled, so taps on it do not reach onClick and
        // value keeps its default.
        textBetWay.setEnabled(false);
        textTermNumber.setText(Utils.LQ_SF_ITEM_LIST.size()+"");
        textStopTime.setText(intent.getStringExtra("stoptime"));  
        editTextMultiple.setText("1");
        textMoney.setText("0");
        textNumber.setText("0");  
        textMultiple.setText("1");
        textBonus.setText("0.00~0.00");

        // Read from the caller's intent. The term is sent with every purchase and handed to both
        // forwarding screens.
        termNumber =intent.getStringExtra("term");
        type =intent.getIntExtra("pager",5);
        //最大的通过数
        List<LqSFItem> items = Utils.LQ_SF_ITEM_LIST;
        // Seeds pass with the number of shared matches, capped at 8. This count includes matches
        // with no picks.
        if(items.size()>8){
        	pass.add(8);
        }else{
        	pass.add(items.size());
        }
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                // The adapter gets the same item objects as the shared list, so a removal must
                // touch both.
                adapter.addItem(items.get(i));
            }

            adapter.notifyDataSetChanged();
        }
        //监听倍投
		editTextMultiple.addTextChangedListener(new TextWatcher() {
			// Fires on every edit, including the programmatic setText calls from the +/- buttons.
			// Above MAX_MULTIPLE, betMultiple is clamped and the text is replaced with
			// R.string.text_multiple, which re-enters this watcher. An empty or zero entry sets
			// betMultiple to 0 and resets the amount and bonus but leaves the bet count.
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String content = editTextMultiple.getText().toString();
				if (!content.equals("") && Double.parseDouble(content) != 0) {
					if (Double.parseDouble(content) > BettingUtils.MAX_MULTIPLE) {
						betMultiple = BettingUtils.MAX_MULTIPLE;
						editTextMultiple.setText(R.string.text_multiple);
						toastor.showSingletonToast(R.string.xh_beishu_txt_hiti);
					} else {
						betMultiple = Integer.parseInt(content);
						textMultiple.setText(betMultiple+"");
						betMoney=BettingUtils.betMoney(betNumber, betMultiple);
						textNumber.setText(Utils.getScientificNotation(betNumber+""));
		                textMoney.setText(Utils.getScientificNotation(betMoney+""));
						textBonus.setText(Utils.getScientificNotation(df.format(minBonus*betMultiple*2))+"~"+Utils.getScientificNotation(df.format(maxBonus*betMultiple*2)));
					}
				} else {
					betMultiple = 0;
					textMoney.setText("0");
					textBonus.setText("0.00~0.00");
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			public void afterTextChanged(Editable s) {
			}
		});	
		// Selects all on press so that typing replaces the old multiple. It returns false so the
		// EditText still handles focus and the keyboard.
		editTextMultiple.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Utils.selectAll(editTextMultiple);
				}
				return false;
			}
		});
        // Initial totals come from the carried-over shared picks, so the footer matches the list
        // on entry.
        sumMoney(getArr());          //计算投注金额，赔数，注数，奖金
        
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Back opens the clear-all confirmation instead of leaving. Only the first event (repeat
        // count 0) is consumed, and held-key repeats go to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showDialog();
            flag = true;
        }
        else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    //线程处理投注结果
	private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Runs on the worker thread started by handler case 1, so the blocking phoneBuy call
            // stays off the UI thread. It sends code, betMoney and betMultiple as they were when
            // putBetting posted message 1.
            TouZhuJieGuo obj = null;
            Message msg = new Message();
            try {
            	obj = service.phoneBuy(u.getUsername(), u.getUserpassword(), Constants.VERSION_NUMBER, "jclq", termNumber, code, betMoney+"",betMultiple+"", "2", Constants.MYFROM, "", "","1","","","","","","","","","","","","0",betMoney+"",betMoney+"","android");
            	if(obj.getStatus()==null&&!obj.getStatus().equals("_0000")){
                	msg.what=6;
                }else{
                	msg.what=2;
                }
                msg.obj = obj;
            } catch (Exception e) {
                e.printStackTrace();
                msg.what=2;
            }
            // If phoneBuy throws, msg.obj stays null and handleMessage reports a network error.
            handler.sendMessage(msg);
        }
    };

    
    /**
     * Created during activity construction on the main thread, so handleMessage runs there. Case
     * 1, posted by putBetting, starts the worker, and case 2 consumes its result.
     */
    @SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Thread t = new Thread(runnable);
                    t.start();
                    break;
                case 2:
                    TouZhuJieGuo obj = (TouZhuJieGuo)msg.obj;
                    if(obj != null){
                    	stopProgressDialog();
                    	// On success it opens BuySuccessActivity with the term, balance and
                    	// caijin, clears the shared match list so the next slip starts empty, and
                    	// finishes.
                    	if(obj.getStatus().equals("_0000")) {		//投注成功

                    		Intent intent = new Intent();
                            intent.putExtra("type", "竞彩篮球");
                    		intent.putExtra("term", obj.getTerm());
                    		intent.putExtra("money", obj.getBalance());
                    		intent.putExtra("caijin",obj.getCaijin());
                    		intent.setClass(ctxt, BuySuccessActivity.class);
                    		startActivity(intent);
                    		Utils.LQ_SF_ITEM_LIST.clear();
                    		finish();
                    	}else if(obj.getStatus().equals("_0002")){     //需要充值
        					Toast.makeText(ctxt, R.string.chong_zhi_hiti, Toast.LENGTH_SHORT).show();
    						Intent intent = new Intent(ctxt, YTopUpOptionActivity.class);
                    		startActivity(intent);
                        	overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
        				}else{
        					Toast.makeText(ctxt, obj.getMessage(), Toast.LENGTH_SHORT).show();
        				}
                    	// The pay button is re-enabled on every path that stays here. putBetting
                    	// disabled it to block a second submission while the request is pending.
                    	imgPay.setEnabled(true);
                    }else{         //投注异常
                    	stopProgressDialog();
                    	Toast.makeText(ctxt, R.string.net_work_no_cool,Toast.LENGTH_SHORT).show();
                    	imgPay.setEnabled(true);
                    }
                    break;
            }
        }
    };
    
    /**
     * Creates the dialog lazily. stopProgressDialog nulls it, so the next start builds a new one.
     * readCode and readBonusCode both start it, so their callers stop it on every early return.
     */
    private void startProgressDialog() {
        if (load == null) {
            load = CustomProgressLoad.createDialog(this);
        }
        load.show();
    }

    private void stopProgressDialog() {
        if (load != null) {
            load.dismiss();
            load = null;
        }
    }

	private void iniPopupWindow() {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// The popup holds a grid of pass types, built from two parallel string arrays, plus OK and
		// cancel buttons.
		View contentView = layoutInflater.inflate(R.layout.pass_popuwindow, null);
		gridview = (GridView)contentView.findViewById(R.id.gridview);
		ok = (Button)contentView.findViewById(R.id.ok);
		no  = (Button)contentView.findViewById(R.id.no);
		String[] names = getResources().getStringArray(R.array.lottery_pass_types_name_list);
		String[] types = getResources().getStringArray(R.array.lottery_pass_types_list);
		pAdapter = new PassAdapter(this,names,types,pass,map);
		gridview.setAdapter(pAdapter);
		pw = new PopupWindow(contentView);
		pw.setFocusable(true);
		
		// A tap toggles one pass: the key is the cell's visible text and the value is its tag, and
		// the background shows the state. Several passes may be on at once.
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView txt = (TextView)view.findViewById(R.id.txt_hemai_popuwindow);
				String value = txt.getText().toString();
				String tag = txt.getTag().toString();
				if(map.containsKey(value)){
					map.remove(value);
					txt.setBackgroundResource(R.drawable.hemai_popuwindow_txt_bg);
				}else{
					map.put(value, tag);
					txt.setBackgroundResource(R.drawable.hemai_popuwindow_txt_bg_press);
				}
			}
		});		
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty value means nothing is chosen, so the bet way shows the "required"
				// prompt that putBetting, putHeiMai and putOptimize test for. Otherwise it lists
				// the chosen names and recomputes the totals.
				value = getValue();
				if(value.equals("")){     //空串代表没有选择过关
					textBetWay.setText("投注方式(必选)");
					textMoney.setText("0");
					textNumber.setText("0");
					textMultiple.setText(editTextMultiple.getText());
					textBonus.setText("0.00~0.00");
				}else{
					textBetWay.setText(getKeyValue());
					//计算总金额，总注数
					sumMoney(getArr());
                }
				if(pw.isShowing()){
		            pw.dismiss();
				}		
			}
		});		
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(pw.isShowing()){
		            pw.dismiss();
				}
			}
		});
		// The grid is measured unconstrained before the popup size is set.
		gridview.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
				.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));		
		pw.setWidth(width);
		pw.setHeight(height);
		pw.setBackgroundDrawable(null);
		pw.setOutsideTouchable(true);
		
	}
	// 获得每场比赛的选择赛果个数
	private int[] getArr() {
		List<LqSFItem> items = Utils.LQ_SF_ITEM_LIST;
		int [] arr0 = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			LqSFItem item = items.get(i);
			LinkedList<String> lists = item.getLists();
			if(lists.size()>0){
				arr0[i]=lists.size();
			}		
		}
		return arr0;
	}
	//获取投注串，组成组合串
	private String getValue() {
		StringBuffer buffer = new StringBuffer();	
		if (map.containsKey("2串1")) {  //2串1
			buffer.append(map.get("2串1") + ",");
		}
		if (map.containsKey("3串1")) {  //3串1
			buffer.append(map.get("3串1") + ",");
		}
		if (map.containsKey("4串1")) {  //4串1
			buffer.append(map.get("4串1") + ",");
		}
		if (map.containsKey("5串1")) {  //5串1
			buffer.append(map.get("5串1") + ",");
		}
		if (map.containsKey("6串1")) {  //6串1
			buffer.append(map.get("6串1") + ",");
		}
		if (map.containsKey("7串1")) {  //7串1
			buffer.append(map.get("7串1") + ",");
		}
		if (map.containsKey("8串1")) {  //8串1
			buffer.append(map.get("8串1") + ",");
		}
		if(map.size()>0){
			buffer.deleteCharAt(buffer.length()-1);
		}
		return buffer.toString();	
	}
	//获取投注方式串，组成组合串
	private String getKeyValue() {
		StringBuffer buffer = new StringBuffer();
		sBuffer1= new StringBuffer();
		if (map.containsKey("2串1")) {  //2串1
			buffer.append("2串1,");
			sBuffer1.append("2,");
		}
		if (map.containsKey("3串1")) {  //3串1
			buffer.append("3串1,");
			sBuffer1.append("3,");
		}
		if (map.containsKey("4串1")) {  //4串1
			buffer.append("4串1,");
			sBuffer1.append("4,");
		}
		if (map.containsKey("5串1")) {  //5串1
			buffer.append("5串1,");
			sBuffer1.append("5,");
		}
		if (map.containsKey("6串1")) {  //6串1
			buffer.append("6串1,");
			sBuffer1.append("6,");
		}
		if (map.containsKey("7串1")) {  //7串1
			buffer.append("7串1,");
			sBuffer1.append("7,");
		}
		if (map.containsKey("8串1")) {  //8串1
			buffer.append("8串1,");
			sBuffer1.append("8,");
		}
		if(map.size()>0){	
			buffer.deleteCharAt(buffer.length()-1);
			sBuffer1.deleteCharAt(sBuffer1.length()-1);
		}
		return buffer.toString();	
	}
	/**
	 * Gets the bet count from CombineUtil.getAllSum over money and the per-match counts, and the
	 * bonus range from getListBonus. betNumber must be set before betMoney, which depends on it.
	 * The return value is not read by the callers here.
	 */
	private int sumMoney(int[] arr) {
		int sum = CombineUtil.getAllSum(money,arr);
		maxBonus = QuicksortUtil.countMax(getListBonus(),Arrays.asList(money));
		minBonus = QuicksortUtil.countMin(getListBonus());
        // For example, min 1.8 and max 3.2 with multiple 2 format as "7.20~12.80" before
        // getScientificNotation is applied.
        textBonus.setText(Utils.getScientificNotation(df.format(minBonus*betMultiple*2))+"~"+Utils.getScientificNotation(df.format(maxBonus*betMultiple*2)));

		betNumber = sum;
		betMoney=BettingUtils.betMoney(betNumber, betMultiple);
		textNumber.setText(Utils.getScientificNotation(betNumber+""));
		textMoney.setText(Utils.getScientificNotation(betMoney+""));
		textMultiple.setText(editTextMultiple.getText());
		return sum;
	}
	
    /** 获取选择场次的赔率集 */
    private List<double[]> getListBonus() {
    	 List<double[]> ds = new ArrayList<double[]>();
    	  for (int i = 0; i < adapter.getCount(); i++) {
    		  LqSFItem item = (LqSFItem)adapter.getItem(i);
    		  Map<String,Double> map = item.getOdd_sp(); 
    		  if(map.size()>0){
    			  double[] bs = new double[map.size()];
    			  int j = 0;
    			  for (Map.Entry<String,Double> entry : map.entrySet()){
    					 double s = entry.getValue().doubleValue();
    					 bs[j] = s;
    					 j++;
    				 } 					
    			  ds.add(bs);
    		  }
    	  }
    	return ds;
    }
	//删除所有选择赛程提示框
	private void showDialog() {
		// Confirm clears the shared list, finishes and reopens the selection screen with type.
		// Cancel only closes the dialog. It cannot be dismissed by back or by touching outside.
		allDialog = new DeleteAllDialog(ctxt, R.style.delete_dialog,
				new DeleteAllDialog.DeleteAllDialogListener() {
					@Override
					public void onClick(View view) {
						switch (view.getId()) {
						case R.id.dialog_confirm:
							Utils.LQ_SF_ITEM_LIST.clear();
							finish();
							allDialog.cancel();
							Intent intent = new Intent(BettingLQDSFActivity.this,LotteryJCLQDActivity.class);
							intent.putExtra("to",type);
							intent.putExtra("type",type);
							startActivity(intent);
							
							break;
						case R.id.dialog_cancel:
							allDialog.cancel();
							break;
						default:
							break;
						}
					}
				});
		allDialog.setCancelable(false);
		allDialog.setCanceledOnTouchOutside(false);
		allDialog.setContentView(R.layout.dialog_clear_info);
		allDialog.show();
	}
	 //组投注代码
	 private int readCode() {
	        startProgressDialog();
	        int m = 0;
	        List<LqSFItem> items = Utils.LQ_SF_ITEM_LIST;
	        StringBuffer codeBuff = new StringBuffer("SF|");
	        int[] arr = new int[items.size()];
	        for (int i = 0; i < items.size(); i++) {
	        	LqSFItem item = items.get(i);
		        LinkedList<String> list = item.getLists();
		        if(list.size()>0){
		        	m++;
		        	if(m==1){
		        		codeBuff.append(item.getStrings()[0]+"=");	
		        	}else{
		        		codeBuff.append(","+item.getStrings()[0]+"=");	
		        	}      	
		        	arr[i]=list.size();
		        	for (int j = 0; j < list.size(); j++) {
		        		codeBuff.append(list.get(j)+"/");
		        	}
		        	codeBuff.deleteCharAt(codeBuff.length()-1);
		        }
		        
	        }
	        codeBuff.append("|"+value);
	        
	        code = codeBuff.toString();
	        return m;
	 }
	 //组奖金优化投注代码
	 private int readBonusCode() {
	        startProgressDialog();
	        int m = 0;
	        List<LqSFItem> items = Utils.LQ_SF_ITEM_LIST;
	        StringBuffer codeBuff = new StringBuffer("SF|");
	        int[] arr = new int[items.size()];
	        for (int i = 0; i < items.size(); i++) {
	        	LqSFItem item = items.get(i);
		        LinkedList<String> list = item.getLists();
		        if(list.size()>0){
		        	m++;
		        	if(m==1){
		        		codeBuff.append(item.getStrings()[0]+"=");	
		        	}else{
		        		codeBuff.append(","+item.getStrings()[0]+"=");	
		        	}      	
		        	arr[i]=list.size();
		        	for (int j = 0; j < list.size(); j++) {
		        		codeBuff.append(list.get(j)+"/");
		        	}
		        	codeBuff.deleteCharAt(codeBuff.length()-1);
		        }
		        
	        }
	        code = codeBuff.toString();
	        return m;
	 }
	//清除投注数据
		private void clearData(){		
			map.clear();	
			pass.clear();
			textBetWay.setText("单关");
			sBuffer1=null;
			textMoney.setText("0");
            betMoney = 0;
			textNumber.setText("0");
            betNumber = 0;
			textMultiple.setText(editTextMultiple.getText());
			textBonus.setText("0.00~0.00");
		}
	// 普通投注
	private void putBetting() {
		if (u.username == null || u.username.equals("")) {
            Bundle bundle = new Bundle();
            bundle.putInt("index",-1);
            Intent intent = new Intent(this, YTheLoginActivity.class);
            intent.putExtra("bundle",bundle);
            startActivity(intent);
        	overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
            return;
        }
	       if(textBetWay.getText().toString().equals("投注方式(必选)")){
	    	   Toast.makeText(ctxt, "请选择投注方式",Toast.LENGTH_SHORT).show();
	    	   return;
	       }	       
			if (editTextMultiple.getText().toString().equals("")
					|| Integer.parseInt(editTextMultiple.getText().toString()) <= 0
					|| Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
				Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT)
						.show();
				return;
		    } 
			if(betMoney>200000){
				Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT).show();
				return;
			}
			int n=readCode();  //组投注串串
	        if(n<1){
	        	stopProgressDialog();
				Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
	        	return;
	        }
	        imgPay.setEnabled(false);
	        handler.sendEmptyMessage(1);  //提交方案
	    }
	//合买
	private void putHeiMai() {
		if (u.username == null || u.username.equals("")) {
            Bundle bundle = new Bundle();
            bundle.putInt("index",-1);
            Intent intent = new Intent(this, YTheLoginActivity.class);
            intent.putExtra("bundle",bundle);
            startActivity(intent);
        	overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
            return;
        }
	       if(textBetWay.getText().toString().equals("投注方式(必选)")){
	    	   Toast.makeText(ctxt, "请选择投注方式",Toast.LENGTH_SHORT).show();
	    	   return;
	       }	
			if (editTextMultiple.getText().toString().equals("")
					|| Integer.parseInt(editTextMultiple.getText().toString()) <= 0
					|| Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
				Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT)
						.show();
				return;
		    } 
			if(betMoney>200000){
				Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT).show();
				return;
			}
			int n=readCode();  //组投注串串
	        if(n<1){
	        	stopProgressDialog();
				Toast.makeText(ctxt, "至少选择一场比赛", Toast.LENGTH_SHORT).show();
	        	return;
	        }
	        imgPay.setEnabled(false);
	        Intent intent = new Intent(ctxt,BettingHeiMaiActivity.class);
	        intent.putExtra("codes", code.toString());
	        intent.putExtra("lotteryType", "jclq");
	        intent.putExtra("term", termNumber);	
	        intent.putExtra("money", betMoney);
	        intent.putExtra("multiple", betMultiple);
	        stopProgressDialog();
	        startActivity(intent);
	        finish();
	    }
	//奖金优化
	private void putOptimize() {
		if (u.username == null || u.username.equals("")) {
            Bundle bundle = new Bundle();
            bundle.putInt("index",-1);
            Intent intent = new Intent(this, YTheLoginActivity.class);
            intent.putExtra("bundle",bundle);
            startActivity(intent);
        	overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
            return;
        }
	       if(textBetWay.getText().toString().equals("投注方式(必选)")){
	    	   Toast.makeText(ctxt, "请选择投注方式",Toast.LENGTH_SHORT).show();
	    	   return;
	       }
	       // Expects sBuffer1 to have been filled by getKeyValue through the popup. This local
	       // money shadows the field, and e.g. "2,3" splits into two entries and is rejected.
	       String[] money = sBuffer1.toString().split("\\,");
	       if(money.length>1){
	    	   Toast.makeText(ctxt, "奖金优化暂不支持同时选择多个过关方式",Toast.LENGTH_SHORT).show();
	    	   return; 
	       }	
			if (editTextMultiple.getText().toString().equals("")
					|| Integer.parseInt(editTextMultiple.getText().toString()) <= 0
					|| Integer.parseInt(editTextMultiple.getText().toString()) > BettingUtils.MAX_MULTIPLE) {
				Toast.makeText(this, R.string.xh_bei_txt_hiti, Toast.LENGTH_SHORT).show();
				return;
		    } 
			if(betMoney>999999){
				Toast.makeText(this, R.string.xh_jine_txt_hiti, Toast.LENGTH_SHORT).show();
				return;
			}
			int n=readBonusCode();  //组投注串串
	        if(n<2){
	        	stopProgressDialog();
				Toast.makeText(ctxt, "至少选择两场比赛", Toast.LENGTH_SHORT).show();
				return;
	        }
	        Intent intent = new Intent(ctxt,BettingBounsActivity.class);
	        intent.putExtra("playtype", 92);		
	        intent.putExtra("codes", code.toString());
	        intent.putExtra("tnum",(betMultiple*betNumber)+"");
			intent.putExtra("num", money[0]);
			intent.putExtra("term", termNumber);
	        stopProgressDialog();
	        startActivity(intent);
	        finish();
	    }
	//事件分发管理,拦截触屏事件，如果点击EditText以外的位置，系统隐藏键盘
	  @Override
	  public boolean dispatchTouchEvent(MotionEvent ev) {
	  	// On a press outside the focused EditText it hides the keyboard and then dispatches
	  	// normally. Other actions go to the window first and fall back to onTouchEvent.
	  	boolean state = false;
	  	switch (ev.getAction())
	  	{
	  	case MotionEvent.ACTION_DOWN:
	  		View v = getCurrentFocus();
	  		if (isShouldHideInput(v,ev)) {
	  			InputMethodManager imm = (InputMethodManager)  getSystemService(INPUT_METHOD_SERVICE);
	  			if (imm != null) {
	  				imm.hideSoftInputFromWindow( v.getWindowToken(), 0);
	  			}
	  		}
	  		state = super.dispatchTouchEvent(ev);
	  		break;
	  	default:
	  		if (getWindow().superDispatchTouchEvent(ev)) {
	  			state = true;
	  		} else
	  			state = onTouchEvent(ev);	
	  	}
	  	return state;
	  }
	//当点击其他位置，使EditText失去焦点，跟dispatchTouchEvent（）方法结合起来使用
	  public  boolean isShouldHideInput(View v, MotionEvent event) {
	  	boolean isHideInput = false;
	  	if (v != null && (v instanceof EditText)) {
	  		int[] leftTop = { 0, 0 };
	  		v.getLocationInWindow(leftTop);
	  		int left = leftTop[0];
	  		int top = leftTop[1];
	  		int bottom = top + v.getHeight();
	  		int right = left + v.getWidth();
	  		if (event.getX() > left && event.getX() < right
	  				&& event.getY() > top && event.getY() < bottom) {
	  			isHideInput = false;
	  		} else {
	  			isHideInput = true;
	  		}
	  	}
	  	return isHideInput;
	  }
}
