package com.example.new_daijia;

import android.app.Activity;
import android.view.View;

/** Base of the list screen: the title bar's back area closes the screen. */
public class Aplication_layout extends Activity {
	protected void setbutton() {
		findViewById(R.id.fanhui_id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
