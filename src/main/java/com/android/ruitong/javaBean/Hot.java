/*
 * Holds one section parsed from a Gson JsonObject: a title, id, price and a type string that
 * decides which typed list receives the entries of the "hotdata" array. The JSON constructor first
 * fills the scalar fields. Only when "hottype" is present and non-null does it send each "hotdata"
 * element to Hotdata1, Hotdata2, Hotdata3 or Hotdata4, for types "1", "2", "3" and "4". The other
 * lists stay empty. Getters return the live lists, so callers share state with this object.
 */
package com.android.ruitong.javaBean;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Hot implements Serializable{

	
private static final long serialVersionUID = 8201881364752298234L;
	
	private String hottitle="";
	private String hottype="";
	private String hotid="";
	
	private String hot_price = "";
	
	/**
	 * The JSON constructor never fills this list, so after parsing it is empty unless sethotdata
	 * replaces it.
	 */
	private List<Hotdata> hotdata =new ArrayList<Hotdata>();
	private List<Hotdata2> hotdata2 =new ArrayList<Hotdata2>();
	private List<Hotdata1> hotdata1 =new ArrayList<Hotdata1>();
	private List<Hotdata3> hotdata3 =new ArrayList<Hotdata3>();
	private List<Hotdata4> hotdata4 =new ArrayList<Hotdata4>();  //专辑

	public Hot() {
		super();
	}

	/**
	 * A missing or JSON-null key leaves the empty-string default, while an object value makes
	 * getAsString throw and aborts construction.
	 */
	public Hot(JsonObject jsonObject) {

		if(jsonObject.has("hottitle") && !jsonObject.get("hottitle").isJsonNull()) {
			this.hottitle = jsonObject.get("hottitle").getAsString();
		}
		if(jsonObject.has("hotid") && !jsonObject.get("hotid").isJsonNull()) {
			this.hotid = jsonObject.get("hotid").getAsString();
		}
		if(jsonObject.has("hot_price") && !jsonObject.get("hot_price").isJsonNull()) {
			this.hot_price = jsonObject.get("hot_price").getAsString();
		}
		if(jsonObject.has("hottype") && !jsonObject.get("hottype").isJsonNull()) {
			this.hottype =jsonObject.get("hottype").getAsString();
		
		// This check sits inside the hottype block, so a payload without hottype ignores hotdata
		// entirely. Example: hottype "2" with three elements yields three Hotdata2 entries in
		// hotdata2, and hottype "5" adds nothing. If hotdata is not an array, getAsJsonArray
		// throws.
		if(jsonObject.has("hotdata") && !jsonObject.get("hotdata").isJsonNull()){ 
				if(hottype.equals("3")){
					JsonArray elm = jsonObject.get("hotdata").getAsJsonArray();
					for(int j =0;j<elm.size();j++){
						this.hotdata3.add(new Hotdata3(elm.get(j).getAsJsonObject()));
					}
					
				}else if(hottype.equals("2")){
					JsonArray elm = jsonObject.get("hotdata").getAsJsonArray();
					for(int j =0;j<elm.size();j++){
						this.hotdata2.add(new Hotdata2(elm.get(j).getAsJsonObject()));
					}
				}else if(hottype.equals("1")){
					JsonArray elm = jsonObject.get("hotdata").getAsJsonArray();
					for(int j =0;j<elm.size();j++){
						Log.e("tianbadongbachua","===============");
						this.hotdata1.add(new Hotdata1(elm.get(j).getAsJsonObject()));
					}
				} else if (hottype.equals("4")) {
					JsonArray elm = jsonObject.get("hotdata").getAsJsonArray();
					for (int j = 0; j < elm.size(); j++) {
						Log.e("tianbadongbachua", "===============");
						this.hotdata4.add(new Hotdata4(elm.get(j).getAsJsonObject()));
					}
				}

			}
		}
	}

	/**
	 * Returns the list itself, so adding to it changes this object.
	 */
	public List<Hotdata> gethotdata() {
		return hotdata;
	}

	public List<Hotdata2> gethotdata2() {
		return hotdata2;
	}
	public List<Hotdata3> gehotdata3(){
		return hotdata3;
	}

	public List<Hotdata1> gethotdata1() {
		return hotdata1;
	}
	
	
	 

	
	public void sethotdata(List<Hotdata> hotdata) {
		this.hotdata = hotdata;
	}


	public String gethottitle() {
		return hottitle;
	}
	
	public String gethotid() {
		return hotid;
	}

	public void sethottitle(String hottitle) {
		this.hottitle = hottitle;
	}

	public String gethottype() {
		return hottype;
	}
	
	public void sethottype(String hottype) {
		this.hottype = hottype;
	}


	public String getHot_price() {
		return hot_price;
	}

	public List<Hotdata4> getHotdata4() {
		return hotdata4;
	}

	public void setHotdata4(List<Hotdata4> hotdata4) {
		this.hotdata4 = hotdata4;
	}

	public void setHot_price(String hot_price) {
		this.hot_price = hot_price;
	}
}
