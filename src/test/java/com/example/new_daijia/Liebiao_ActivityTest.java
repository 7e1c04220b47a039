/*
 * Robolectric tests of the launcher screen, which lists nearby drivers in a MyListView from a
 * local HTTP server reading driver lines. Each test starts the server first, then resolves and
 * builds the launcher activity, and waits with Huanjing.until until the adapter holds the expected
 * rows plus the pull header.
 */
package com.example.new_daijia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.jiuyuan.dialog.MyDialog;

import com.jiuyuan.webutil.Aplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The launcher screen, opened as the app is started, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class Liebiao_ActivityTest {
	HttpServer server;
	Activity activity;
	ListView listView;

	@After
	public void stop() {
		server.stop(0);
	}

	private void open() throws Exception {
		// The position goes into the static Aplication maps before the screen is built; the server
		// sorts the file's drivers by distance from it, so the nearest is row 0.
		Aplication.jingdu.put("jingdu", "116.4040");
		Aplication.weidu.put("weidu", "39.9150");
		// Resolving the launcher intent, not naming a class, ties the test to whichever activity
		// the manifest marks as launcher.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.example.new_daijia");
		String name = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(launch, 0).activityInfo.name;
		activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launch)
				.setup().get();
		listView = (ListView) activity.findViewById(R.id.listView);
	}

	// Item 0 is the pull header.
	private View row(int position) {
		return listView.getAdapter().getView(position + 1, null, listView);
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private boolean listed(int count) throws Exception {
		// The adapter count includes the header, so three drivers mean a count of 4.
		return Huanjing.until(10000, () -> listView.getAdapter() != null
				&& listView.getAdapter().getCount() == count + 1);
	}

	@Test
	public void listsNearbyDrivers() throws Exception {
		server = Huanjing.start(Paths.get("stubs/shuju.txt"));
		open();
		// The loading dialog must be the MyDialog shown at setup, and it must be gone once the
		// rows arrive.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof MyDialog);
		assertTrue(listed(3));
		assertFalse(loading.isShowing());
		View near = row(0);
		// The expected values come from stubs/shuju.txt, so that file and these checks must change
		// together.
		assertEquals("张师傅", text(near, R.id.siji_name));
		assertEquals(4, ((RatingBar) near.findViewById(R.id.xingjipingfen)).getRating(), 0);
		assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) near
				.findViewById(R.id.tupian)).startsWith("http://sysadmin.images.example/tmpimg/3.png"));
		assertEquals("0112", text(near, R.id.gonghao_Id));
		assertEquals("300", text(near, R.id.cishu_Id));
		assertEquals("12年", text(near, R.id.siji_jialing_Id));
		// The same km string is expected in metres for the nearest driver and in kilometres for
		// the farthest, each to one decimal.
		assertEquals("55.6米", text(near, R.id.juli_Id));
		assertEquals("2.8千米", text(row(2), R.id.juli_Id));
	}

	@Test
	public void tappingARowOpensThatDriver() throws Exception {
		server = Huanjing.start(Paths.get("stubs/shuju.txt"));
		open();
		assertTrue(listed(3));
		// The second driver's Id must reach the details screen through Aplication.siji_id, which
		// Xiangqing_Activity reads.
		row(1).performClick();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Xiangqing_Activity.class.getName(), opened.getComponent().getClassName());
		activity = Robolectric.buildActivity(Xiangqing_Activity.class, opened).setup().get();
		assertEquals("7", text(activity.getWindow().getDecorView(), R.id.siji_id));
	}

	@Test
	public void pullingTheListDownAsksAgain() throws Exception {
		// A siji line gives Siji_Id through Siji_jialing in order, then the two coordinates the
		// server measures the distance from.
		server = Huanjing.start("siji 5 赵师傅 2 1.png 0105 10 2 116.4040 39.9160");
		open();
		assertTrue(listed(1));
		// The new driver is about 1.7 km from the position against about 0.11 km for the old one,
		// so after sorting it becomes row 1, not row 0.
		Files.write(Huanjing.data, Arrays.asList("siji 6 钱师傅 5 2.png 0106 99 9 116.4 39.9",
				"siji 5 赵师傅 2 1.png 0105 10 2 116.4040 39.9160"));
		// DOWN at y=10, then MOVE and UP at y=400 give a pull of (400 - 10) / 2 = 195 px, which
		// must exceed headerHeight for the release to call onRefresh.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			listView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 50,
					action == MotionEvent.ACTION_DOWN ? 10 : 400, 0));
		}
		assertTrue(listed(2));
		assertEquals("钱师傅", text(row(1), R.id.siji_name));
	}

	@Test
	public void retryAfterTheServerWasDown() throws Exception {
		server = Huanjing.start(Paths.get("stubs/shuju.txt"));
		// With the server stopped before the screen opens, the first request fails, which must
		// show the retry view and a network toast.
		server.stop(0);
		open();
		View retry = activity.findViewById(R.id.e);
		assertTrue(Huanjing.until(10000, () -> retry.getVisibility() == View.VISIBLE));
		assertEquals("请检查网络!", ShadowToast.getTextOfLatestToast());
		// The new server takes a new port and Huanjing points Webservice.dizhi at it, so the retry
		// reaches it; the retry view must hide on the click itself, before the list arrives.
		server = Huanjing.start(Paths.get("stubs/shuju.txt"));
		activity.findViewById(R.id.chongxin).performClick();
		assertEquals(View.INVISIBLE, retry.getVisibility());
		assertTrue(listed(3));
	}
}
