/*
 * Keeps a list of lottery bets for the single game whose key arrives as the launching Intent's
 * type, and lets the user add random bets, delete one or all of them, and submit the list.
 * initView seeds the list from a parcelable extra, and this activity builds each row in
 * onItemChanged. On confirm, onClick fills the shared fields codes and money and posts message 1.
 * The handler then starts a thread running runnable, which calls service.phoneBuy and posts
 * message 2 with the result back to the handler. The runnable reads codes, money, beiShu and term
 * without checking them, so the confirm path must set them first.
 */
package com.zalmelin.news.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmelin.news.BaseApplication;
import com.zalmelin.news.R;
import com.zalmelin.news.adapter.BetsAdapter;
import com.zalmelin.news.entity.LotteryBettingItem;
import com.zalmelin.news.entity.TouZhuJieGuo;
import com.zalmelin.news.interfaces.IAdapterChange;
import com.zalmelin.news.interfaces.IPublicService;
import com.zalmelin.news.interfaces.impl.PublicService;
import com.zalmelin.news.ui.base.BaseActivity;
import com.zalmelin.news.util.MakeRandomUtil;
import com.zalmelin.news.util.Utils;
import com.zalmelin.news.util.Constants;

import java.util.LinkedList;

/*添加投注*/
@SuppressLint({ "HandlerLeak", "ViewHolder", "DefaultLocale" }) public class LotteryBetting extends BaseActivity implements
		IAdapterChange, OnClickListener
{
	private ImageButton imgUphome;
	private TextView txtTitle;
	private ListView betListView;
	private BetsAdapter betsAdapter;
	private TextView txtAddMan; // 手动添加投注
	private TextView txtAddAut; // 自动添加投注
	private TextView btnDelete; // 清空投注
	private TextView btnConfirm;// 确认购买
	private TextView txtHiti; // 注数显示

	// Called only from runnable, so phoneBuy always runs off the main thread.
	private IPublicService service = new PublicService();
	private Intent intent;

	// beiShu and qiShu are read as raw text from the two edit boxes at confirm time and passed on
	// unparsed; term comes from the launching Intent's "term" extra.
	private String beiShu;
	private String qiShu;
	private String term;
	private EditText qiEdt;
	private EditText beiEdt;
	// Rebuilt on every confirm tap and read afterwards by runnable on the worker thread.
	private StringBuffer codes;
	// Holds the total number of bets, not yuan; the purchase request sends money*2. For example,
	// items with counts 7 and 1 give money 8 and send "16".
	private int money = 0;
	@SuppressLint("SdCardPath")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery_betting);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById()
	{
		betListView = (ListView) this.findViewById(R.id.listview_lottery_bettings);
		txtTitle = (TextView) findViewById(R.id.actionbar_title);
		// The adapter is built with this activity, which implements IAdapterChange and supplies
		// row views through onItemChanged.
		betsAdapter = new BetsAdapter(this);
		betListView.setAdapter(betsAdapter);
		txtAddMan = (TextView) findViewById(R.id.add_man_lottery_bet);
		txtAddAut = (TextView) findViewById(R.id.add_aut_lottery_bet);
		btnDelete = (TextView) findViewById(R.id.toolbar_delete);
		btnConfirm = (TextView) findViewById(R.id.toolbar_confirm);
		txtHiti = (TextView) findViewById(R.id.toolbar_hiti);

		imgUphome = (ImageButton) findViewById(R.id.actionbar_uphome);
		qiEdt = (EditText) findViewById(R.id.edt_qi);
		beiEdt = (EditText) findViewById(R.id.edt_bei);

		// All five views share onClick, which dispatches on the view id; each row's delete icon is
		// registered the same way in onItemChanged.
		imgUphome.setOnClickListener(this);
		txtAddMan.setOnClickListener(this);
		txtAddAut.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);

	}

	@SuppressLint("DefaultLocale")
	@Override
	protected void initView()
	{
		// Kept in a field because onClick reads its type again later. getType() must be non-null,
		// since every branch calls equals on it.
		intent = this.getIntent();
		term=intent.getStringExtra("term");
		// Each branch reads the parcelable extra stored under the same key as the type, except
		// "3d". A type that matches no branch leaves the list empty and the title unchanged.
		if (intent.getType().equals("ssq"))
		{
			LotteryBettingItem obj = intent.getParcelableExtra("ssq");
			txtTitle.setText(obj.getTypeName());
			if (obj != null)
			{
				betsAdapter.addItem(obj);
				betsAdapter.notifyDataSetChanged();
			}

		}
		else if (intent.getType().equals("3d"))
		{
			// The 3d game alone reads its item from the "obj" extra rather than from a key equal
			// to its type.
			LotteryBettingItem obj = intent.getParcelableExtra("obj");

			txtTitle.setText(obj.getTypeName());
			if (obj != null)
			{
				betsAdapter.addItem(obj);
				betsAdapter.notifyDataSetChanged();
			}
		}
		else if (getIntent().getType().equals("dlt"))
		{
			LotteryBettingItem obj = intent.getParcelableExtra("dlt");
			txtTitle.setText(obj.getTypeName());
			if (obj != null)
			{
				betsAdapter.addItem(obj);
				betsAdapter.notifyDataSetChanged();
			}
		}
		else if (getIntent().getType().equals("l11x5"))
		{
			LotteryBettingItem obj = intent.getParcelableExtra("l11x5");
			txtTitle.setText(obj.getTypeName());
			if (obj != null)
			{
				betsAdapter.addItem(obj);
				betsAdapter.notifyDataSetChanged();
			}
		}
		else if (getIntent().getType().equals("pls"))
		{
			LotteryBettingItem obj = intent.getParcelableExtra("pls");
			txtTitle.setText(obj.getTypeName());
			if (obj != null)
			{
				betsAdapter.addItem(obj);
				betsAdapter.notifyDataSetChanged();
			}
		}
		else if (getIntent().getType().equals("plw"))
		{
			LotteryBettingItem obj = intent.getParcelableExtra("plw");
			txtTitle.setText(obj.getTypeName());
			if (obj != null)
			{
				betsAdapter.addItem(obj);
				betsAdapter.notifyDataSetChanged();
			}
		}
		else if (getIntent().getType().equals("sc"))
		{
			LotteryBettingItem obj = intent.getParcelableExtra("sc");
			txtTitle.setText(obj.getTypeName());
			if (obj != null)
			{
				betsAdapter.addItem(obj);
				betsAdapter.notifyDataSetChanged();
			}
		}
		else if (getIntent().getType().equals("sd115"))
		{
			LotteryBettingItem obj = intent.getParcelableExtra("sd115");
			txtTitle.setText(obj.getTypeName());
			if (obj != null)
			{
				betsAdapter.addItem(obj);
				betsAdapter.notifyDataSetChanged();
			}
		}
	}

	// Caches the child views of one row, so a recycled row skips the findViewById lookups.
	protected class viewHolder
	{
		public TextView type_code; // 投注号码
		public TextView type_other; // 投注号码说明
		public TextView type_count; // 注数说明
		public ImageView img_del; // 删除图标
		public RelativeLayout layout_bet;
	}

	// Returns the row for position, inflating a new one only when convertView is null and
	// otherwise reusing the holder stored in its tag.
	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent)
	{
		LotteryBettingItem bettingItem = (LotteryBettingItem) betsAdapter.getItem(position);
		viewHolder holder = null;
		if (convertView == null)
		{
			holder = new viewHolder();
			// Inflates with the application context, passing parent with attachToRoot false; the
			// list attaches the row itself.
			convertView = LayoutInflater.from(BaseApplication.baseApplication).inflate(R.layout.lottery_bet_item,
					parent, false);
			holder.type_code = (TextView) convertView.findViewById(R.id.txt_bet_code);
			holder.type_other = (TextView) convertView.findViewById(R.id.txt_bet_other);
			holder.type_count = (TextView) convertView.findViewById(R.id.txt_bet_count);
			holder.img_del = (ImageView) convertView.findViewById(R.id.img_del_lottery_bet);
			holder.layout_bet = (RelativeLayout) convertView.findViewById(R.id.layout_lottery_bet);
			convertView.setTag(holder);
		}
		else
		{
			holder = (viewHolder) convertView.getTag();
		}

		String typecodeR = bettingItem.getTypeRCode();
		String typecodeB = bettingItem.getTypeBCode();
		String typeother = bettingItem.getTypeother();
		int typecount = bettingItem.getCount();

		// Shows the red code in one colour, then two non-breaking spaces (&#160;), then the blue
		// code in a second colour. For games whose blue code is "", only the red part and the
		// spaces appear.
		holder.type_code.setText(Html.fromHtml("<font color=#c0374a>" + typecodeR + "</font>"
				+ "<font color=#1761ba>&#160;&#160;" + typecodeB + "</font>"));
		holder.type_other.setText(typeother);
		// Each bet is priced at 2 yuan, so a count of 7 displays "7注14元".
		holder.type_count.setText(typecount + "注" + typecount * 2 + "元");
		// Rows alternate between a white and a grey background by even or odd position.
		if (position % 2 == 0)
			holder.layout_bet.setBackgroundResource(R.color.all_types_item_bai_bg);
		else
			holder.layout_bet.setBackgroundResource(R.color.all_types_item_hui_bg);
		// The position is stored on the delete icon so onClick knows which item to remove. It is
		// rewritten on every bind, so a recycled row never keeps an old position.
		holder.img_del.setTag(position);
		holder.img_del.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.actionbar_uphome:
			finish();
			break;
		case R.id.toolbar_delete:
			betsAdapter.removeAll();
			betsAdapter.notifyDataSetChanged();
			break;
		case R.id.toolbar_confirm:
			// Reset on each tap so that repeated confirms do not add to the previous total.
			money = 0;
			qiShu = qiEdt.getText().toString();
			beiShu = beiEdt.getText().toString();
			codes = new StringBuffer();

			int ccs = betsAdapter.getCount();
			// For ssq each item becomes red|blue:qiShu:beiShu, and items are joined by ';'. For
			// example, two items give "01,02,03,04,05,06|07:1:2;03,...". With one item no ';' is
			// added, and with zero items codes stays empty.
			if (intent.getType().equals("ssq"))
			{
				for (int i = 0; i < ccs; i++)
				{
					LotteryBettingItem obj = (LotteryBettingItem) betsAdapter.getItem(i);
					money += obj.getCount();
					if (ccs > 1)
						codes.append(obj.getTypeRCode() + "|" + obj.getTypeBCode() + ":"+qiShu+":" + beiShu + ";");
					else
						codes.append(obj.getTypeRCode() + "|" + obj.getTypeBCode() + ":"+qiShu+":" + beiShu);
				}
				// The ';' is trimmed only when ccs > 1, because only then was one appended after
				// the last item; with zero items this step is skipped, so deleteCharAt never runs
				// on an empty buffer.
				if (ccs > 1)
					codes.deleteCharAt(codes.length() - 1);

			}
			else if (intent.getType().equals("3d"))
			{
				// 3d sends only the red code: code:qiShu:beiShu.
				for (int i = 0; i < ccs; i++)
				{
					LotteryBettingItem obj = (LotteryBettingItem) betsAdapter.getItem(i);
					money += obj.getCount();
					if (ccs > 1)
						codes.append(obj.getTypeRCode() +":"+qiShu+":"+ beiShu + ";");
					else
						codes.append(obj.getTypeRCode() +":"+qiShu+":"+ beiShu);
				}
				if (ccs > 1)
					codes.deleteCharAt(codes.length() - 1);

			}
			else if (getIntent().getType().equals("dlt"))
			{
				for (int i = 0; i < ccs; i++)
				{
					LotteryBettingItem obj = (LotteryBettingItem) betsAdapter.getItem(i);
					money += obj.getCount();
					if (ccs > 1)
						codes.append(obj.getTypeRCode() + "|" + obj.getTypeBCode() + ":"+qiShu+":" +beiShu +";");
					else
						codes.append(obj.getTypeRCode() + "|" + obj.getTypeBCode() +":"+qiShu+":"+beiShu );
				}
				if (ccs > 1)
					codes.deleteCharAt(codes.length() - 1);

			}
			else if (getIntent().getType().equals("l11x5"))
			{
				for (int i = 0; i < ccs; i++)
				{
					LotteryBettingItem obj = (LotteryBettingItem) betsAdapter.getItem(i);
					money += obj.getCount();
					String rcode=obj.getTypeRCode();
					// For l11x5 the fixed key "01" takes the place of qiShu, and beiShu is
					// prefixed with "0". An item "05" with bei "2" becomes "05:01:02".
					String key="01";
					if (ccs > 1)
						codes.append(obj.getTypeRCode()+":"+key+":0"+beiShu+";");
					else
						codes.append(obj.getTypeRCode()+":"+key+":0"+beiShu);
				}
				if (ccs > 1)
					codes.deleteCharAt(codes.length() - 1);

			}
			else if (getIntent().getType().equals("sd115"))
			{
				for (int i = 0; i < ccs; i++)
				{
					LotteryBettingItem obj = (LotteryBettingItem) betsAdapter.getItem(i);
					money += obj.getCount();
					String rCode=obj.getTypeRCode();
					// For sd115 the key is "0" followed by the number of comma-separated numbers.
					// "01,05,09" splits into 3 parts, giving "03", while a single number keeps
					// "01". Unlike l11x5, beiShu is sent without a prefix.
					String key = "01";
			         if(rCode.contains(","))
			         {
			        	 String[] arr = rCode.split("\\,");
			        	 key="0"+arr.length;
			         }
					if (ccs > 1)
						codes.append(obj.getTypeRCode()+":"+key+":"+beiShu+";");
					else
						codes.append(obj.getTypeRCode()+":"+key+":"+beiShu);
				}
				if (ccs > 1)
					codes.deleteCharAt(codes.length() - 1);

			}
			else if (getIntent().getType().equals("pls"))
			{
				for (int i = 0; i < ccs; i++)
				{
					LotteryBettingItem obj = (LotteryBettingItem) betsAdapter.getItem(i);
					money += obj.getCount();
					if (ccs > 1)
						codes.append(obj.getTypeRCode()+":"+qiShu+":"+beiShu+";");
					else
						codes.append(obj.getTypeRCode()+":"+qiShu+":"+beiShu);
				}
				if (ccs > 1)
					codes.deleteCharAt(codes.length() - 1);

			}
			else if (getIntent().getType().equals("plw"))
			{
				for (int i = 0; i < ccs; i++)
				{
					LotteryBettingItem obj = (LotteryBettingItem) betsAdapter.getItem(i);
					money += obj.getCount();
					if (ccs > 1)
						codes.append(obj.getTypeRCode()+":"+qiShu+":"+beiShu+";");
					else
						codes.append(obj.getTypeRCode()+":"+qiShu+":"+beiShu );		
				}
				if (ccs > 1)
					codes.deleteCharAt(codes.length() - 1);

			}
			else if (getIntent().getType().equals("sc"))
			{

			}
			else if (getIntent().getType().equals("sd115"))
			{

			}
			// Prints the built codes and bet total to standard output before sending.
			System.out.println(codes);
			System.out.println(money);
			// Hands the purchase to the handler as message 1, which starts the worker thread.
			handler.sendEmptyMessage(1);
			break;
		case R.id.add_aut_lottery_bet:
			autAddlottery();
			break;
		case R.id.img_del_lottery_bet:
			// v is the clicked icon itself, and View.findViewById returns the view itself when its
			// own id matches. Its tag holds the row position set in onItemChanged.
			ImageView img = (ImageView) v.findViewById(R.id.img_del_lottery_bet);
			betsAdapter.removeItem(Integer.parseInt(img.getTag().toString()));
			betsAdapter.notifyDataSetChanged();
			break;

		}
	}

	// Runs on a new thread for each confirm. It reads codes, money, beiShu and term as the last
	// confirm left them.
	private Runnable runnable = new Runnable()
	{
		@Override
		public void run()
		{
			Message msg = handler.obtainMessage();
			try
			{ 
						  // The amount money*2 is passed three times as text; for example, a money
						  // of 3 sends "6" each time. The remaining arguments are fixed strings
						  // from this call or from Constants.
						  TouZhuJieGuo  obj=service.phoneBuy(u.getUsername(), u.getUserpassword(), Constants.VERSION_NUMBER, intent.getType(), term, codes.toString(), money*2+"", beiShu, "2", Constants.MYFROM, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "0", money*2+"", money*2+"", "android");
					  msg.obj = obj;

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// Message 2 is sent whether or not phoneBuy threw; after an exception msg.obj is left
			// unset.
			msg.what = 2;
			handler.sendMessage(msg);
		}
	};

	// Created as a field while the activity is constructed on the main thread, so handleMessage
	// runs on the main looper and can touch views and start activities.
	@SuppressLint("HandlerLeak") 
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1:
				
				// A new thread is started for every message 1; none is reused.
				Thread t = new Thread(runnable);
				t.start();	
				
				break;
			case 2:
				TouZhuJieGuo  obj =(TouZhuJieGuo) msg.obj;
				// When the status equals "_0000", the code shows a success toast, opens
				// BuySuccessActivity and closes this screen. Otherwise it shows the message
				// returned with the result and stays on this screen.
				if(obj.getStatus().equals("_0000"))
				{
					Toast.makeText(ctxt, "投注成功", 2000).show();
					startActivity(new Intent(ctxt, BuySuccessActivity.class));
					finish();
				}
				else
				{
					Toast.makeText(ctxt, obj.getMessage(), 2000).show();
				}
				break;
			}

		}
	};

	/*
	 * 手动添加号码
	 */
	private void manAddlottery()
	{
	}

	// Appends one randomly drawn bet for the current game type. Types that match no branch add
	// nothing.
	private void autAddlottery()
	{
		if (getIntent().getType().equals("ssq"))
		{
			// ssq draws 6 reds from 33 and 1 blue from 16. Each list is joined with commas, and
			// the trailing comma is removed afterwards.
			LinkedList<String> obj1 = MakeRandomUtil.getRedBall(33, 6);
			LinkedList<String> obj2 = MakeRandomUtil.getBlueBall(16, 1);
			StringBuffer br = new StringBuffer();
			StringBuffer bb = new StringBuffer();
			for (int i = 0; i < obj1.size(); i++)
			{
				br.append(obj1.get(i));
				br.append(",");
			}
			br.deleteCharAt(br.length() - 1);

			for (int i = 0; i < obj2.size(); i++)
			{
				bb.append(obj2.get(i));
				bb.append(",");
			}
			bb.deleteCharAt(bb.length() - 1);
			// The bet count is the product of Utils.combinations for the red and blue list sizes.
			// The row shows it as 注, and confirm sums it into money.
			int ccs = Utils.combinations(obj1.size(), 6) * Utils.combinations(obj2.size(), 1);
			LotteryBettingItem obj = new LotteryBettingItem("双色球", br.toString(), bb.toString(), "普通投注", ccs, 2);
			betsAdapter.addItem(obj);
			betsAdapter.notifyDataSetChanged();
		}
		else if (getIntent().getType().equals("3d"))
		{
			// 3d takes three getBall lists, one per position. Each list's entries are concatenated
			// with no separator, and the positions are joined by commas.
			LinkedList<String> obj1 = MakeRandomUtil.getBall();
			LinkedList<String> obj2 = MakeRandomUtil.getBall();
			LinkedList<String> obj3 = MakeRandomUtil.getBall();
			StringBuffer br = new StringBuffer();
			for (int i = 0; i < obj1.size(); i++)
			{
				br.append(obj1.get(i));
			}
			br.append(",");
			for (int i = 0; i < obj2.size(); i++)
			{
				br.append(obj2.get(i));
			}
			br.append(",");
			for (int i = 0; i < obj3.size(); i++)
			{
				br.append(obj3.get(i));
			}
			// A comma follows every group, including the last, and the deleteCharAt that follows
			// removes that final one.
			br.append(",");
			br.deleteCharAt(br.length() - 1);
			// Every random 3d item counts as exactly one bet.
			LotteryBettingItem obj = new LotteryBettingItem("福彩3d", br.toString(), "", "普通投注", 1, 2);
			betsAdapter.addItem(obj);
			betsAdapter.notifyDataSetChanged();
		}
		else if (getIntent().getType().equals("dlt"))
		{
			// dlt draws 5 reds from 35 and 2 blues from 12, joined the same way as ssq.
			LinkedList<String> obj1 = MakeRandomUtil.getRedBall(35, 5);
			LinkedList<String> obj2 = MakeRandomUtil.getBlueBall(12, 2);
			StringBuffer br = new StringBuffer();
			StringBuffer bb = new StringBuffer();
			for (int i = 0; i < obj1.size(); i++)
			{
				br.append(obj1.get(i));
				br.append(",");
			}
			br.deleteCharAt(br.length() - 1);

			for (int i = 0; i < obj2.size(); i++)
			{
				bb.append(obj2.get(i));
				bb.append(",");
			}
			bb.deleteCharAt(bb.length() - 1);
			// The count uses combinations(reds, 5) times combinations(blues, 2), matching the two
			// draw sizes above.
			int ccs = Utils.combinations(obj1.size(), 5) * Utils.combinations(obj2.size(), 2);
			LotteryBettingItem obj = new LotteryBettingItem("大乐透", br.toString(), bb.toString(), "普通投注", ccs, 2);
			betsAdapter.addItem(obj);
			betsAdapter.notifyDataSetChanged();
		}
		else if (getIntent().getType().equals("l11x5"))/** 11选5 */
		{
			// l11x5 draws one number with getRedBall(12, 1); the comma join then yields just that
			// number.
			LinkedList<String> obj1 = MakeRandomUtil.getRedBall(12, 1);
			StringBuffer br = new StringBuffer();
			for (int i = 0; i < obj1.size(); i++)
			{
				br.append(obj1.get(i));
				br.append(",");
			}
			br.deleteCharAt(br.length() - 1);
			LotteryBettingItem obj = new LotteryBettingItem("11选5", br.toString(), "", "普通投注", 1, 2);
			betsAdapter.addItem(obj);
			betsAdapter.notifyDataSetChanged();
		}
		else if (getIntent().getType().equals("pls"))/** 排列三 */
		{
			// pls is built like 3d, with three comma-separated positions and a fixed count of 1.
			LinkedList<String> obj1 = MakeRandomUtil.getBall();
			LinkedList<String> obj2 = MakeRandomUtil.getBall();
			LinkedList<String> obj3 = MakeRandomUtil.getBall();
			StringBuffer br = new StringBuffer();
			for (int i = 0; i < obj1.size(); i++)
			{
				br.append(obj1.get(i));
			}
			br.append(",");
			for (int i = 0; i < obj2.size(); i++)
			{
				br.append(obj2.get(i));
			}
			br.append(",");
			for (int i = 0; i < obj3.size(); i++)
			{
				br.append(obj3.get(i));
			}
			br.append(",");
			br.deleteCharAt(br.length() - 1);
			LotteryBettingItem obj = new LotteryBettingItem("排列三", br.toString(), "", "普通投注", 1, 2);
			betsAdapter.addItem(obj);
			betsAdapter.notifyDataSetChanged();
		}
		else if (getIntent().getType().equals("plw"))/** 排列五 */
		{
			// plw builds five comma-separated positions from five getBall lists, with a fixed
			// count of 1.
			LinkedList<String> obj1 = MakeRandomUtil.getBall();
			LinkedList<String> obj2 = MakeRandomUtil.getBall();
			LinkedList<String> obj3 = MakeRandomUtil.getBall();
			LinkedList<String> obj4 = MakeRandomUtil.getBall();
			LinkedList<String> obj5 = MakeRandomUtil.getBall();
			StringBuffer br = new StringBuffer();
			for (int i = 0; i < obj1.size(); i++)
			{
				br.append(obj1.get(i));
			}
			br.append(",");
			for (int i = 0; i < obj2.size(); i++)
			{
				br.append(obj2.get(i));
			}
			br.append(",");
			for (int i = 0; i < obj3.size(); i++)
			{
				br.append(obj3.get(i));
			}
			br.append(",");
			for (int i = 0; i < obj4.size(); i++)
			{
				br.append(obj4.get(i));
			}
			br.append(",");
			for (int i = 0; i < obj5.size(); i++)
			{
				br.append(obj5.get(i));
			}
			br.append(",");
			br.deleteCharAt(br.length() - 1);
			LotteryBettingItem obj = new LotteryBettingItem("排列五", br.toString(), "", "普通投注", 1, 2);
			betsAdapter.addItem(obj);
			betsAdapter.notifyDataSetChanged();
		}
		else if (getIntent().getType().equals("sc"))/** 时彩 */
		{
			// sc joins a single getBall list with commas. The confirm path builds no codes for
			// this type, so codes stays empty.
			LinkedList<String> obj1 = MakeRandomUtil.getBall();
			StringBuffer br = new StringBuffer();
			for (int i = 0; i < obj1.size(); i++)
			{
				br.append(obj1.get(i));
				br.append(",");
			}
			br.deleteCharAt(br.length() - 1);
			LotteryBettingItem obj = new LotteryBettingItem("时彩", br.toString(), "", "普通投注", 1, 2);
			betsAdapter.addItem(obj);
			betsAdapter.notifyDataSetChanged();
		}
		else if (getIntent().getType().equals("sd115"))/** 11夺运金 */
		{
			// sd115 draws the same way as l11x5 but labels the item differently. Its confirm key
			// is derived from the comma count.
			LinkedList<String> obj1 = MakeRandomUtil.getRedBall(12, 1);

			StringBuffer br = new StringBuffer();
			for (int i = 0; i < obj1.size(); i++)
			{
				br.append(obj1.get(i));
				br.append(",");
			}
			br.deleteCharAt(br.length() - 1);
			LotteryBettingItem obj = new LotteryBettingItem("11夺运金", br.toString(), "", "普通投注", 1, 2);
			betsAdapter.addItem(obj);
			betsAdapter.notifyDataSetChanged();
		}
	}

}
