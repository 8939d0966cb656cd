package com.gardenor;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gardenor.location.extra.GlobalParams;
import com.gardenor.location.extra.SPUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubserver.StubServers;
import stubserver.WatchServer;

/** Runs the app under Robolectric against the server stand-ins, started on free ports of this machine. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {
	protected static StubServers servers;

	@BeforeClass
	public static void startServers() throws Exception {
		servers = new StubServers(0, 0);
	}

	@AfterClass
	public static void stopServers() {
		servers.stop();
	}

	@Before
	public void pointAppAtServers() {
		Context context = RuntimeEnvironment.getApplication();
		SPUtils.saveString(context, "server_address", "http://127.0.0.1:" + servers.watch.port() + "/");
		SPUtils.saveString(context, "carrier_address", "http://127.0.0.1:" + servers.carrier.port() + "/inter");
		GlobalParams.userid = null;
		GlobalParams.userkey = null;
		GlobalParams.isLogin = false;
		GlobalParams.dict.clear();
	}

	/** A user on the server, logged in as the app would be after LoginActivity. */
	protected WatchServer.User loggedInUser(String phone, String password) {
		WatchServer.User user = servers.watch.addUser(phone, password);
		user.userkey = "key-" + user.userid;
		GlobalParams.isLogin = true;
		GlobalParams.userid = user.userid;
		GlobalParams.userkey = user.userkey;
		Context context = RuntimeEnvironment.getApplication();
		SPUtils.saveString(context, "username", phone);
		return user;
	}

	/** Runs the main looper until the condition holds, as replies come in from the server. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out waiting for the app");
	}

	/** Waits until the server's reply is queued for the handler, then lets the main looper handle it. */
	protected static void handleReply(Handler handler, int what) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!handler.hasMessages(what) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertTrue(handler.hasMessages(what));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
