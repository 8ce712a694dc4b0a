/*
 * Lets the user build a bet of seven positions: each of seven grids offers the digits 0 to 9, and
 * the user picks one or more digits per position by tapping, by the random-pick image, or by
 * shaking the phone. Taps, clear, and both random pickers all update the per-grid counters and
 * then call setNumberMoney, which multiplies the counters into a bet count shown with its price at
 * 2 per bet. A background task fetches the current term and its stop-sale time to show in the
 * header and to pass on. Confirm packs the selection into a LotteryBettingItem and either
 * broadcasts it and closes, when the launching intent's "to" extra is 1, or opens
 * BettingQXCActivity with it. The accelerometer listener is registered only between onResume and
 * onPause.
 */
package com.zalmelin.news.ui;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmelin.news.BaseApplication;
import com.zalmelin.news.R;
import com.zalmelin.news.adapter.BallsAdapter;
import com.zalmelin.news.entity.BallItem;
import com.zalmelin.news.entity.LotteryBettingItem;
import com.zalmelin.news.entity.PhoneTermInfo;
import com.zalmelin.news.interfaces.IAdapterChange;
import com.zalmelin.news.interfaces.IPublicService;
import com.zalmelin.news.interfaces.impl.PublicService;
import com.zalmelin.news.ui.base.BaseActivity;
import com.zalmelin.news.util.MakeRandomUtil;
import com.zalmelin.news.util.Utils;
import com.zalmelin.news.view.PopupMenuImageView;
import com.zalmelin.news.widgets.MGridView;

import java.util.LinkedList;

/**
 * Serves as click listener for the toolbar and image buttons, item listener for all seven grids,
 * cell builder for their adapters through IAdapterChange, and accelerometer listener; each grid
 * callback tells the grids apart by comparing the parent view's id.
 */
public class LotteryQXCActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, IAdapterChange, SensorEventListener {    
    /**
     * Obtained in findViewById and used to register and unregister this activity for accelerometer
     * events across onResume and onPause.
     */
    private SensorManager manager;
    /**
     * Vibrates for 500 ms each time a shake triggers a random pick.
     */
    private Vibrator vibrator;
    
    /**
     * initView passes this button the mask view and the address of a help page.
     */
    private PopupMenuImageView btnMenu;
    private ImageView       btnUpHome;
    private ImageView       imgYaoYiYao;
    private View viewMaskLayer;
    private TextView        btnDelete;
    private TextView        btnConfirm;
    private TextView textHiti;
    private TextView textTitle;
    /**
     * One grid per bet position, first to seventh, each with its own adapter below; their view ids
     * are what onItemChanged and onItemClick compare against.
     */
    private MGridView yiBallGridView;
    private MGridView erBallGridView;
    private MGridView sanBallGridView;
    private MGridView siBallGridView;
    private MGridView wuBallGridView;
    private MGridView liuBallGridView;
    private MGridView qiBallGridView;
    /**
     * Each adapter receives ten BallItem entries from initBallList, and the selected flags on
     * those items are the bet itself.
     */
    private BallsAdapter yiBallsAdapter;
    private BallsAdapter erBallsAdapter;
    private BallsAdapter sanBallsAdapter;
    private BallsAdapter siBallsAdapter;
    private BallsAdapter wuBallsAdapter;
    private BallsAdapter liuBallsAdapter;
    private BallsAdapter qiBallsAdapter;
    /**
     * Count of selected balls in each position's grid; onItemClick moves it by one on every
     * toggle, clearBall zeroes it and the random pickers set it to 1, and it has to match the
     * number of selected items in that adapter for the bet count to be right.
     */
    private int yiCounter;
    private int erCounter;
    private int sanCounter;
    private int siCounter;
    private int wuCounter;
    private int liuCounter;
    private int qiCounter;
    /**
     * Bet count last computed by setNumberMoney; being static, it is shared by every instance of
     * this activity, and returnBetInfo reads it when building the bet.
     */
    private static int num=0;
    /**
     * Value of the launching intent's "to" extra, -1 when absent; only 1 makes confirm broadcast
     * the bet instead of opening the betting screen.
     */
    private int to=-1;
    
    /**
     * Header row with the term number and stop time; the task hides termLayout when either cannot
     * be shown.
     */
    private TextView termInfo;
    private TextView termTime;
    private LinearLayout termLayout;
    
    /**
     * Term number and stop-sale time from the task; returnBetInfo forwards both as extras, so they
     * are still null if confirm runs before the task has finished or after it got no result.
     */
    private String term=null;
    private String time=null;
    
    
    /**
     * Digits from the most recent random pick for each position, kept as fields but only read
     * inside the picker that filled them.
     */
    private LinkedList<String> yi;
    private LinkedList<String> er;
    private LinkedList<String> san;
    private LinkedList<String> si;
    private LinkedList<String> wu;
    private LinkedList<String> liu;
    private LinkedList<String> qi;
    
    
    /**
     * The layout must be set before findViewById binds views, and findViewById must run before
     * initView, because initView fills the adapters that findViewById creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery_qxc);
        findViewById();
        initView();
    }
    /**
     * Binds views and listeners, creates one BallsAdapter per grid, and fetches the sensor and
     * vibrator services; the tip text is parsed from an HTML string resource.
     */
    @Override
    protected void findViewById() {
        viewMaskLayer = findViewById(R.id.mask_layer);
        btnUpHome = (ImageView) findViewById(R.id.include_title_back);
        btnMenu = (PopupMenuImageView) findViewById(R.id.include_title_help);
        btnDelete = (TextView) findViewById(R.id.toolbar_delete);
        btnConfirm = (TextView) findViewById(R.id.toolbar_confirm);
        textHiti = (TextView) findViewById(R.id.toolbar_hiti);
        textTitle = (TextView) findViewById(R.id.include_title_context);
        
        yiBallGridView = (MGridView) findViewById(R.id.gridview_qxc_yi_ball);
        erBallGridView = (MGridView) findViewById(R.id.gridview_qxc_er_ball);
        sanBallGridView = (MGridView) findViewById(R.id.gridview_qxc_san_ball);
        siBallGridView = (MGridView) findViewById(R.id.gridview_qxc_si_ball);
        wuBallGridView = (MGridView) findViewById(R.id.gridview_qxc_wu_ball);
        liuBallGridView = (MGridView) findViewById(R.id.gridview_qxc_liu_ball);
        qiBallGridView = (MGridView) findViewById(R.id.gridview_qxc_qi_ball);
        
        imgYaoYiYao = (ImageView) findViewById(R.id.img_yao_yi_yao);
        imgYaoYiYao.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        btnMenu.setOnClickListener(this);
        btnUpHome.setOnClickListener(this);
    
        yiBallGridView.setOnItemClickListener(this);
        erBallGridView.setOnItemClickListener(this);
        sanBallGridView.setOnItemClickListener(this);
        siBallGridView.setOnItemClickListener(this);
        wuBallGridView.setOnItemClickListener(this);
        liuBallGridView.setOnItemClickListener(this);
        qiBallGridView.setOnItemClickListener(this);
        
        // Each adapter is given this activity, which implements IAdapterChange and builds every
        // ball cell in onItemChanged.
        yiBallsAdapter = new BallsAdapter(this);
        erBallsAdapter = new BallsAdapter(this);
        sanBallsAdapter = new BallsAdapter(this);
        siBallsAdapter = new BallsAdapter(this);
        wuBallsAdapter = new BallsAdapter(this);
        liuBallsAdapter = new BallsAdapter(this);
        qiBallsAdapter = new BallsAdapter(this);
        
        yiBallGridView.setAdapter(yiBallsAdapter);
        erBallGridView.setAdapter(erBallsAdapter);
        sanBallGridView.setAdapter(sanBallsAdapter);
        siBallGridView.setAdapter(siBallsAdapter);
        wuBallGridView.setAdapter(wuBallsAdapter);
        liuBallGridView.setAdapter(liuBallsAdapter);
        qiBallGridView.setAdapter(qiBallsAdapter);
        
        
        // Both services are fetched once here and reused; manager has to exist before onResume
        // registers the listener, which happens after onCreate.
        manager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);  
        vibrator = (Vibrator) this.getSystemService(Service.VIBRATOR_SERVICE);  
        
        termInfo=(TextView)findViewById(R.id.term_info);
        termTime=(TextView)findViewById(R.id.term_time);
        termLayout=(LinearLayout)findViewById(R.id.layout_include_term);
        
        TextView tvTip = (TextView)findViewById(R.id.xh_txt_hiti);
        tvTip.setText(Html.fromHtml(getString(R.string.xh_ge_txt_hiti_per1_html)));
        
    }
    /**
     * Sets the title and a hint of 0 bets and 0 money, fills all seven grids, then starts the term
     * task; the task is a single AsyncTask instance and an AsyncTask can be executed only once, so
     * this must stay its only execute call.
     */
    @Override
    protected void initView() {
        btnMenu.setParams(viewMaskLayer, "http://mapi.lottery.example/help/introduce/qxc.html");
        to=getIntent().getIntExtra("to", -1);
        textTitle.setText("七星彩");
        textHiti.setText(Html.fromHtml("0注 共<font color=red>0</font>元"));
        initBallList();
        task.execute();
    }
    
    // Loads the current term number and its stop-sale time
    AsyncTask<Void, Void, PhoneTermInfo> task = new AsyncTask<Void, Void, PhoneTermInfo>() {
        // Runs off the UI thread and asks the public service for the term info keyed "qxc";
        // whatever comes back, null included, is handed to onPostExecute.
        protected PhoneTermInfo doInBackground(Void... params) {
            IPublicService service = new PublicService();
            
            PhoneTermInfo pti=service.phoneTermInfo(1, "qxc");
            
            return pti;
        }

        // Runs on the UI thread with three failure outcomes: a null result shows the no-network
        // toast and hides the term row, a result without a term number shows the timeout toast and
        // hides it, and an empty term or stop time hides it with no toast.
        protected void onPostExecute(PhoneTermInfo result) {
            if(result!=null){
                
                if(result.getTermNo()==null){
                    Toast.makeText(ctxt, R.string.net_work_time_out, Toast.LENGTH_SHORT).show();
                    termLayout.setVisibility(View.GONE);
                }else{
                    
                    try {
                        
                        // Stored before the emptiness check, so returnBetInfo forwards these
                        // values even when they are empty strings.
                        term=result.getTermNo();
                        time=result.getStopSaleTime();
                        
                        if(term!=null&&time!=null&&!term.equals("")&&!time.equals("")){
                            termInfo.setText("第"+result.getTermNo()+"期");
                            // Keeps characters 5 through 15 of the stop-sale time, eleven in all;
                            // a string shorter than 16 characters throws
                            // StringIndexOutOfBoundsException, which the catch below prints, and
                            // the term row then stays visible with only the term number set.
                            termTime.setText(result.getStopSaleTime().substring(5, 16)+" 截止");
                        }else{
                            termLayout.setVisibility(View.GONE);
                        }
                        
                        
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                
            }else{
                Toast.makeText(ctxt, R.string.net_work_no_intents, Toast.LENGTH_SHORT).show();
                termLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Builds or recycles the cell for one ball: the grid's id picks which adapter the item comes
     * from, then the item's selected and color flags pick background and text color. Every grid
     * uses the same red ball layout. The parent must be one of the seven grids, since no other id
     * sets ballItem or layoutId.
     */
    @Override
    public View onItemChanged(int position, View convertView, ViewGroup parent) {
        BallItem ballItem = null;
        int layoutId = 0;
        if (parent.getId() == R.id.gridview_qxc_yi_ball) {
            ballItem = (BallItem) yiBallsAdapter.getItem(position);
            layoutId = R.layout.ballgridview_red_ball_item;
        }else if (parent.getId() == R.id.gridview_qxc_er_ball) {
            ballItem = (BallItem) erBallsAdapter.getItem(position);
            layoutId = R.layout.ballgridview_red_ball_item;
        }else if (parent.getId() == R.id.gridview_qxc_san_ball) {
            ballItem = (BallItem) sanBallsAdapter.getItem(position);
            layoutId = R.layout.ballgridview_red_ball_item;
        }else if (parent.getId() == R.id.gridview_qxc_si_ball) {
            ballItem = (BallItem) siBallsAdapter.getItem(position);
            layoutId = R.layout.ballgridview_red_ball_item;
        }else if (parent.getId() == R.id.gridview_qxc_wu_ball) {
            ballItem = (BallItem) wuBallsAdapter.getItem(position);
            layoutId = R.layout.ballgridview_red_ball_item;
        }else if (parent.getId() == R.id.gridview_qxc_liu_ball) {
            ballItem = (BallItem) liuBallsAdapter.getItem(position);
            layoutId = R.layout.ballgridview_red_ball_item;
        }else if (parent.getId() == R.id.gridview_qxc_qi_ball) {
            ballItem = (BallItem) qiBallsAdapter.getItem(position);
            layoutId = R.layout.ballgridview_red_ball_item;
        }
        viewHolder holder = null;
        // A view is inflated only when the grid offers none to recycle; its TextView is cached in
        // a viewHolder tag so recycled cells skip the lookup.
        if (convertView == null) {
            holder = new viewHolder();
            // attachToRoot is false because the grid adds the returned view itself.
            convertView = LayoutInflater.from(BaseApplication.baseApplication).inflate(layoutId, parent, false);
            holder.ball_num = (TextView) convertView.findViewById(R.id.txt_ball_num);
            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }
        String num = ballItem.getBallNum();
        boolean selected = ballItem.isSelected();
        boolean color = ballItem.isColor();
        holder.ball_num.setText(num);
        // Selected balls get a filled red or blue background with white text; unselected balls get
        // the plain background and carry red or blue only in the text color.
        if (selected) {
            if (color) {
                holder.ball_num.setBackgroundResource(R.drawable.ball_red);
                holder.ball_num.setTextColor(Color.WHITE);
            } else {
                holder.ball_num.setBackgroundResource(R.drawable.ball_blue);
                holder.ball_num.setTextColor(Color.WHITE);
            }
        } else {
            holder.ball_num.setBackgroundResource(R.drawable.ball_normal);
            if (color) {
                holder.ball_num.setTextColor(getResources().getColor(R.color.ssq_red_ball));
            } else {
                holder.ball_num.setTextColor(getResources().getColor(R.color.ssq_bule_ball));
            }
        }
        return convertView;
    }

    /**
     * Toggles the tapped ball in the grid whose id matches, moves that grid's counter by one so it
     * keeps equal to the grid's selected count, recomputes the bet total, and refreshes only that
     * grid.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.gridview_qxc_yi_ball) {
            BallItem ballItem = (BallItem) yiBallsAdapter.getItem(position);
            if (!ballItem.isSelected()) {
                ballItem.setSelected(true);
                yiCounter++;
            } else {
                ballItem.setSelected(false);
                yiCounter--;
            }
            // Example: picking 1 and 3 in the first position with one digit in each other position
            // gives counters 2,1,1,1,1,1,1 and a bet count of 2.
            setNumberMoney(yiCounter,erCounter,sanCounter,siCounter,wuCounter,liuCounter,qiCounter);
            yiBallsAdapter.notifyDataSetChanged();
        }else if (parent.getId() == R.id.gridview_qxc_er_ball) {
            BallItem ballItem = (BallItem) erBallsAdapter.getItem(position);
            if (!ballItem.isSelected()) {
                ballItem.setSelected(true);
                erCounter++;
            } else {
                ballItem.setSelected(false);
                erCounter--;
            }
            setNumberMoney(yiCounter,erCounter,sanCounter,siCounter,wuCounter,liuCounter,qiCounter);
            erBallsAdapter.notifyDataSetChanged();
        }else if (parent.getId() == R.id.gridview_qxc_san_ball) {
            BallItem ballItem = (BallItem) sanBallsAdapter.getItem(position);
            if (!ballItem.isSelected()) {
                ballItem.setSelected(true);
                sanCounter++;
            } else {
                ballItem.setSelected(false);
                sanCounter--;
            }
            setNumberMoney(yiCounter,erCounter,sanCounter,siCounter,wuCounter,liuCounter,qiCounter);
            sanBallsAdapter.notifyDataSetChanged();
        }else if (parent.getId() == R.id.gridview_qxc_si_ball) {
            BallItem ballItem = (BallItem) siBallsAdapter.getItem(position);
            if (!ballItem.isSelected()) {
                ballItem.setSelected(true);
                siCounter++;
            } else {
                ballItem.setSelected(false);
                siCounter--;
            }
            setNumberMoney(yiCounter,erCounter,sanCounter,siCounter,wuCounter,liuCounter,qiCounter);
            siBallsAdapter.notifyDataSetChanged();
        }else if (parent.getId() == R.id.gridview_qxc_wu_ball) {
            BallItem ballItem = (BallItem) wuBallsAdapter.getItem(position);
            if (!ballItem.isSelected()) {
                ballItem.setSelected(true);
                wuCounter++;
            } else {
                ballItem.setSelected(false);
                wuCounter--;
            }
            setNumberMoney(yiCounter,erCounter,sanCounter,siCounter,wuCounter,liuCounter,qiCounter);
            
            wuBallsAdapter.notifyDataSetChanged();
        }else if (parent.getId() == R.id.gridview_qxc_liu_ball) {
            BallItem ballItem = (BallItem) liuBallsAdapter.getItem(position);
            if (!ballItem.isSelected()) {
                ballItem.setSelected(true);
                liuCounter++;
            } else {
                ballItem.setSelected(false);
                liuCounter--;
            }
            setNumberMoney(yiCounter,erCounter,sanCounter,siCounter,wuCounter,liuCounter,qiCounter);
            liuBallsAdapter.notifyDataSetChanged();
        }else if (parent.getId() == R.id.gridview_qxc_qi_ball) {
            BallItem ballItem = (BallItem) qiBallsAdapter.getItem(position);
            if (!ballItem.isSelected()) {
                ballItem.setSelected(true);
                qiCounter++;
            } else {
                ballItem.setSelected(false);
                qiCounter--;
            }
            setNumberMoney(yiCounter,erCounter,sanCounter,siCounter,wuCounter,liuCounter,qiCounter);
            qiBallsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Dispatches by view id: delete clears every pick, confirm submits the bet, back closes the
     * activity, and the image runs a random pick without vibrating.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.toolbar_delete:
            clearBall();
            break;
        case R.id.toolbar_confirm:
            returnBetInfo();
            break;
        case R.id.include_title_back:
            finish();
            break;
        case R.id.img_yao_yi_yao:
            xuanBallRandom();
            break;
        default:
            break;
        }
    }

    /**
     * Unselects every ball in all seven adapters, refreshes all grids, zeroes the counters and
     * resets the hint to 0 bets; both random pickers call it first so a new pick never adds to old
     * selections.
     */
    private void clearBall() {
        for(int i=0;i<yiBallsAdapter.getCount();i++){
            BallItem ballItem=(BallItem)yiBallsAdapter.getItem(i);
            ballItem.setSelected(false);
        }
        for(int i=0;i<erBallsAdapter.getCount();i++){
            BallItem ballItem=(BallItem)erBallsAdapter.getItem(i);
            ballItem.setSelected(false);
        }
        for(int i=0;i<sanBallsAdapter.getCount();i++){
            BallItem ballItem=(BallItem)sanBallsAdapter.getItem(i);
            ballItem.setSelected(false);
        }
        for(int i=0;i<siBallsAdapter.getCount();i++){
            BallItem ballItem=(BallItem)siBallsAdapter.getItem(i);
            ballItem.setSelected(false);
        }
        for(int i=0;i<wuBallsAdapter.getCount();i++){
            BallItem ballItem=(BallItem)wuBallsAdapter.getItem(i);
            ballItem.setSelected(false);
        }
        for(int i=0;i<liuBallsAdapter.getCount();i++){
            BallItem ballItem=(BallItem)liuBallsAdapter.getItem(i);
            ballItem.setSelected(false);
        }
        for(int i=0;i<qiBallsAdapter.getCount();i++){
            BallItem ballItem=(BallItem)qiBallsAdapter.getItem(i);
            ballItem.setSelected(false);
        }
        yiBallsAdapter.notifyDataSetChanged();
        erBallsAdapter.notifyDataSetChanged();
        sanBallsAdapter.notifyDataSetChanged();
        siBallsAdapter.notifyDataSetChanged();
        wuBallsAdapter.notifyDataSetChanged();
        liuBallsAdapter.notifyDataSetChanged();
        qiBallsAdapter.notifyDataSetChanged();
        yiCounter = 0;
        erCounter = 0;
        sanCounter = 0;
        siCounter = 0;
        wuCounter = 0;
        liuCounter = 0;
        qiCounter = 0;
        setNumberMoney(yiCounter,erCounter,sanCounter,siCounter,wuCounter,liuCounter,qiCounter);
    }

    /**
     * Fills each of the seven adapters with ten unselected balls, all built with the same false
     * and true flags, then refreshes every grid.
     */
    private void initBallList() {
        int yiNums = 0;  //七星彩第一位数号码
        int erNums = 0;   //七星彩第二位数号码
        int sanNums = 0;      //七星彩第三位数号码
        int siNums = 0;      //七星彩第四位数号码
        int wuNums = 0;      //七星彩第五位数号码
        int liuNums = 0;      //七星彩第六位数号码
        int qiNums = 0;      //七星彩第七位数号码
        // The loop variable starts from its declared 0 and stops after 9, so each position gets
        // exactly ten balls; the ball number is the digit as a string, which the random pickers
        // compare with equals and returnBetInfo appends as text.
        for (; yiNums <=9; yiNums++) {
            BallItem ballItem = new BallItem(yiNums + "", false, true);
            yiBallsAdapter.addItem(ballItem);
        }
        for (; erNums <= 9; erNums++) {
            BallItem ballItem = new BallItem(erNums + "", false, true);
            erBallsAdapter.addItem(ballItem);
        }
        for(; sanNums <=9; sanNums++){
            BallItem ballItem=new BallItem(sanNums+"", false, true);
            sanBallsAdapter.addItem(ballItem);
        }
        for(; siNums <=9;siNums++){
            BallItem ballItem=new BallItem(siNums+"", false, true);
            siBallsAdapter.addItem(ballItem);
        }
        for(; wuNums <=9; wuNums++){
            BallItem ballItem=new BallItem(wuNums+"", false, true);
            wuBallsAdapter.addItem(ballItem);
        }
        for(; liuNums <=9; liuNums++){
            BallItem ballItem=new BallItem(liuNums+"", false, true);
            liuBallsAdapter.addItem(ballItem);
        }
        for(; qiNums <=9; qiNums++){
            BallItem ballItem=new BallItem(qiNums+"", false, true);
            qiBallsAdapter.addItem(ballItem);
        }
        yiBallsAdapter.notifyDataSetChanged();
        erBallsAdapter.notifyDataSetChanged();
        sanBallsAdapter.notifyDataSetChanged();
        siBallsAdapter.notifyDataSetChanged();
        wuBallsAdapter.notifyDataSetChanged();
        liuBallsAdapter.notifyDataSetChanged();
        qiBallsAdapter.notifyDataSetChanged();
    }

    /**
     * The bet count is the product of the seven counters, so any position with no pick gives 0,
     * and the price is 2 per bet. Example: counters 2,1,1,1,1,1,3 give 6 bets costing 12. The
     * largest case, ten picks everywhere, gives 10,000,000 bets and 20,000,000, which still fits
     * an int.
     */
    private void setNumberMoney(int yiCounter,int erCounter,int sanCounter,int siCounter, int wuCounter,int liuCounter,int qiCounter) {
        // Writes the static num that returnBetInfo later puts into the bet item; the parameters
        // shadow the counter fields and are passed their current values.
        num = yiCounter*erCounter*sanCounter*siCounter*wuCounter*liuCounter*qiCounter;
        int money = num * 2;
        textHiti.setText(Html.fromHtml(Utils.getScientificNotation(num+"")+"注 共<font color=red>"+Utils.getScientificNotation(money+"")+"</font>元"));
    }

    /**
     * Shake variant of the random pick: it clears, vibrates for 500 ms, then marks balls from
     * MakeRandomUtil.getBall for each position with the same steps as xuanBallRandom, which
     * differs only by not vibrating.
     */
    private void yaoBallRandom(){
        clearBall();
        vibrator.vibrate(500);
        
        // One list is fetched per position; for the first three positions every ball whose number
        // equals any entry in its list is selected, while positions four to seven select only the
        // ball matching the first entry.
        yi=MakeRandomUtil.getBall();
        er=MakeRandomUtil.getBall();
        san=MakeRandomUtil.getBall();
        si=MakeRandomUtil.getBall();
        wu=MakeRandomUtil.getBall();
        liu=MakeRandomUtil.getBall();
        qi=MakeRandomUtil.getBall();

        for(int i=0;i<yiBallsAdapter.getCount();i++){
            BallItem ballItem=(BallItem) yiBallsAdapter.getItem(i);
            for(int j=0;j<yi.size();j++){
                if(ballItem.getBallNum().equals(yi.get(j))){
                    ballItem.setSelected(true);
                    break;
                }
            }
        }
        
        for(int i=0;i<erBallsAdapter.getCount();i++){
            BallItem ballItem=(BallItem) erBallsAdapter.getItem(i);
            for(int j=0;j<er.size();j++){
                if(ballItem.getBallNum().equals(er.get(j))){
                    ballItem.setSelected(true);
                    break;
                }
            }
        }
        
        for(int i=0;i<sanBallsAdapter.getCount();i++){
            BallItem ballItem=(BallItem) sanBallsAdapter.getItem(i);
            for(int j=0;j<san.size();j++){
                if(ballItem.getBallNum().equals(san.get(j))){
                    ballItem.setSelected(true);
                    break;
                }
            }
        }
        
        
        // Only the first element of the list is used here, and the loop stops at the first
        // matching ball.
        for(int i=0;i<siBallsAdapter.getCount();i++){
            BallItem ballItem=(BallItem) siBallsAdapter.getItem(i);
            if(ballItem.getBallNum().equals(si.get(0))){
                ballItem.setSelected(true);
                break;
            }
        }
        
        for(int i=0;i<wuBallsAdapter.getCount();i++){
            BallItem ballItem=(BallItem) wuBallsAdapter.getItem(i);
            if(ballItem.getBallNum().equals(wu.get(0))){
                ballItem.setSelected(true);
                break;
            }
        }
        
        for(int i=0;i<liuBallsAdapter.getCount();i++){
            BallItem ballItem=(BallItem) liuBallsAdapter.getItem(i);
            if(ballItem.getBallNum().equals(liu.get(0))){
                ballItem.setSelected(true);
                break;
            }
        }
        
        for(int i=0;i<qiBallsAdapter.getCount();i++){
            BallItem ballItem=(BallItem) qiBallsAdapter.getItem(i);
            if(ballItem.getBallNum().equals(qi.get(0))){
                ballItem.setSelected(true);
                break;
            }
        }
        
        
        
        // Each counter is set to 1, so setNumberMoney then shows 1 bet costing 2.
        yiCounter = 1;
        erCounter = 1;
        sanCounter = 1;
        siCounter = 1;
        wuCounter = 1;
        liuCounter = 1;
        qiCounter = 1;
        setNumberMoney(yiCounter,erCounter,sanCounter,siCounter,wuCounter,liuCounter,qiCounter);
        yiBallsAdapter.notifyDataSetChanged();
        erBallsAdapter.notifyDataSetChanged();
        sanBallsAdapter.notifyDataSetChanged();
        siBallsAdapter.notifyDataSetChanged();
        wuBallsAdapter.notifyDataSetChanged();
        liuBallsAdapter.notifyDataSetChanged();
        qiBallsAdapter.notifyDataSetChanged();
    }
    /**
     * Random pick from the image button; it runs the same steps as yaoBallRandom without the
     * vibration, so a change to one has to be mirrored in the other.
     */
    private void xuanBallRandom(){
        clearBall();
        
        yi=MakeRandomUtil.getBall();
        er=MakeRandomUtil.getBall();
        san=MakeRandomUtil.getBall();
        si=MakeRandomUtil.getBall();
        wu=MakeRandomUtil.getBall();
        liu=MakeRandomUtil.getBall();
        qi=MakeRandomUtil.getBall();

        for(int i=0;i<yiBallsAdapter.getCount();i++){
            BallItem ballItem=(BallItem) yiBallsAdapter.getItem(i);
            for(int j=0;j<yi.size();j++){
                if(ballItem.getBallNum().equals(yi.get(j))){
                    ballItem.setSelected(true);
                    break;
                }
            }
        }
        
        for(int i=0;i<erBallsAdapter.getCount();i++){
            BallItem ballItem=(BallItem) erBallsAdapter.getItem(i);
            for(int j=0;j<er.size();j++){
                if(ballItem.getBallNum().equals(er.get(j))){
                    ballItem.setSelected(true);
                    break;
                }
            }
        }
        
        for(int i=0;i<sanBallsAdapter.getCount();i++){
            BallItem ballItem=(BallItem) sanBallsAdapter.getItem(i);
            for(int j=0;j<san.size();j++){
                if(ballItem.getBallNum().equals(san.get(j))){
                    ballItem.setSelected(true);
                    break;
                }
            }
        }
        
        
        for(int i=0;i<siBallsAdapter.getCount();i++){
            BallItem ballItem=(BallItem) siBallsAdapter.getItem(i);
            if(ballItem.getBallNum().equals(si.get(0))){
                ballItem.setSelected(true);
                break;
            }
        }
        
        for(int i=0;i<wuBallsAdapter.getCount();i++){
            BallItem ballItem=(BallItem) wuBallsAdapter.getItem(i);
            if(ballItem.getBallNum().equals(wu.get(0))){
                ballItem.setSelected(true);
                break;
            }
        }
        
        for(int i=0;i<liuBallsAdapter.getCount();i++){
            BallItem ballItem=(BallItem) liuBallsAdapter.getItem(i);
            if(ballItem.getBallNum().equals(liu.get(0))){
                ballItem.setSelected(true);
                break;
            }
        }
        
        for(int i=0;i<qiBallsAdapter.getCount();i++){
            BallItem ballItem=(BallItem) qiBallsAdapter.getItem(i);
            if(ballItem.getBallNum().equals(qi.get(0))){
                ballItem.setSelected(true);
                break;
            }
        }
        
        
        
        yiCounter = 1;
        erCounter = 1;
        sanCounter = 1;
        siCounter = 1;
        wuCounter = 1;
        liuCounter = 1;
        qiCounter = 1;
        setNumberMoney(yiCounter,erCounter,sanCounter,siCounter,wuCounter,liuCounter,qiCounter);
        yiBallsAdapter.notifyDataSetChanged();
        erBallsAdapter.notifyDataSetChanged();
        sanBallsAdapter.notifyDataSetChanged();
        siBallsAdapter.notifyDataSetChanged();
        wuBallsAdapter.notifyDataSetChanged();
        liuBallsAdapter.notifyDataSetChanged();
        qiBallsAdapter.notifyDataSetChanged();
    }
    
    
    
    /**
     * Submits only when every position has at least one pick, and otherwise shows a hint toast and
     * stays. It builds two strings from the selected digits in grid order: buffer joins positions
     * with commas and nothing between digits of one position, while showBuffer spaces the digits
     * and separates positions with "| ".
     */
    private void returnBetInfo() {
        if (yiCounter >= 1&&erCounter >=1&&sanCounter >= 1&&siCounter >=1&&wuCounter >= 1&&liuCounter >=1&&qiCounter >=1) {
            StringBuffer buffer = new StringBuffer();
            StringBuffer showBuffer=new StringBuffer();
            for(int i=0;i<yiBallsAdapter.getCount();i++){
                BallItem ballItem=(BallItem) yiBallsAdapter.getItem(i);
                if (ballItem.isSelected()) {
                    buffer.append(ballItem.getBallNum());
                    showBuffer.append(ballItem.getBallNum()).append(" ");
                }
            }
            // Example: picks 1 and 3 first, then 2, 4, 5, 6, 7 and 8 in the other positions give
            // buffer "13,2,4,5,6,7,8".
            buffer.append(",");
            showBuffer.append("| ");
            for(int i=0;i<erBallsAdapter.getCount();i++){
                BallItem ballItem=(BallItem) erBallsAdapter.getItem(i);
                if (ballItem.isSelected()) {
                    buffer.append(ballItem.getBallNum());
                    showBuffer.append(ballItem.getBallNum()).append(" ");
                }
            }
            buffer.append(",");
            showBuffer.append("| ");
            for(int i=0;i<sanBallsAdapter.getCount();i++){
                BallItem ballItem=(BallItem) sanBallsAdapter.getItem(i);
                if (ballItem.isSelected()) {
                    buffer.append(ballItem.getBallNum());
                    showBuffer.append(ballItem.getBallNum()).append(" ");
                }
            }
            buffer.append(",");
            showBuffer.append("| ");
            for(int i=0;i<siBallsAdapter.getCount();i++){
                BallItem ballItem=(BallItem) siBallsAdapter.getItem(i);
                if (ballItem.isSelected()) {
                    buffer.append(ballItem.getBallNum());
                    showBuffer.append(ballItem.getBallNum()).append(" ");
                }
            }
            buffer.append(",");
            showBuffer.append("| ");
            for(int i=0;i<wuBallsAdapter.getCount();i++){
                BallItem ballItem=(BallItem) wuBallsAdapter.getItem(i);
                if (ballItem.isSelected()) {
                    buffer.append(ballItem.getBallNum());
                    showBuffer.append(ballItem.getBallNum()).append(" ");
                }
            }
            buffer.append(",");
            showBuffer.append("| ");
            for(int i=0;i<liuBallsAdapter.getCount();i++){
                BallItem ballItem=(BallItem) liuBallsAdapter.getItem(i);
                if (ballItem.isSelected()) {
                    buffer.append(ballItem.getBallNum());
                    showBuffer.append(ballItem.getBallNum()).append(" ");
                }
            }
            buffer.append(",");
            showBuffer.append("| ");
            for(int i=0;i<qiBallsAdapter.getCount();i++){
                BallItem ballItem=(BallItem) qiBallsAdapter.getItem(i);
                if (ballItem.isSelected()) {
                    buffer.append(ballItem.getBallNum());
                    showBuffer.append(ballItem.getBallNum()).append(" ");
                }
            }
            // Drops the single trailing space, so the same picks show as "1 3 | 2 | 4 | 5 | 6 | 7
            // | 8"; there is always a trailing space to drop because the last position has at
            // least one pick.
            showBuffer.deleteCharAt(showBuffer.length()-1);
            String bettingType="";
            // Given the check above, all counters equal to 1 means exactly one bet and the
            // single-bet label; any position with two or more picks gets the compound-bet label.
            if(yiCounter<=1&&erCounter<=1&&sanCounter<=1&&siCounter<=1&&wuCounter<=1&&liuCounter<=1&&qiCounter<=1){
                bettingType="单式投注";
            }else{
                bettingType="复式投注";
            }
            
            // The bet count comes from the static num that setNumberMoney last wrote, and 2 is the
            // per-bet price used there.
            LotteryBettingItem obj=new LotteryBettingItem("七星彩", buffer.toString(), "", 
                    showBuffer.toString(), bettingType, LotteryQXCActivity.num, 2);
            
            // With "to" equal to 1 the bet is sent as a broadcast for a listening screen and this
            // activity closes; otherwise the betting screen opens with the bet plus term and time,
            // and this one closes.
            if(to==1){
                Intent it=new Intent();
                it.setAction("com.159cai.lotteryitem.qxc");
                it.putExtra("obj", obj);
                sendBroadcast(it);
                finish();
            }else{
                Intent intent = new Intent(this, BettingQXCActivity.class);
                intent.putExtra("term", term);
                intent.putExtra("time", time);
                intent.putExtra("obj", obj);
                startActivity(intent);
                finish();
            }
        } else {
            Toast.makeText(LotteryQXCActivity.this, R.string.xh_ge_txt_hiti_wei1, Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Holds a ball cell's number TextView as its tag, so recycled cells skip findViewById.
     */
    protected class viewHolder {
        public TextView ball_num;
    }
    
    /**
     * Registers for accelerometer events only while the activity is in the foreground; onPause
     * unregisters, so shakes while it is in the background never trigger a pick.
     */
    @Override
    protected void onResume() {
        super.onResume();
        manager.registerListener(this, manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        manager.unregisterListener(this);
    }

    /**
     * Accuracy changes are ignored; only the sensor values are used.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Checks the sensor type before reading values, because the meaning of the values array
     * depends on the sensor.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();  
        float[] values = event.values;  
  
        // A strong shake on any axis picks a random bet
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {  
            // The limit of 16 is compared with the raw acceleration on each axis, which at rest
            // includes gravity of about 9.8 on the downward axis, so holding the phone still does
            // not cross it; every event past the limit runs a fresh pick, so one long shake may
            // pick several times.
            if ((Math.abs(values[0]) > 16 || Math.abs(values[1]) > 16 || Math.abs(values[2]) > 16)) {  
            	yaoBallRandom();
            }  
        }  
    
    }
    
    
}
