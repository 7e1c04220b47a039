/*
 * Holds one nearby driver read from one element of the zhaodaijia reply; the constructor copies
 * eight string fields by their exact JSON keys and the getters return them unchanged.
 */
package com.jiuyuan.entity;

import org.json.JSONException;
import org.json.JSONObject;

/** A nearby driver. Siji_juli is the distance in km as a decimal string. */
public class Zhao_siji_info {
	private String Siji_Id, Siji_name, Siji_xingji, Siji_zaopian, Siji_gonghao, Cishu,
			Siji_jialing, Siji_juli;

	/**
	 * getString throws JSONException when any of the eight keys is absent, and
	 * Webservice.zhaodaijia then returns null for the whole list, not just this driver.
	 */
	public Zhao_siji_info(JSONObject o) throws JSONException {
		Siji_Id = o.getString("Siji_Id");
		Siji_name = o.getString("Siji_name");
		Siji_xingji = o.getString("Siji_xingji");
		Siji_zaopian = o.getString("Siji_zaopian");
		Siji_gonghao = o.getString("Siji_gonghao");
		Cishu = o.getString("Cishu");
		Siji_jialing = o.getString("Siji_jialing");
		Siji_juli = o.getString("Siji_juli");
	}

	public String getSiji_Id() {
		return Siji_Id;
	}

	public String getSiji_name() {
		return Siji_name;
	}

	public String getSiji_xingji() {
		return Siji_xingji;
	}

	public String getSiji_zaopian() {
		return Siji_zaopian;
	}

	public String getSiji_gonghao() {
		return Siji_gonghao;
	}

	public String getCishu() {
		return Cishu;
	}

	public String getSiji_jialing() {
		return Siji_jialing;
	}

	public String getSiji_juli() {
		return Siji_juli;
	}
}
