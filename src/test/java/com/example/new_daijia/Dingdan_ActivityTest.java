/*
 * Robolectric tests of the order screen against a local HTTP server that Huanjing starts from
 * lines of the form dingdan, order number, state, riqi, time. Each test opens the screen for order
 * 1001 and then runs the main looper with Huanjing.until, because results arrive from later polls
 * and not during setup.
 */
package com.example.new_daijia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.jiuyuan.webutil.Aplication;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class Dingdan_ActivityTest {
	HttpServer server;
	Activity activity;
	ActivityController<Dingdan_Activity> controller;

	/**
	 * The server sets Webservice.dizhi and the order number goes into Aplication.Ding_danhao under
	 * "list", so both are in place before setup() creates the screen.
	 */
	private void open(String... states) throws Exception {
		server = Huanjing.start(states);
		Aplication.Ding_danhao.put("list", "1001");
		activity = (controller = Robolectric.buildActivity(Dingdan_Activity.class).setup()).get();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void pollFillsTheRowsAndVibrates() throws Exception {
		// riqi is 0 in both lines, so this is not the driver-cancelled case; the latest state
		// drives the status text while the earlier row must still be filled.
		open("dingdan 1001 前往客户处 0 10:05", "dingdan 1001 到达预约地点 0 10:20");
		assertTrue(Huanjing.until(10000, () -> text(R.id.state).equals("司机已到达预约地点")));
		assertEquals("前往客户处", text(R.id.jiedan));
		assertEquals("10:05", text(R.id.jiedan_time));
		assertEquals("到达预约地点", text(R.id.yuyue));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.staic_one).getVisibility());
		assertArrayEquals(new long[] { 100, 700, 100, 700 }, shadowOf(
				(Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
		// The regex accepts only a positive whole count of seconds with no leading zero, so "0s"
		// fails.
		assertTrue(text(R.id.times).matches("[1-9][0-9]*s"));
	}

	@Test
	public void driverCancelledShowsTheDialog() throws Exception {
		// riqi 11 marks a driver cancellation, for which an alert dialog is expected.
		open("dingdan 1001 前往客户处 11 10:05");
		assertTrue(Huanjing.until(10000, () -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button must only close the dialog and leave the screen open; showing it
		// again lets the positive button be checked to finish the screen.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(Huanjing.until(1000, () -> !dialog.isShowing()));
		assertFalse(activity.isFinishing());
		dialog.show();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Huanjing.until(1000, () -> activity.isFinishing()));
	}

	@Test
	public void departureSendsTheBroadcast() throws Exception {
		open("dingdan 1001 前往客户处 0 10:05", "dingdan 1001 代驾出发 0 10:40");
		assertTrue(Huanjing.until(10000, () -> shadowOf(RuntimeEnvironment.getApplication())
				.getBroadcastIntents().stream()
				.anyMatch(i -> "cn.rowan.action.broadcast".equals(i.getAction()))));
		assertEquals("10:40", text(R.id.nian_2));
	}

	@Test
	public void finishOpensTheRatingScreen() throws Exception {
		open("dingdan 1001 代驾出发 0 10:40", "dingdan 1001 代驾结束 0 11:30");
		View button = activity.findViewById(R.id.jiedan_ids);
		assertTrue(Huanjing.until(10000, () -> button.getVisibility() == View.VISIBLE));
		assertEquals("11:30", text(R.id.nian_3));
		// The first started intent comes from the screen by itself after the end state and carries
		// no dp extra; clicking jiedan_ids then starts the rating screen again with dp set, read
		// on the next pass.
		assertTrue(Huanjing.until(5000, () -> shadowOf(activity).peekNextStartedActivity() != null));
		for (String dp : new String[] { null, "dp" }) {
			Intent opened = shadowOf(activity).getNextStartedActivity();
			assertEquals(Jiesu_pinglun_Activty.class.getName(), opened.getComponent().getClassName());
			assertEquals(dp, opened.getStringExtra("dp"));
			button.performClick();
		}
		// The countdown thread ends after its 0.
		assertTrue(Huanjing.until(3000, () -> Thread.getAllStackTraces().values().stream()
				.flatMap(Arrays::stream).noneMatch(f -> f.getClassName().endsWith("$BtnThread_tiaozhuan"))));
	}

	@Test
	public void leavingOrTheCancelBroadcastStopsPolling() throws Exception {
		// Runs twice with a fresh screen and server: the first pass destroys the screen, the
		// second keeps it open but sends the cancel broadcast, and either way polling must stop.
		for (boolean leave : new boolean[] { true, false }) {
			open("dingdan 1001 前往客户处 0 10:05");
			assertTrue(Huanjing.until(10000, () -> text(R.id.jiedan).length() > 0));
			if (leave) {
				controller.destroy();
				assertTrue(shadowOf(activity.getApplication()).getRegisteredReceivers().isEmpty());
			} else {
				activity.sendBroadcast(new Intent("quxia.broadcast"));
			}
			// The server rereads this file per request, so this second line is what any later poll
			// would get.
			Files.write(Huanjing.data, Arrays.asList("dingdan 1001 前往客户处 0 10:05",
					"dingdan 1001 到达预约地点 0 10:20"));
			// A poll comes every 20 s: none may show the order moved on.
			assertFalse(Huanjing.until(25000, () -> text(R.id.yuyue).length() > 0));
			// Stopped here because the next pass starts a new server and overwrites the field.
			server.stop(0);
		}
	}
}
