/*
 * Collects the details for binding a bank card: card number and branch from text fields, plus
 * province, city and bank from three spinners. The fields are validated on the main thread, and
 * the binding request is then sent from a worker thread. The province choice decides which city
 * list util.chengshi supplies, and its index is kept in position so the city listener can look up
 * the right row. The confirm button posts message 1 to the handler for validation. On a success
 * status, the masked card number and bank are saved and the screen closes with RESULT_OK.
 */
package com.zalmelin.news.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmelin.news.R;
import com.zalmelin.news.entity.PhonePublic;
import com.zalmelin.news.interfaces.IPublicService;
import com.zalmelin.news.interfaces.impl.PublicService;
import com.zalmelin.news.ui.base.BaseActivity;
import com.zalmelin.news.util.Log;
import com.zalmelin.news.util.SharedPreferencesUtils;
import com.zalmelin.news.util.Utils;
import com.zalmelin.news.util.Constants;

public class YBankCardActivity extends BaseActivity implements View.OnClickListener {
	private EditText txt_yhk_no,txt_zhihang;
	private Spinner spinner_shengfen,spinner_chengshi,spinner_bank;
	private IPublicService service = new PublicService();
	private ArrayAdapter<String> arrayShengfen = null;
	private ArrayAdapter<String> arraychengshi = null;
	private ArrayAdapter<String> arraybank = null;
	/**
	 * Selections start empty. Validation treats an empty value like the prompt entry, so an
	 * untouched spinner counts as not chosen.
	 */
	private String sfValue = "",csValue = "",yhValue = "",yhCode = "";
	private SharedPreferencesUtils utils;
	private Bundle bundle = new Bundle();
	private Utils util = new Utils();
	/**
	 * Index of the chosen province, shared by the province and city listeners. csValue is read
	 * from util.chengshi[position], so this must match the list the city spinner currently shows.
	 */
	private int position;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yhk);

		findViewById();
	}

	@Override
	protected void findViewById() {
		utils = new SharedPreferencesUtils(ctxt);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.bank_binding_title);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_confirm).setOnClickListener(this);
		TextView tvName = (TextView)findViewById(R.id.tv_bank_binding_name);
		// Only the first character of the stored name is shown, followed by two asterisks.
		tvName.setText(utils.getParam("name").substring(0, 1)+"**");
		
		spinner_shengfen = (Spinner) findViewById(R.id.spinner_shengfen);
		spinner_chengshi = (Spinner) findViewById(R.id.spinner_chengshi);
		spinner_bank = (Spinner) findViewById(R.id.spinner_bank);
		txt_yhk_no = (EditText) findViewById(R.id.txt_yhk_no);
		txt_zhihang = (EditText) findViewById(R.id.txt_zhihang);
		initView();
	}

	@Override
	protected void initView() {
		// Replaces the empty Bundle the field started with by the one passed in the intent extras.
		bundle = getIntent().getBundleExtra("bundle");
		arrayShengfen = new ArrayAdapter<String>(ctxt,
				R.layout.activity_spinner_item, util.shengfen);
		arraychengshi = new ArrayAdapter<String>(ctxt,
				R.layout.activity_spinner_item, util.chengshi[0]);
		arraybank = new ArrayAdapter<String>(ctxt,
				R.layout.activity_spinner_item, util.bank);
		//加载省份下拉列表
		spinner_shengfen.setAdapter(arrayShengfen);
		//加载城市下拉列表
		spinner_chengshi.setAdapter(arraychengshi);
		//加载银行下拉列表
		spinner_bank.setAdapter(arraybank);
		
		spinner_shengfen.setSelection(0, true);// 设置默认选择项，此处为默认选择第0个值
		spinner_chengshi.setSelection(0, true);// 设置默认选择项，此处为默认选择第0个值
		// The city spinner stays disabled until a province other than index 0 is chosen.
		spinner_chengshi.setEnabled(false);//设置城市的下拉列表不可用
		spinner_bank.setSelection(0, true);// 设置默认选择项，此处为默认选择第0个值
		
		//省份下拉列表选择事件响应
		spinner_shengfen.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						TextView textView = (TextView)arg1;
						if (textView!=null) {
							// The selected view can be null, so it is checked before its colour is
							// set.
							textView.setTextColor(getResources().getColor(R.color.heise));
						}
						sfValue = util.shengfen[arg2];
						// Each province choice builds a fresh city adapter from the same index, so
						// choosing index 3 loads util.chengshi[3] and resets the city choice.
						arraychengshi = new ArrayAdapter<String>(ctxt,
								R.layout.activity_spinner_item, util.chengshi[arg2]);
						spinner_chengshi.setAdapter(arraychengshi);
						position = arg2;
						if (position == 0) {
							spinner_chengshi.setEnabled(false);
						}else {
							spinner_chengshi.setEnabled(true);
						}
					}
					@Override
					public void onNothingSelected(AdapterView<?> arg0) {}
				});
		//城市下拉列表选择事件响应
		spinner_chengshi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						TextView textView = (TextView)arg1;
						if (textView!=null) {
							textView.setTextColor(getResources().getColor(R.color.heise));
						}
						// Looks up the city in the list of the province last chosen, using the
						// shared position index.
						csValue = util.chengshi[position][arg2];
					}
					@Override
					public void onNothingSelected(AdapterView<?> arg0) {}
				});
		spinner_bank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						TextView textView = (TextView)arg1;
						if (textView!=null) {
							textView.setTextColor(getResources().getColor(R.color.heise));
						}
						yhValue = util.bank[arg2];
						// util.bank and util.bankCode are read with the same index, so the two
						// arrays must stay aligned.
						yhCode = util.bankCode[arg2];
					}
					@Override
					public void onNothingSelected(AdapterView<?> arg0) {}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			// Validation runs in the handler rather than here, on the main thread's message queue.
			handler.sendEmptyMessage(1);
			break;
		case R.id.btn_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:	
				// Accepts trimmed card numbers of 16 to 19 characters. For example, 16 passes,
				// while 15 and 20 fail.
				if (txt_yhk_no.getText().toString().trim().length() > 15
						&& txt_yhk_no.getText().toString().trim().length() < 20) {	
					// Checks run in the order bank, province, city, then branch, and only the
					// first missing one is reported.
					if (!yhValue.equals("请选择提款银行")&&!yhValue.equals("")) {
						if (sfValue.equals("请选择省份")||sfValue.equals("")) {
							Toast.makeText(ctxt, "请选择省份", Toast.LENGTH_SHORT).show();
						}else if (csValue.equals("请选择城市")||csValue.equals("")) {
							Toast.makeText(ctxt, "请选择城市", Toast.LENGTH_SHORT).show();
						}else if (txt_zhihang.getText().toString().trim().length()<=0) {
							Toast.makeText(ctxt, "支行填写不能为空",
									Toast.LENGTH_SHORT).show();
						}else {
							// The binding request runs on a separate thread. It reports back as
							// message 2 with the result or 21 with no network or on failure.
							Thread t = new Thread(runnable);
							t.start();
						}
					}else {
						Toast.makeText(ctxt, "请选择提款银行", Toast.LENGTH_SHORT).show();
					}
				}else {
					if (TextUtils.isEmpty(txt_yhk_no.getText())) {
						Toast.makeText(ctxt, "银行卡号不能为空", Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(ctxt, "请输入正确的银行卡号，长度为16-19位", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 2:
				PhonePublic sp = (PhonePublic)msg.obj;
				// A null result from the service shows nothing at all.
				if (sp!=null) {
					// "_0000" is the status treated as success. Any other status shows the
					// server's message for a longer time.
					if ("_0000".equals(sp.getStatus())) {
						// Masks the untrimmed card text to its first and last four characters, so
						// "6222000011112222" becomes "6222****2222".
						String no = txt_yhk_no.getText().toString().substring(0, 4)+"****"+txt_yhk_no.getText().toString().substring(txt_yhk_no.getText().toString().length()-4, txt_yhk_no.getText().toString().length());
						utils.save("yhkno", no);
						utils.save("yhk",yhValue);
						utils.save("bankcode", yhCode);
						// The same bank values are copied onto the user object u as well as into
						// preferences.
						u.setBank(yhValue);
						u.setBankcode(yhCode);
						u.setBank_no(no);
						Toast.makeText(ctxt, "银行卡绑定成功", Toast.LENGTH_SHORT).show();
						// RESULT_OK tells the calling screen the card was bound before this one
						// closes.
						setResult(RESULT_OK);
						onBackPressed();
					}else {
						Toast.makeText(ctxt, sp.getMessage(), Toast.LENGTH_LONG).show();
					}
				}
				break;
			case 3:
				onBackPressed();
				break;
			case 21:
				Toast.makeText(
						ctxt,
						ctxt.getResources().getString(
								R.string.net_work_no_intents),
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	
	// 银行卡绑定
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
				if (Utils.netWork(ctxt)) {
					Message msg = handler.obtainMessage();
					msg.what = 2;
					// The service call blocks, which is why it runs on this worker thread. Its
					// result, possibly null, goes back as message 2.
					PhonePublic sp = service.phoneYhk(u.getUsername(), u.getUserpassword(), Constants.VERSION_NUMBER, sfValue, csValue, yhValue, txt_zhihang.getText().toString(), txt_yhk_no.getText().toString(),yhCode);
					msg.obj = sp;
					handler.sendMessage(msg);
				}else {
					handler.sendEmptyMessage(21);
				}
			} catch (Exception e) {
				// An exception is logged and reported to the handler as message 21, so the screen
				// shows the network notice.
				Log.trace(e);
				handler.sendEmptyMessage(21);
			}
		}
	};
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// overridePendingTransition must follow the call that closes the activity directly for the
		// slide animation to apply.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		finish();
	}
}
