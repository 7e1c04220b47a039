/*
 * Robolectric tests of the price screen, built fresh for each test by the field initializer: the
 * back area must finish it, and the city popup must put the chosen city and its price picture in
 * place and then close.
 */
package com.example.new_daijia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Fuwu_jiage_ActivtyTest {
	Activity activity = Robolectric.buildActivity(Fuwu_jiage_Activty.class).setup().get();

	@Test
	public void backAreaClosesTheScreen() {
		activity.findViewById(R.id.fanhui_id).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void choosingACityShowsItsPrice() {
		Button city = (Button) activity.findViewById(R.id.city_id);
		city.performClick();
		PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		((ListView) popup.getContentView()).performItemClick(null, 1, 1);
		assertEquals("上海", city.getText().toString());
		ImageView jiage = (ImageView) activity.findViewById(R.id.jiage);
		assertEquals(R.drawable.jiage_sh, shadowOf(jiage.getDrawable()).getCreatedFromResId());
		assertFalse(popup.isShowing());
	}
}
