/*
 * Shows the live progress of the current driving order and ends by handing off to the rating
 * screen. Two worker threads post to main-thread handlers: one ticks an elapsed-seconds label each
 * second, and the other triggers a status query every 20 seconds. The query result fills one of
 * four status/time rows, vibrates when the state changes and may show a cancel dialog. When the
 * final state arrives, a countdown thread opens the rating screen. The shared flags isflag and
 * isflag_time are the only way to stop the loops; several paths clear them.
 */
package com.example.new_daijia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jiuyuan.entity.Dingdan_zhuangtai_info;
import com.jiuyuan.webutil.Aplication;
import com.jiuyuan.webutil.Webservice;
import com.jiuyuan.yibu.PracticalTools;

import java.util.List;

public class Dingdan_Activity extends Activity{
	private TextView jishi_time, sj_zhuangtai, zhuangtai_1, riqi_1,
			zhuangtai_2, riqi_2, zhuangtai_3, riqi_3, zhuangtai_4, riqi_4;
	private Button dingdan_button;
	/**
	 * Keeps the status-polling loop alive. It is cleared by a cancel code, the end state, the
	 * cancel broadcast or onDestroy. The loop checks it only before each sleep, so polling stops
	 * up to 20 s later.
	 */
	private boolean isflag = true;
	private boolean isflag_time = true;
	private Vibrator vibrator;
	private List<Dingdan_zhuangtai_info> list;
	private ImageView jindu_one,jindu_two;
	/**
	 * Starts as "2", which matches no status text, so the first "前往客户处" always vibrates. Only the
	 * 前往客户处 and 到达预约地点 branches update it.
	 */
	String lastState="2";
	private final String ACTION_NAME = "发送广播";
	/**
	 * Never set back to true, so the jump countdown can run only once per activity instance.
	 */
	private boolean isflag_tiao = true;
	int linshi = 0;
	private MyBroadcastReciver myBroadcastReciver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.siji_dingdan_viewpaerger);
		jishi_time = (TextView) findViewById(R.id.times);
		sj_zhuangtai = (TextView) findViewById(R.id.state);
		zhuangtai_1 = (TextView) findViewById(R.id.jiedan);
		riqi_1 = (TextView) findViewById(R.id.jiedan_time);
		zhuangtai_2 = (TextView) findViewById(R.id.yuyue);
		riqi_2 = (TextView) findViewById(R.id.nian);
		zhuangtai_3 = (TextView) findViewById(R.id.chufa);
		riqi_3 = (TextView) findViewById(R.id.nian_2);
		zhuangtai_4 = (TextView) findViewById(R.id.jiesu);
		riqi_4 = (TextView) findViewById(R.id.nian_3);
		dingdan_button = (Button) findViewById(R.id.jiedan_ids);
		// The button and both progress images stay hidden until the arrival or end states reveal
		// them.
		dingdan_button.setVisibility(View.INVISIBLE);
		jindu_one = (ImageView)findViewById(R.id.staic_one);
		jindu_one.setVisibility(View.INVISIBLE);
		jindu_two = (ImageView)findViewById(R.id.staic_two);
		jindu_two.setVisibility(View.INVISIBLE);
		
		
		// The poll thread sends its first message at once, so status is fetched immediately and
		// then every 20 s.
		new Thread(new BtnThread()).start();
		new Thread(new BtnThread_time()).start();
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("quxia.broadcast");
		/* 注册receiver */
		myBroadcastReciver = new MyBroadcastReciver();
		// This receiver must be unregistered in onDestroy, which this class does.
		registerReceiver(myBroadcastReciver, intentFilter);
		
	}

	// 离开页面时停止轮询和计时，注销广播
	@Override
	protected void onDestroy() {
		// The loops see these flags only at the top of each pass, so each thread ends after its
		// current sleep.
		isflag = false;
		isflag_time = false;
		unregisterReceiver(myBroadcastReciver);
		super.onDestroy();
	}

	/**
	 * Counts seconds since the screen opened. The first message carries 1, so after five passes
	 * the label reads "5s".
	 */
	class BtnThread_time implements Runnable {
		int i = 0;

		@Override
		public void run() {
			while (isflag_time) {
				i++;
				// mhader_time is created on the main thread while the activity is built, so its
				// handleMessage can safely touch views.
				Message msg = mhader_time.obtainMessage();
				msg.arg1 = i;
				mhader_time.sendMessage(msg);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	// 计时显示handler
	Handler mhader_time =  new Handler() {
		@Override
		public void handleMessage(Message msg) {
			jishi_time.setText(msg.arg1 + "s");
		};
	};

	class BtnThread implements Runnable {
		@Override
		public void run() {
			while (isflag) {
				Message msg = mhader.obtainMessage();
				mhader.sendMessage(msg);
				try {
					Thread.sleep(20000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	Handler mhader = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Siji_zhuangtai();
		};
	};

	// 判断司机处于何种状态。显示相相应的时间和闹铃
	private void Siji_zhuangtai() {
		// doInBackground returns false when there is no network, when the list is null or when the
		// call throws. Only the null case shows a toast.
		new AsyncTask<Void, Void, Boolean>() {

			protected Boolean doInBackground(Void... arg0) {
				try {
					// The order number comes from the shared map under the key "list".
					String num = Aplication.Ding_danhao.get("list");
					if (PracticalTools.CheckNetwork(Dingdan_Activity.this)) {
						list = Webservice.Siji_state(num);
						if (list != null) {
							return true;
						} else {
							// A Toast must be created on the UI thread, but doInBackground runs on
							// a worker thread.
							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(Dingdan_Activity.this, "请检查网络！",
											Toast.LENGTH_SHORT).show();
								}
							});
							return false;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}

			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				if (result) {
					// Every entry is handled in turn, and each matching state fills its own row.
					// The header text ends up showing the last matching entry.
					for (int i = 0; i < list.size(); i++) {
						String zhuangtai, shijian, riqi;
						Dingdan_zhuangtai_info info = list.get(i);
						zhuangtai = info.getState();
						riqi = info.getRiqi();
						shijian = info.getShijian();
						
						
						
						
						// A date field of "11" on the first three states stops polling and offers
						// to leave. The end state does not check it.
						if (zhuangtai == "已接单" || zhuangtai.equals("已接单")) {
								if (riqi == "11" || riqi.equals("11")) {
									isflag = false;
									delgo();
								} 
							}
						if (zhuangtai == "前往客户处" || zhuangtai.equals("前往客户处")) {
							zhuangtai_1.setText(zhuangtai);
							riqi_1.setText(shijian);
							sj_zhuangtai.setText("司机已接单并出发");
							
							// Vibrates only on a change of state, so repeated polls that report
							// the same state stay silent.
							if (zhuangtai != lastState&&!zhuangtai.equals(lastState)) {
							  lastState=zhuangtai;
							  paly();
							}
							
							if (riqi == "11" || riqi.equals("11")) {
								isflag = false;
								delgo();
							} 
						}
						if (zhuangtai == "到达预约地点" || zhuangtai.equals("到达预约地点")) {
							Aplication.isflag_5_5 = false;
							zhuangtai_2.setText(zhuangtai);
							riqi_2.setText(shijian);
							jindu_one.setVisibility(View.VISIBLE);
							sj_zhuangtai.setText("司机已到达预约地点");
							if (zhuangtai != lastState&&!zhuangtai.equals(lastState)) {
								  lastState=zhuangtai;
								  paly();
								}
							
							if (riqi == "11" || riqi.equals("11")) {
								isflag = false;
								delgo();
							} 
						}
						if (zhuangtai == "代驾出发" || zhuangtai.equals("代驾出发")) {
							
							zhuangtai_3.setText(zhuangtai);
							riqi_3.setText(shijian);
							jindu_one.setVisibility(View.VISIBLE);
							sj_zhuangtai.setText("司机代驾出发");
							// This branch has no lastState check, so the broadcast is sent again
							// on every poll that still reports this state.
							Intent intent = new Intent();
							intent.setAction("cn.rowan.action.broadcast");
							intent.putExtra("author","Rowan");
							sendBroadcast(intent);
						   
							if (riqi == "11" || riqi.equals("11")) {
								isflag = false;
								delgo();
							} 
						}
						if (zhuangtai == "代驾结束" || zhuangtai.equals("代驾结束")) {
							dingdan_button.setVisibility(View.VISIBLE);
							zhuangtai_4.setText(zhuangtai);
							riqi_4.setText(shijian);
							// Stops polling and starts the countdown that opens the rating screen
							// about 2 s later.
							isflag = false;
							jindu_two.setVisibility(View.VISIBLE);
							jindu_one.setVisibility(View.VISIBLE);
							sj_zhuangtai.setVisibility(View.INVISIBLE);
							new Thread(new BtnThread_tiaozhuan()).start();
							
						}
					}
				}
			}
		}.execute();
	}
	//结束该订单的的时候显示的对话框
	private void delgo() {
		AlertDialog.Builder builder_ = new AlertDialog.Builder(this);
		builder_.setMessage("司机已经取消了当前订单");
		builder_.setTitle("请返回继续找客户!");
		builder_.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();

					}
				});
		builder_.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
					}
				});
		builder_.create().show();
	}

	/**
	 * Handles the end button's id only; it opens the rating screen with the extra "dp".
	 */
	public void Action(View v) {
		switch (v.getId()) {
		case R.id.jiedan_ids:
			Intent intent = new Intent();
			intent.putExtra("dp", "dp");
			intent.setClass(this, Jiesu_pinglun_Activty.class);
			startActivity(intent);
			break;

		}
	}
	
	//定时三秒倒计时，跳转
	class BtnThread_tiaozhuan implements Runnable {
		/**
		 * Sends 2, 1 and 0 at one-second intervals, then stops. The jump happens when 0 arrives,
		 * about 2 s after the thread starts.
		 */
		int i = 3;

		@Override
		public void run() {
			// A second countdown thread would find isflag_tiao already false and exit at once.
			while (isflag_tiao) {
				i--;
				isflag_tiao = i > 0;
				Message msg = mhader_tiaozhuan.obtainMessage();
				msg.arg1 = i;
				mhader_tiaozhuan.sendMessage(msg);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	Handler mhader_tiaozhuan = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// An arg1 of 0 marks the end of the countdown. This activity is not finished, so it
			// stays beneath the rating screen.
			if (msg.arg1 == 0) {
				Intent intent = new Intent();
				intent.setClass(Dingdan_Activity.this, Jiesu_pinglun_Activty.class);
				startActivity(intent);
				isflag = false;
			}else if(linshi ==1){
				isflag = false;
			}
		};
	};
	private void paly() {
		
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// The timings are in ms and alternate off and on: wait 100, buzz 700, wait 100, buzz 700.
		// A repeat index of -1 plays the pattern once.
		long pattern[] = { 100, 700,100, 700 };
		vibrator.vibrate(pattern, -1);
	}
	//广播的内部类，收到取消广播后停止轮询司机状态
		private class MyBroadcastReciver extends BroadcastReceiver {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Stops only the status polling; the elapsed-seconds timer keeps running until
				// onDestroy.
				if (intent.getAction().equals("quxia.broadcast")) {
					isflag = false;
				}

			}
		}
}
