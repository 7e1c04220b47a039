package com.example.new_daijia;

import android.app.Activity;
import android.os.Bundle;

/** The rating screen opened when the order ends. */
public class Jiesu_pinglun_Activty extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jiesu_pinglun_activity);
	}
}
