/*
 * A focusable drop-down popup whose inflated city_popup root is cast to a ListView of the city
 * string array. Tapping a row writes that city's name to the given button, sets the image to the
 * drawable at the same index of the jiage array, and dismisses the popup.
 */
package com.jiuyuan.webutil;

import android.app.Activity;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.new_daijia.R;

/**
 * City chooser of the price screen. Choosing a city puts its name on the button and its price
 * picture in the image.
 */
public class AddPopWindow extends PopupWindow {

	public AddPopWindow(Activity context, final Button button, final ImageView image) {
		super(LayoutInflater.from(context).inflate(R.layout.city_popup, null),
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		final String[] city = context.getResources().getStringArray(R.array.city);
		final TypedArray jiage = context.getResources().obtainTypedArray(R.array.jiage);
		ListView listView = (ListView) getContentView();
		listView.setAdapter(new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_1, city));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				button.setText(city[position]);
				// The same position indexes both arrays, so city and jiage must list the cities in
				// the same order; an entry that is not a resource gives the default 0.
				image.setImageResource(jiage.getResourceId(position, 0));
				dismiss();
			}
		});
	}

	public void showPopupWindow(View parent) {
		showAsDropDown(parent);
	}
}
