package com.jiuyuan.webutil;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's Application. The static maps are filled by the screens that open the order and list
 * screens and read by those screens.
 */
public class Aplication extends Application {
	public static Map<String, String> Ding_danhao = new HashMap<String, String>();
	public static Map<String, String> jingdu = new HashMap<String, String>();
	public static Map<String, String> weidu = new HashMap<String, String>();
	public static Map<String, String> siji_id = new HashMap<String, String>();
	public static boolean isflag_5_5 = true;

	@Override
	public void onCreate() {
		super.onCreate();
		// ImageLoader.displayImage throws until the loader is set up.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
