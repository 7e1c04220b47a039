package com.example.new_daijia;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.jiuyuan.webutil.Aplication;

/** The driver screen: shows the Id the list stored in Aplication.siji_id. */
public class Xiangqing_Activity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiangqing_activity);
		((TextView) findViewById(R.id.siji_id)).setText(Aplication.siji_id.get("Id"));
	}
}
