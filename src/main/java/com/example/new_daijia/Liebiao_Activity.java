/*
 * Lists nearby drivers. Each onResume shows a progress dialog, hides the error layout and queries
 * drivers by the stored longitude and latitude. On success it stores the result and rebuilds the
 * adapter and pull-to-refresh listener; on failure it shows the error layout. Tapping a row puts
 * that driver's id in a shared map and opens the details screen, and the retry button repeats the
 * onResume steps.
 */
package com.example.new_daijia;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiuyuan.dialog.MyDialog;

import com.jiuyuan.entity.Zhao_siji_info;
import com.jiuyuan.refurbish.MyListView;
import com.jiuyuan.webutil.Aplication;
import com.jiuyuan.webutil.Webservice;
import com.jiuyuan.yibu.PracticalTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class Liebiao_Activity extends Aplication_layout {
	private BaseAdapter adapter;
	private ImageLoader loader;
	private List<Zhao_siji_info> list;
	ProgressDialog pd;
	Intent intent = new Intent();
	RelativeLayout layout;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.liebiao_moshi);
	}

	// 用三方框架加载从网上下载下来的图片
	public void bundleImage(ImageView iv, String url) {
		// The loader singleton is fetched once and then reused for every row.
		if (loader == null) {
			loader = ImageLoader.getInstance();
		}
		loader.displayImage(url, iv);
	}

	private List<String> data;

	public void List_siji_liebiao() {
		data = new ArrayList<String>();
		final MyListView listView = (MyListView) findViewById(R.id.listView);
		// The adapter reads the list field on each call, so the rows follow whatever list holds
		// when the view redraws.
		adapter = new BaseAdapter() {
			public View getView(int position, View convertView,
					ViewGroup parent) {
				final Zhao_siji_info info = list.get(position);
				// Rows are recycled, so every view and listener is set again on each bind to avoid
				// showing an earlier driver's data.
				if (convertView == null) {
					convertView = LayoutInflater.from(
							getApplicationContext()).inflate(
							R.layout.zidingyi_liebiao_moshi, null);
				}
				TextView s_name, s_gonghao, siji_jialing, s_juli, cishu;
				RatingBar s_xingji;
				s_name = (TextView) convertView.findViewById(R.id.siji_name);
				s_name.setText(info.getSiji_name());
				s_xingji = (RatingBar) convertView
						.findViewById(R.id.xingjipingfen);
				// Returning true consumes every touch, so the rating bar only displays stars and
				// cannot be changed.
				s_xingji.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return true;
					}
				});
				String xingji = info.getSiji_xingji();
				// A non-numeric rating throws NumberFormatException. Values other than 1 to 5
				// show no stars.
				int xi = Integer.parseInt(xingji);
				s_xingji.setRating(0);
				if (xi == 1) {
					s_xingji.setRating(1);
				}
				if (xi == 2) {
					s_xingji.setRating(2);
				}
				if (xi == 3) {
					s_xingji.setRating(3);
				}
				if (xi == 4) {
					s_xingji.setRating(4);
				}
				if (xi == 5) {
					s_xingji.setRating(5);
				}

				ImageView s_zaopian = (ImageView) convertView
						.findViewById(R.id.tupian);
				String imgUrl = "http://sysadmin.images.example/tmpimg/"
						+ info.getSiji_zaopian();
				bundleImage(s_zaopian, imgUrl);
				s_gonghao = (TextView) convertView
						.findViewById(R.id.gonghao_Id);
				s_gonghao.setText(info.getSiji_gonghao());
				cishu = (TextView) convertView.findViewById(R.id.cishu_Id);
				cishu.setText(info.getCishu());
				siji_jialing = (TextView) convertView
						.findViewById(R.id.siji_jialing_Id);
				siji_jialing.setText(info.getSiji_jialing() + "年");
				s_juli = (TextView) convertView.findViewById(R.id.juli_Id);
				// The distance is parsed as kilometres; non-numeric text throws
				// NumberFormatException. For example, 0.4567 becomes 456.7 and shows "456.7米".
				// 2.36 stays in kilometres, rounds half-up to 2.4 and shows "2.4千米". Exactly 1
				// shows "1000.0米".
				Double changdu = Double.parseDouble(info.getSiji_juli());
				// 小于1公里 转换成米
				if (changdu <= 1) {
					changdu = changdu * 1000;
					// 取一位小数点
					BigDecimal b = new BigDecimal(changdu);
					double f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP)
							.doubleValue();
					s_juli.setText(f1 + "米");
				} else {
					// 取一位小数点
					BigDecimal b = new BigDecimal(changdu);
					double f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP)
							.doubleValue();
					s_juli.setText(f1 + "千米");
				}

				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The driver id travels through the shared map under "Id", not as an
						// intent extra, and every row reuses the single intent field.
						String Id = info.getSiji_Id();
						Aplication.siji_id.put("Id", Id);
						intent.setClass(Liebiao_Activity.this,
								Xiangqing_Activity.class);
						startActivity(intent);

					}
				});
				pd.dismiss();
				return convertView;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return list.get(position);
			}

			@Override
			public int getCount() {
				return list.size();
			}
		};
		listView.setAdapter(adapter);
		listView.setonRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The worker waits 1 s and then calls zhao_daijia, which starts its own task. So
				// onRefreshComplete runs while the query may still be running. The new rows appear
				// when that task's onPostExecute rebuilds the adapter.
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						try {
							Thread.sleep(1000);
							// 调用“加载数据的方法”
						    zhao_daijia();
						} catch (Exception e) {
							e.printStackTrace();
						}
						return null;
					}

					protected void onPostExecute(Void result) {
						adapter.notifyDataSetChanged();
						listView.onRefreshComplete();
					}
				}.execute();
			}
		});

	}

	// 查询附近所有司机
	private void zhao_daijia() {
		new AsyncTask<Void, Void, Boolean>() {
			// 新查到的列表，在主线程里换给适配器
			List<Zhao_siji_info> xin_list;

			@SuppressWarnings("null")
			protected Boolean doInBackground(Void... arg0) {
				try {
					if (PracticalTools.CheckNetwork(Liebiao_Activity.this)) {
						String jingdu = Aplication.jingdu.get("jingdu");
						String weidu = Aplication.weidu.get("weidu");
						// The query uses the longitude and latitude stored in the shared maps.
						// Without a network it skips the call and returns false, and onPostExecute
						// then shows the error layout.
						xin_list = Webservice.zhaodaijia(jingdu, weidu);
						if (xin_list != null) {
							return true;
						} else {
							Toast.makeText(Liebiao_Activity.this,
									"请检查网络！123", Toast.LENGTH_SHORT).show();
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
				pd.dismiss();
				if (result) {
					// Each successful query replaces the list and then builds a new adapter and
					// refresh listener for the list view.
					list = xin_list;
					// 创建适配器
					List_siji_liebiao();
				} else {
					Toast.makeText(Liebiao_Activity.this, "请检查网络!",
							Toast.LENGTH_SHORT).show();
					layout.setVisibility(View.VISIBLE);
					setbutton();
					pd.dismiss();
				}
			}
		}.execute();
	}

	/**
	 * Only delegates to the parent layout class.
	 */
	protected void setbutton() {
		super.setbutton();
	}

	/**
	 * The retry button repeats the steps of onResume: it shows progress, queries again and hides
	 * the error layout.
	 */
	public void Action(View v) {
		switch (v.getId()) {
		case R.id.chongxin:
			pd = new MyDialog(this);
			pd.show();
			zhao_daijia();
			layout = (RelativeLayout) findViewById(R.id.e);
			layout.setVisibility(View.INVISIBLE);
			setbutton();
			break;

		}
	}

	@Override
	protected void onResume() {
		// Runs each time the screen returns, for example back from the details screen, so the list
		// is fetched again. pd must exist before the query, because onPostExecute dismisses it.
		pd = new MyDialog(this);
		pd.show();
		zhao_daijia();
		layout = (RelativeLayout) findViewById(R.id.e);
		layout.setVisibility(View.INVISIBLE);
		setbutton();
		super.onResume();
	}

}
