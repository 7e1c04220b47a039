/*
 * Shows a price screen where the back area closes the activity and the city button opens an
 * AddPopWindow anchored at that button, given the button and the price image.
 */
package com.example.new_daijia;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jiuyuan.webutil.AddPopWindow;

public class Fuwu_jiage_Activty extends Activity implements View.OnClickListener {

	private Button addButton;
	private RelativeLayout quxiao;
	private ImageView jiage_img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fuwu_jiage_activity);
		jiage_img = (ImageView) findViewById(R.id.jiage);
		addButton = (Button) findViewById(R.id.city_id);
		addButton.setOnClickListener(this);
		quxiao = (RelativeLayout) findViewById(R.id.fanhui_id);
		quxiao.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.fanhui_id:
			finish();
			break;
		case R.id.city_id:
			// A new popup is built on every click; no instance is kept between clicks.
			AddPopWindow addPopWindow = new AddPopWindow(this, addButton,
					jiage_img);
			addPopWindow.showPopupWindow(addButton);
			break;

		}
	}
}
