/*
 * Drives the betting-slip screen for the 14-match win/draw/loss lottery ("胜负彩"). The launching
 * Intent supplies the term, stop time, code, note count, money and type, which become the first
 * row of the list; the auto button appends randomly generated single tickets, and the multiple
 * field keeps betMultiple in step with what the user types. Purchase runs through the Handler: a
 * message with what 2 shows the progress dialog and starts the Runnable on a new thread, which
 * calls phoneBuy and posts what 20, 21 or 22 back to the Handler. The result either opens
 * BuySuccessActivity or shows a toast. Leaving, by confirmed back press or by a successful buy,
 * clears Utils.SFC_ITEM_LIST.
 */
package com.zalmelin.news.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmelin.news.R;
import com.zalmelin.news.adapter.LotteryBaseAdapter;
import com.zalmelin.news.dialog.CustomProgressLoad;
import com.zalmelin.news.dialog.DeleteAllDialog;
import com.zalmelin.news.entity.BettingItem;
import com.zalmelin.news.entity.MatchItem;
import com.zalmelin.news.entity.TouZhuJieGuo;
import com.zalmelin.news.interfaces.IAdapterChange;
import com.zalmelin.news.interfaces.IPublicService;
import com.zalmelin.news.interfaces.impl.PublicService;
import com.zalmelin.news.ui.base.BaseActivity;
import com.zalmelin.news.util.MakeRandomUtil;
import com.zalmelin.news.util.Utils;
import com.zalmelin.news.util.ViewHolderUtil;
import com.zalmelin.news.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class BettingSFCActivity extends BaseActivity implements IAdapterChange,
		View.OnClickListener {
	private ImageView imgBack;
	private ImageView imgPay;
	/** ActionBar */
	private TextView textTitle;
	/** Number */
	private TextView textTermNumber;
	/** StopTime */
	private TextView textStopTime;
	/** HeMai */
	private TextView textHeMai;
	/** Money */
	private TextView textMoney;
	/** multiple */
	private TextView textMultiple;
	/** Number */
	private TextView textNumber;

	/** 手动投注 */
	private Button btnOptionalMatch;
	/** 机选投注 */
	private Button btnAutoMatch;
	
	/** 倍数减法 */
	private Button btnMultipleCut;
	/** 倍数加法 */
	private Button btnMultipleAdd;
	/** 倍数 */
	private EditText editTextMultiple;

	private ListView listView;
	private View footerView;
	private LotteryBaseAdapter adapter;
	private String termNumber;
	private String stopTime;
	private String code;

	private CustomProgressLoad load;

	private IPublicService service = new PublicService();

	/** Dialog */
	private DeleteAllDialog allDialog;

	/**
	 * Note count and amount as read from the Intent in initView; the purchase request sends
	 * betMoney as its money values.
	 */
	private int betNumber = 0;
	private int betMoney = 0;
	/**
	 * Starts at 1; the TextWatcher sets it to 0 when the field is emptied and caps it at 9999.
	 */
	private int betMultiple = 1;
	private List<List<MatchItem>> list = new ArrayList<List<MatchItem>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_betting_sfc_page);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		imgBack = (ImageView) findViewById(R.id.btn_back);
		imgPay = (ImageView) findViewById(R.id.include_footer_pay);
		textTitle = (TextView) findViewById(R.id.tv_title);
		textTermNumber = (TextView) findViewById(R.id.include_term_number);
		textStopTime = (TextView) findViewById(R.id.include_term_stop_time);
		textHeMai = (TextView) findViewById(R.id.tv_right);
		textMoney = (TextView) findViewById(R.id.include_footer_money);
		textMultiple = (TextView) findViewById(R.id.include_footer_multiple);
		textNumber = (TextView) findViewById(R.id.include_footer_number);
		btnOptionalMatch = (Button) findViewById(R.id.include_optional_match);
		btnAutoMatch = (Button) findViewById(R.id.include_auto_match);
		btnMultipleAdd = (Button) findViewById(R.id.include_multiple_add);
		btnMultipleCut = (Button) findViewById(R.id.include_multiple_cut);
		btnAutoMatch.setOnClickListener(this);
		editTextMultiple = (EditText) findViewById(R.id.include_multiple_context);
		listView = (ListView) findViewById(R.id.include_listview);
		footerView = LayoutInflater.from(this).inflate(
				R.layout.betting_list_footer, null);
		listView.addFooterView(footerView);
		adapter = new LotteryBaseAdapter(this);
		listView.setAdapter(adapter);
		// Typing "12345" has length 5, so the field is reset to "9999". That setText fires this
		// watcher again with length 4, which parses to 9999. An empty field leaves betMultiple at
		// 0 rather than 1.
		editTextMultiple.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String content = editTextMultiple.getText().toString();
				if (!content.equals("")) {
					if (content.length() > 4) {
						betMultiple = 9999;
						editTextMultiple.setText("9999");
						Toast.makeText(ctxt, R.string.xh_sfcbeishu_txt_hiti,
								Toast.LENGTH_SHORT).show();
					} else {
						betMultiple = Integer.parseInt(content);
					}
				} else {
					betMultiple = 0;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Returning false lets the EditText still handle the touch itself, such as placing the
		// cursor and showing the keyboard, after its text is selected.
		editTextMultiple.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Utils.selectAll(editTextMultiple);
				}
				return false;
			}
		});
	}

	@Override
	protected void initView() {
		// Reads the launch extras, which default to null for strings and 0 for ints when absent.
		// The extras are wrapped in one BettingItem whose label joins count and money, e.g. count
		// 3 and money 6 give "3注6元".
		textTitle.setText("胜负彩");
		Intent intent = getIntent();
		termNumber = intent.getStringExtra("term");
		stopTime = intent.getStringExtra("stoptime");
		textTermNumber.setText(termNumber);
		textStopTime.setText(stopTime);
		betMoney = intent.getIntExtra("money", 0);
		betNumber = intent.getIntExtra("count", 0);
		code = intent.getStringExtra("codes");
		String type = intent.getStringExtra("type");
		BettingItem item = new BettingItem(code, betNumber + "注" + betMoney + "元",
				type, betMoney, betNumber);
		adapter.addData(item);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Only the auto-pick button is matched here; any other view routed to this listener falls
		// to the default case and does nothing.
		switch (v.getId()) {
		case R.id.include_auto_match:
			autoAdd();
			break;

		default:
			break;
		}
	}

	/**
	 * Inflates a new row on every call instead of reusing convertView. The first row gets the head
	 * background and the rest get the center one. The item is stored as the tag on both the back
	 * and delete icons.
	 */
	@Override
	public View onItemChanged(final int position, View convertView,
			ViewGroup parent) {
		final BettingItem item = (BettingItem) adapter.getItem(position);
		View view = LayoutInflater.from(ctxt).inflate(R.layout.item_betting,
				parent, false);
		ImageView itemBack = ViewHolderUtil.get(view, R.id.betting_item_back);
		ImageView itemDelete = ViewHolderUtil
				.get(view, R.id.betting_item_delete);
		TextView itemCode = ViewHolderUtil.get(view, R.id.betting_item_code);
		TextView itemMoney = ViewHolderUtil.get(view, R.id.betting_item_money);
		if (position == 0) {
			view.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.betting_item_head));
		} else {
			view.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.betting_item_center));
		}
		itemCode.setText(item.getCode());
		itemMoney.setText(item.getType() + " " + item.getMoney());
		itemBack.setTag(item);
		itemBack.setOnClickListener(this);
		itemDelete.setTag(item);
		itemDelete.setOnClickListener(this);
		return view;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checking the repeat count of 0 means a held back key opens only one dialog. Returning
		// true consumes the press, so the activity closes only through the dialog's confirm
		// button.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			allDialog = new DeleteAllDialog(ctxt, R.style.delete_dialog,
					new DeleteAllDialog.DeleteAllDialogListener() {

						@Override
						public void onClick(View view) {
							switch (view.getId()) {
							case R.id.dialog_confirm:
								// Clears the shared list before finishing, so the next slip starts
								// empty.
								Utils.SFC_ITEM_LIST.clear();
								finish();
								allDialog.cancel();
								break;
							case R.id.dialog_cancel:
								allDialog.cancel();
								break;
							default:
								break;
							}
						}
					});
			// The dialog can't be dismissed by back or an outside touch, so the user has to choose
			// confirm or cancel.
			allDialog.setCancelable(false);
			allDialog.setCanceledOnTouchOutside(false);
			allDialog.setContentView(R.layout.dialog_clear_info);
			allDialog.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Creates the dialog lazily and reuses it until stopProgressDialog nulls it, so each start
	 * after a stop builds a fresh dialog.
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

	/**
	 * Builds 14 picks, one per match, by indexing num with MakeRandomUtil.getZBall(3, 1). The
	 * picks are joined with commas and the trailing comma is deleted. Each auto ticket is a fixed
	 * single bet of 1 note for 2 yuan.
	 */
	private void autoAdd() {
		StringBuffer buffer = new StringBuffer();
		String[] num = new String[] { "#", "3", "1", "0" };
		for (int i = 0; i < 14; i++) {
			buffer.append(num[MakeRandomUtil.getZBall(3, 1)] + ",");
		}
		buffer.deleteCharAt(buffer.length() - 1);
		BettingItem item = new BettingItem(buffer.toString(), "1注" + 2 + "元","单式", 2,
				1);
		adapter.addData(item);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Runs off the UI thread because phoneBuy is a blocking network call. Results go back only
	 * through handler, so no view is touched here.
	 */
	private Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			if (Utils.netWork(ctxt)) {
				Message msg = handler.obtainMessage();
				// Sends termNumber, code and betMoney from the Intent along with the current
				// betMultiple. Credentials come from u, and the play code is fixed as "14sfc".
				TouZhuJieGuo obj = service.phoneBuy(u.getUsername(),u.getUserpassword(), Constants.VERSION_NUMBER, "14sfc", termNumber, code,betMoney+"", betMultiple+"", "2", Constants.MYFROM, "", "", "1", "", "", "", "", "", "", "", "", "", "", "", "0", betMoney+"", betMoney+"", "android");
				// A null result means the call produced nothing and maps to what 20. A returned
				// object maps to what 22 even if its status reports failure. No network maps to
				// what 21.
				if (obj == null) {
					msg.what = 20;
				}else {
					msg.what = 22;
					msg.obj = obj;
				}
				handler.sendMessage(msg);
			} else {
				handler.sendEmptyMessage(21);
			}
		}
	};
	
	/**
	 * Created during construction on the main thread, so handleMessage runs on the UI thread and
	 * may update views and start activities.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 22:
				TouZhuJieGuo obj = (TouZhuJieGuo) msg.obj;
				// Only the status "_0000" counts as success. Any other status shows the server's
				// message and keeps the slip open.
				if (obj.getStatus().equals("_0000")) {
					stopProgressDialog();
					/* 结果成功 */
					Intent intent = new Intent();
					intent.putExtra("type", "胜负彩");
					intent.putExtra("term", obj.getTerm());
					// Passes the balance and caijin from the result as extras to the success
					// screen.
					intent.putExtra("money", obj.getBalance());
					intent.putExtra("caijin", obj.getCaijin());
					intent.setClass(ctxt, BuySuccessActivity.class);
					startActivity(intent);
					// The shared list is cleared and this activity finished, so returning from the
					// success screen doesn't show the paid slip.
					Utils.SFC_ITEM_LIST.clear();
					finish();
				}else {
					stopProgressDialog();
					Toast.makeText(ctxt, obj.getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			case 20:
				stopProgressDialog();
				Toast.makeText(ctxt, R.string.net_work_no_cool,Toast.LENGTH_SHORT).show();
				break;
			case 21:
				stopProgressDialog();
				Toast.makeText(ctxt, R.string.net_work_no_intents,Toast.LENGTH_SHORT).show();
				break;
			// Entry point for buying: the progress dialog is shown first, then the request starts
			// on a new thread, whose reply arrives here as 20, 21 or 22.
			case 2:
				startProgressDialog();
				Thread thread = new Thread(runnable);
				thread.start();
				break;
			default:
				break;
			}
		}
		
	};
}
