/*
 * Screen for binding a bank card. The user picks a province, a city and a bank from three
 * spinners, types a card number and a branch name, and submits. Picking a province rebuilds the
 * city spinner from the matching row of util.chengshi and stores that row index in position, which
 * the city listener then uses. The button posts message 1, whose handler checks the input on the
 * main thread and then starts a thread running runnable. That thread calls service.phoneYhk and
 * posts message 2 with the result, or message 6. On success the masked card number and the bank
 * are saved to preferences and set on u, and the screen closes.
 */
package com.zalmelin.news.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmelin.news.R;
import com.zalmelin.news.entity.PhonePublic;
import com.zalmelin.news.interfaces.IHttpsService;
import com.zalmelin.news.interfaces.IPublicService;
import com.zalmelin.news.interfaces.impl.PublicService;
import com.zalmelin.news.ui.base.BaseActivity;
import com.zalmelin.news.util.Log;
import com.zalmelin.news.util.SharedPreferencesUtils;
import com.zalmelin.news.util.Utils;
import com.zalmelin.news.util.Constants;

public class YHKActivity extends BaseActivity implements View.OnClickListener, IHttpsService {
	private ImageView img_return;
	private Spinner spinner_shengfen, spinner_chengshi, spinner_bank;
	private Button login_btn;
	private EditText txt_yhk_no, txt_zhihang;
	private View includeNoData, includeNoNetwork;
	private LinearLayout layout_network;
	private TextView txt_title;
	private SharedPreferencesUtils utils;
	private IPublicService service = new PublicService();
	private ArrayAdapter<String> arrayShengfen = null;
	private ArrayAdapter<String> arraychengshi = null;
	private ArrayAdapter<String> arraybank = null;
	/**
	 * Index of the province last picked, and the row of util.chengshi that the city listener reads
	 * from, so it must be set before a city can be read.
	 */
	private int position;
	/**
	 * Selection state read by the checks and by the request. Each value stays empty until its
	 * spinner's listener fires, and the checks treat empty the same as the placeholder entry.
	 */
	private String sfValue = "", csValue = "", yhValue = "", yhCode = "";
	private Bundle bundle = new Bundle();
	private Utils util = new Utils();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yhk);
		findViewById();
	}

	@Override
	protected void findViewById() {
		spinner_shengfen = (Spinner) findViewById(R.id.spinner_shengfen);
		spinner_chengshi = (Spinner) findViewById(R.id.spinner_chengshi);
		spinner_bank = (Spinner) findViewById(R.id.spinner_bank);
		login_btn = (Button) findViewById(R.id.login_btn);
		txt_yhk_no = (EditText) findViewById(R.id.txt_yhk_no);
		txt_zhihang = (EditText) findViewById(R.id.txt_zhihang);
		includeNoData = findViewById(R.id.include_no_data);
		includeNoNetwork = findViewById(R.id.include_no_network);
		layout_network = (LinearLayout) findViewById(R.id.layout_network);
		txt_title = (TextView) findViewById(R.id.txt_title);
		utils = new SharedPreferencesUtils(ctxt);
		txt_title.setText("绑定银行卡");
		img_return = (ImageView) findViewById(R.id.img_return);
		img_return.setOnClickListener(this);
		// When offline only the no-network view is shown and initView is skipped, so the spinners
		// get no adapters and the button gets no listener.
		if (!Utils.netWork(ctxt)) {
			layout_network.setVisibility(View.GONE);
			includeNoNetwork.setVisibility(View.VISIBLE);
		} else {
			layout_network.setVisibility(View.VISIBLE);
			includeNoNetwork.setVisibility(View.GONE);
			initView();
		}
	}

	@Override
	protected void initView() {
		bundle = getIntent().getBundleExtra("bundle");
		login_btn.setOnClickListener(this);
		arrayShengfen = new ArrayAdapter<String>(ctxt,
				R.layout.activity_spinner_item, util.shengfen);
		arraychengshi = new ArrayAdapter<String>(ctxt,
				R.layout.activity_spinner_item, util.chengshi[0]);
		arraybank = new ArrayAdapter<String>(ctxt,
				R.layout.activity_spinner_item, util.bank);
		spinner_shengfen.setAdapter(arrayShengfen);
		spinner_chengshi.setAdapter(arraychengshi);
		spinner_bank.setAdapter(arraybank);
		spinner_shengfen.setSelection(0, true);
		spinner_chengshi.setSelection(0, true);
		spinner_bank.setSelection(0, true);
		spinner_shengfen
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						sfValue = util.shengfen[position];
						// Each province change puts in a new adapter holding that province's
						// cities, so the city list always matches util.chengshi[position].
						arraychengshi = new ArrayAdapter<String>(ctxt,
								R.layout.activity_spinner_item,
								util.chengshi[position]);
						spinner_chengshi.setAdapter(arraychengshi);
						YHKActivity.this.position = position;
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		spinner_chengshi
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// The outer index comes from the province listener. For province 3 and
						// city 2 this reads util.chengshi[3][2].
						csValue = util.chengshi[YHKActivity.this.position][position];
						Toast.makeText(ctxt, sfValue + "=" + csValue,
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		spinner_bank
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						yhValue = util.bank[position];
						yhCode = util.bank[position];
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		
	}

	@Override
	public void ParsingJson(Object obj, Integer what) {
	}

	@Override
	public void ParsingError(String str, Integer what) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
				// The button does no checks itself; the handler's case 1 does the checks and
				// starts the request only when all of them pass.
				handler.sendEmptyMessage(1);
			break;
		case R.id.img_return:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		finish();
	}

	/**
	 * Runs off the main thread and reports back only through handler messages: 2 with the response
	 * in msg.obj, or 6.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
				if (!Utils.netWork(ctxt)) {
					handler.sendEmptyMessage(6);
				} else {
					Message msg = handler.obtainMessage();
					msg.what = 2;
					// If phoneYhk throws, the exception is logged and message 6 is sent, so the
					// screen shows the network error toast.
					PhonePublic obj = service.phoneYhk(u.getUsername(),
							u.getUserpassword(), Constants.VERSION_NUMBER, sfValue,
							csValue, yhValue, txt_zhihang.getText().toString(),
							txt_yhk_no.getText().toString(),
							yhCode);
					msg.obj = obj;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				Log.trace(e);
				handler.sendEmptyMessage(6);
			}
		}
	};
	/**
	 * Created while the activity is constructed on the main thread, so every toast and view update
	 * below runs on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// The trimmed card number must be 16 to 19 characters long, because of the strict
				// bounds >15 and <20, so lengths 15 and 20 both fail. The checks then run in the
				// order bank, province, city, branch, and only the first one that fails shows a
				// toast.
				if(txt_yhk_no.getText().toString().trim().length()>15&&txt_yhk_no.getText().toString().trim().length()<20){
					if(yhValue.equals("请选择提款银行")||yhValue.equals("")){
						Toast.makeText(ctxt, "请选择提款银行", Toast.LENGTH_SHORT).show();
					}else{
						if(sfValue.equals("请选择省份")||sfValue.equals("")){
							Toast.makeText(ctxt, "请选择省份", Toast.LENGTH_SHORT).show();
						}else{
							if(csValue.equals("请选择城市")||csValue.equals("")){
								Toast.makeText(ctxt, "请选择城市", Toast.LENGTH_SHORT).show();
							}else{
								// The branch must be non-blank after trimming before any network
								// work starts.
								if(txt_zhihang.getText().toString().trim().length()>0){
									// A new thread is used because the runnable calls phoneYhk
									// directly and waits for its result, which must not happen on
									// the main thread.
									Thread thread = new Thread(runnable);
									thread.start();
								}else{
									Toast.makeText(ctxt, "支行填写不能为空", Toast.LENGTH_SHORT).show();
								}
								
							}
						}
					}
				}else{
					Toast.makeText(ctxt, "银行卡号不能为空且长度只是16位数到19位数", Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				PhonePublic obj = (PhonePublic)msg.obj;
				// _0000 marks success. Any other status shows the server's message and leaves the
				// screen open, so the user can edit and resend.
				if(obj.getStatus().equals("_0000")){
					// Keeps the first 12 characters followed by four asterisks. A 16-digit number
					// loses its last 4 digits and a 19-digit number its last 7. The field is read
					// again here, and the length check made it at least 16 characters when the
					// request was sent.
					utils.save("yhkno", txt_yhk_no.getText().toString().substring(0, 12)+"****");
					utils.save("yhk", yhValue);
					u.setBank(yhValue);
					u.setBank_no(txt_yhk_no.getText().toString().substring(0, 12)+"****");
					Toast.makeText(ctxt, "绑定成功", Toast.LENGTH_LONG).show();
					onBackPressed();
				}else{
					Toast.makeText(ctxt, obj.getMessage(), Toast.LENGTH_LONG).show();
				}
				break;
			case 3:
				onBackPressed();
				break;
			// Sent by the runnable when the network is gone at send time or the request fails.
			case 6:
				Toast.makeText(ctxt,
						ctxt.getResources().getString(R.string.net_work_no_intents),
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};
}
