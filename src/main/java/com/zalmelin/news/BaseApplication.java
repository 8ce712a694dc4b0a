/*
 * Application subclass. In onCreate it publishes itself in a static field, initialises the LitePal
 * database layer and the image loader, and creates a static handler that shows a toast for network
 * error and timeout messages. The instance fields hold the logged-in user's profile strings, set
 * and read through plain accessors. baseApplication and handler are assigned only in onCreate, so
 * static access before then sees null.
 */
package com.zalmelin.news;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalmelin.news.interfaces.IPublicService;
import com.zalmelin.news.interfaces.impl.PublicService;
import com.zalmelin.news.util.Constants;

import org.litepal.crud.DataSupport;

/**
 * 应用：保存登录用户的信息（用户名、密码、余额、彩金、实名与银行卡），并提供公共服务。
 */
public class BaseApplication extends Application {
	/**
	 * Null until onCreate runs.
	 */
	public static BaseApplication baseApplication;
	/**
	 * Built when the class is first loaded, before and independent of onCreate.
	 */
	public static IPublicService publicService = new PublicService();
	/** 网络异常提示：8 网络错误，10 网络超时 */
	@SuppressLint("HandlerLeak")
	public static Handler handler;

	/**
	 * username, balance and caijin are public as well as having accessors, so other code can
	 * change them without going through the setters.
	 */
	public String username;
	public String balance;
	public String caijin;
	private String userpassword;
	private String name;
	private String phone;
	private String id;
	private String bank;
	private String bank_no;
	private String bankcode;
	private String sendSanYuan;
	private String pwdWithNoEncryption;

	@Override
	public void onCreate() {
		super.onCreate();
		baseApplication = this;
		DataSupport.initialize(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// Created on the main thread in onCreate, so it binds to the main looper. Background code
		// can send NETWORK_ERROR or NETWORK_TIMEOUT to get a toast on the UI thread; other what
		// values are ignored.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case Constants.NETWORK_ERROR:
					// The toast uses the application context, so it can be shown without an
					// Activity.
					Toast.makeText(baseApplication, R.string.net_work_no_cool, Toast.LENGTH_SHORT).show();
					break;
				case Constants.NETWORK_TIMEOUT:
					Toast.makeText(baseApplication, R.string.net_work_time_out, Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserpassword() {
		return userpassword;
	}

	public void setUserpassword(String userpassword) {
		this.userpassword = userpassword;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getCaijin() {
		return caijin;
	}

	public void setCaijin(String caijin) {
		this.caijin = caijin;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getBank_no() {
		return bank_no;
	}

	public void setBank_no(String bank_no) {
		this.bank_no = bank_no;
	}

	public void setBankcode(String bankcode) {
		this.bankcode = bankcode;
	}

	public void setSendSanYuan(String sendSanYuan) {
		this.sendSanYuan = sendSanYuan;
	}

	public void setPwdWithNoEncryption(String pwdWithNoEncryption) {
		this.pwdWithNoEncryption = pwdWithNoEncryption;
	}
}
