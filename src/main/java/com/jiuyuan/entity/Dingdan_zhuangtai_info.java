package com.jiuyuan.entity;

import org.json.JSONException;
import org.json.JSONObject;

/** One state of an order: its name, riqi ("11" when the driver cancelled) and its time. */
public class Dingdan_zhuangtai_info {
	private String state, riqi, shijian;

	public Dingdan_zhuangtai_info(JSONObject o) throws JSONException {
		state = o.getString("state");
		riqi = o.getString("riqi");
		shijian = o.getString("shijian");
	}

	public String getState() {
		return state;
	}

	public String getRiqi() {
		return riqi;
	}

	public String getShijian() {
		return shijian;
	}
}
