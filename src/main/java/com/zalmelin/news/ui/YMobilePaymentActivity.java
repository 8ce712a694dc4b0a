/*
 * Lets the user top up with a prepaid recharge card. An operator icon picks one of three operator
 * codes and that operator's amount list, a grid cell picks the amount, and the two text fields
 * hold the card number and password. Submitting checks these on the UI thread and posts message 1,
 * which opens a cancellable progress dialog and runs the charge request on a new worker thread.
 * The worker posts message 3 with the reply, or 6 on any exception, and the handler closes the
 * dialog and finishes the screen only when the reply status is "_0000". Dismissing the dialog
 * interrupts a worker that is still alive.
 */
package com.zalmelin.news.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmelin.news.R;
import com.zalmelin.news.adapter.HeMaiPopuWindowAdapter;
import com.zalmelin.news.dialog.CustomProgressLoad;
import com.zalmelin.news.entity.PhoneCharge;
import com.zalmelin.news.interfaces.IPublicService;
import com.zalmelin.news.interfaces.impl.PublicService;
import com.zalmelin.news.ui.base.BaseActivity;
import com.zalmelin.news.widgets.MGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;
import com.zalmelin.news.util.Constants;

/**
 * @ClassName: YMobilePaymentActivity
 * @Description: 充值
 */
public class YMobilePaymentActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private MGridView gridView;
	private EditText txt_chongzhi_number;
	private EditText txt_chongzhi_password_number;
	private ImageView imageViewM, imageViewU, imageViewT;
	private Button login_btn;
	private TextView txt_title, txt_user_name, txt_prompt;
	private IPublicService service = new PublicService();
	/**
	 * Operator codes sent with the request; indexes 0, 1 and 2 match the three operator icons
	 * handled in onClick.
	 */
	private String[] operatorNo = { "CMJFK", "LTJFK", "DXJFK" };
	/**
	 * Stays empty until an operator icon is tapped, even though the grid starts with the first
	 * operator's amounts, so submitting before any tap shows the choose-method toast.
	 */
	private String operatorName = "";
	private String moneyName = "";
	private String[] money_m = { "20元", "30元", "50元", "100元", "300元", "500元" };
	/**
	 * Each moneyNo array goes to the adapter together with the label array of the same length;
	 * only the third operator has a different set, with two amounts.
	 */
	private String[] moneyNo_m = { "20", "30", "50", "100", "300", "500" };
	private String[] money_u = { "20元", "30元", "50元", "100元", "300元", "500元" };
	private String[] moneyNo_u = { "20", "30", "50", "100", "300", "500" };
	private String[] money_t = { "50元", "100元" };
	private String[] moneyNo_t = { "50", "100" };
	/**
	 * Holds one entry: the tag of the selected grid cell, or "0" when nothing is picked. Every
	 * adapter is given this list, and its content is replaced rather than the list itself.
	 */
	private List<String> type = new LinkedList<String>();
	private HeMaiPopuWindowAdapter pAdapter;
	private ImageView img_return;
	private CustomProgressLoad load;
	/**
	 * Worker started by message 1, kept so the dialog's dismiss listener can interrupt it.
	 */
	private Thread thread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chongzhi_phone_pay);
		findViewById();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void findViewById() {
		// Sets the no-selection marker before the first adapter is built with the first operator's
		// amounts.
		type.add("0");
		txt_user_name = (TextView) findViewById(R.id.txt_user_name);
		gridView = (MGridView) findViewById(R.id.txt_chongzhi_money);
		pAdapter = new HeMaiPopuWindowAdapter(ctxt, money_m, moneyNo_m, type);
		gridView.setAdapter(pAdapter);
		gridView.setOnItemClickListener(this);
		txt_chongzhi_number = (EditText) findViewById(R.id.txt_chongzhi_number);
		txt_chongzhi_password_number = (EditText) findViewById(R.id.txt_chongzhi_password_number);
		imageViewM = (ImageView) findViewById(R.id.china_moble);
		imageViewU = (ImageView) findViewById(R.id.china_unicom);
		imageViewT = (ImageView) findViewById(R.id.china_telecom);
		login_btn = (Button) findViewById(R.id.login_btn);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_prompt = (TextView) findViewById(R.id.phone_pay_prompt);
		img_return = (ImageView) findViewById(R.id.img_return);
		login_btn.setOnClickListener(this);
		imageViewM.setOnClickListener(this);
		imageViewT.setOnClickListener(this);
		imageViewU.setOnClickListener(this);
		initView();
	}

	/**
	 * Builds the dialog once and reuses it until stopProgressDialog clears the field. Cancelling
	 * with back or an outside touch runs the dismiss listener, which interrupts a worker that is
	 * still running.
	 */
	private void startProgressDialog() {
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
			load.setCancelable(true);
			load.setCanceledOnTouchOutside(true);
			load.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (thread != null && thread.isAlive()) {
						thread.interrupt();
					}
				}
			});
		}
		load.show();
	}

	/**
	 * Dismissing here also runs the listener set above. Setting the field to null makes the next
	 * start build a new dialog with a new listener.
	 */
	private void stopProgressDialog() {
		if (load != null) {
			load.dismiss();
			load = null;
		}
	}

	@Override
	protected void initView() {
		img_return.setOnClickListener(this);
		txt_title.setText("手机卡充值");
		txt_user_name.setText(u.getUsername());
		StringBuffer sb = new StringBuffer(getResources().getString(R.string.text_hiti_cz));
		SpannableStringBuilder style = new SpannableStringBuilder(sb);
		// Colours characters 2–16 and 53–58 of the prompt resource text. setSpan throws
		// IndexOutOfBoundsException if that text is shorter than 59 characters, so these offsets
		// must be updated whenever the string changes.
		style.setSpan(new ForegroundColorSpan(ctxt.getResources().getColor(R.color.hongse)), 2, 17, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		style.setSpan(new ForegroundColorSpan(ctxt.getResources().getColor(R.color.hongse)), 53, 59, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		txt_prompt.setText(style);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			// The checks run in order: operator and amount, then card number, then card password.
			// Each failure shows only its own toast, and the request is queued only when all three
			// pass.
			if (operatorName.equals("") || moneyName.equals("")) {
				Toast.makeText(ctxt, "请选择支付方式和充值金额", Toast.LENGTH_SHORT).show();
			} else if (txt_chongzhi_number.getText().toString().length() > 0) {
				if (txt_chongzhi_password_number.getText().toString().toString().length() > 0) {
					// Goes through the handler, so the dialog is created and the worker started
					// inside handleMessage on the UI thread.
					handler.sendEmptyMessage(1);
				} else {
					Toast.makeText(ctxt, "请填写充值卡密码", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(ctxt, "请填写充值卡号码", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.img_return:
			finish();
			break;
		case R.id.china_moble:
			// Switching operator resets the selection to "0" and clears moneyName, so an amount
			// picked for another operator cannot be sent; the icon backgrounds then show only the
			// tapped operator as pressed.
			type.clear();
			type.add("0");
			operatorName = operatorNo[0];
			moneyName = "";
			pAdapter = null;
			pAdapter = new HeMaiPopuWindowAdapter(ctxt, money_m, moneyNo_m, type);
			gridView.setAdapter(pAdapter);
			pAdapter.notifyDataSetChanged();
			imageViewM.setBackgroundResource(R.drawable.china_mobile_press);
			imageViewU.setBackgroundResource(R.drawable.china_unicom);
			imageViewT.setBackgroundResource(R.drawable.china_telecom);
			break;
		case R.id.china_unicom:
			type.clear();
			type.add("0");
			operatorName = operatorNo[1];
			moneyName = "";
			pAdapter = null;
			pAdapter = new HeMaiPopuWindowAdapter(ctxt, money_u, moneyNo_u, type);
			gridView.setAdapter(pAdapter);
			pAdapter.notifyDataSetChanged();
			imageViewM.setBackgroundResource(R.drawable.china_mobile);
			imageViewU.setBackgroundResource(R.drawable.china_unicom_press);
			imageViewT.setBackgroundResource(R.drawable.china_telecom);
			break;
		case R.id.china_telecom:
			type.clear();
			type.add("0");
			operatorName = operatorNo[2];
			moneyName = "";
			pAdapter = null;
			pAdapter = new HeMaiPopuWindowAdapter(ctxt, money_t, moneyNo_t, type);
			gridView.setAdapter(pAdapter);
			pAdapter.notifyDataSetChanged();
			imageViewM.setBackgroundResource(R.drawable.china_mobile);
			imageViewU.setBackgroundResource(R.drawable.china_unicom);
			imageViewT.setBackgroundResource(R.drawable.china_telecom_press);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Replaces the single selection with the tag on the tapped cell's text view. That same tag
		// becomes moneyName, so whatever the adapter stores as the tag is what the request sends
		// as the amount.
		type.clear();
		TextView txt = (TextView) view.findViewById(R.id.txt_hemai_popuwindow);
		type.add(txt.getTag().toString());
		moneyName = txt.getTag().toString();
		pAdapter.notifyDataSetChanged();
	}

	/**
	 * Runs on the worker thread and reads both card fields at the moment of the call. If the call
	 * throws, message 6 is sent so the dialog closes and a network error is shown.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
				Message msg = new Message();
				// Arguments are positional: the account credentials and version, the card number
				// and password, the chosen amount code, a fixed channel "19pay", the operator
				// code, then fixed "8" and "android", with null in the remaining positions.
				PhoneCharge obj = service.phoneCharge(u.getUsername(),
						u.getUserpassword(), Constants.VERSION_NUMBER,
						txt_chongzhi_number.getText().toString(),
						txt_chongzhi_password_number.getText().toString(), null,
						null, null, moneyName, "19pay", null, operatorName,
						null, null, "8", "android");
				msg.obj = obj;
				msg.what = 3;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(6);
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Message 1 comes from the submit button; each submit starts a new worker and
			// overwrites thread.
			case 1:
				startProgressDialog();
				thread = new Thread(runnable);
				thread.start();
				break;
			case 3:
				stopProgressDialog();
				PhoneCharge obj = (PhoneCharge) msg.obj;
				// Only status "_0000" closes the screen; any other status shows the server message
				// and leaves the form filled in for another try.
				if (obj.getStatus().equals("_0000")) {
					Toast.makeText(ctxt, obj.getMessage(), Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(ctxt, obj.getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			case 6:
				stopProgressDialog();
				Toast.makeText(ctxt, ctxt.getResources().getString(R.string.net_work_no_intents),
						Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
}
