package com.zalmelin.news.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.zalmelin.news.BaseApplication;
import com.zalmelin.news.entity.PhoneLogin;
import com.zalmelin.news.entity.PhoneUserInfo;
import com.zalmelin.news.util.MD5;

import server.LotteryServer;

/** Logging in through the app's service against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginServiceTest {
	private LotteryServer server;

	@Before
	public void start() throws Exception {
		server = LotteryServer.start();
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void rightPasswordLogsInAndReadsTheAccount() throws Exception {
		String password = MD5.getMD5("123456");
		PhoneLogin login = BaseApplication.publicSerivce.phoneLogin("zhangsan", password, 22);
		assertEquals("_0000", login.getStatus());
		assertEquals("100.00", login.getBalance());
		PhoneUserInfo info = BaseApplication.publicSerivce.phoneUserInfo("zhangsan", password, 22);
		assertEquals("张三", info.getName());
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		PhoneLogin login = BaseApplication.publicSerivce.phoneLogin("zhangsan", MD5.getMD5("654321"), 22);
		assertNotEquals("_0000", login.getStatus());
	}
}
