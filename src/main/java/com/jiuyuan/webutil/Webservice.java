/*
 * Both calls send a GET to dizhi plus a path with a URL-encoded query, read the whole reply as one
 * JSON array and turn each element into an entity object. Any failure, whether connecting, a
 * timeout, an HTTP error, bad JSON or a missing field, is printed and makes the whole result null
 * instead of a partial list, so callers must check for null as well as for an empty list.
 */
package com.jiuyuan.webutil;

import com.jiuyuan.entity.Dingdan_zhuangtai_info;
import com.jiuyuan.entity.Zhao_siji_info;

import org.json.JSONArray;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Asks the designated-driver server. Each call returns null when the server can't be reached or
 * its answer can't be read.
 */
public class Webservice {
	/** The server's base address. */
	public static String dizhi = "http://127.0.0.1:8080/";

	// 订单状态
	public static List<Dingdan_zhuangtai_info> Siji_state(String num) {
		try {
			JSONArray a = get("Siji_state?num=" + URLEncoder.encode(num, "UTF-8"));
			List<Dingdan_zhuangtai_info> list = new ArrayList<Dingdan_zhuangtai_info>();
			for (int i = 0; i < a.length(); i++) {
				list.add(new Dingdan_zhuangtai_info(a.getJSONObject(i)));
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 附近的司机
	public static List<Zhao_siji_info> zhaodaijia(String jingdu, String weidu) {
		try {
			JSONArray a = get("zhaodaijia?jingdu=" + URLEncoder.encode(jingdu, "UTF-8")
					+ "&weidu=" + URLEncoder.encode(weidu, "UTF-8"));
			List<Zhao_siji_info> list = new ArrayList<Zhao_siji_info>();
			for (int i = 0; i < a.length(); i++) {
				list.add(new Zhao_siji_info(a.getJSONObject(i)));
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static JSONArray get(String path) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(dizhi + path).openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(10000);
		InputStream in = conn.getInputStream();
		try {
			// The \A delimiter makes next() return the whole stream as one token; an empty body
			// makes next() throw, which the callers also turn into null.
			return new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		} finally {
			in.close();
		}
	}
}
