/*
 * Parses a home-page JSON object into three lists. It builds one Classify, Hot or Hotdata2 per
 * element of the "classify", "hot" and "slide" arrays, in array order. Each list starts empty, so
 * a missing or JSON-null key leaves that list empty rather than null. getimg and setimg read and
 * write the classify list.
 */
package com.android.ruitong.javaBean;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomePageBean implements Serializable{

	private static final long serialVersionUID = 204503488525282663L;
	private List<Classify> classify;
	private List<Hot> hot;
	private List<Hotdata2> slide;
	public HomePageBean(){
		 classify=new ArrayList<Classify>();
		 hot=new ArrayList<Hot>();
		 slide=new ArrayList<Hotdata2>();
	}
	public HomePageBean(JsonObject jsonObject){
		 classify=new ArrayList<Classify>();
		 hot=new ArrayList<Hot>();
		 slide=new ArrayList<Hotdata2>();
		if (jsonObject.has("classify") && !jsonObject.get("classify").isJsonNull()) {
			// getAsJsonArray throws IllegalStateException if "classify" is not an array, and
			// getAsJsonObject throws for any element that is not an object. Either way, one
			// malformed element aborts the whole constructor.
			JsonArray dataArray = jsonObject.get("classify").getAsJsonArray();
			for (int i = 0; i < dataArray.size(); i++) {
				Classify mClassify = new Classify(dataArray.get(i).getAsJsonObject());
				this.classify.add(mClassify);
					
			}	
		}
		if (jsonObject.has("hot") && !jsonObject.get("hot").isJsonNull()) {
			JsonArray dataArray = jsonObject.get("hot").getAsJsonArray();
			for (int i = 0; i < dataArray.size(); i++) {
				Hot mhot = new Hot(dataArray.get(i).getAsJsonObject());
				this.hot.add(mhot);
			}	
		}
		if (jsonObject.has("slide") && !jsonObject.get("slide").isJsonNull()) {
			JsonArray dataArray = jsonObject.get("slide").getAsJsonArray();
			for (int i = 0; i < dataArray.size(); i++) {
				Hotdata2 mSlide = new Hotdata2(dataArray.get(i).getAsJsonObject());
				this.slide.add(mSlide);			
			}	
		}
	}

	public List<Classify> getimg() {
		return classify;
	}
	public void setimg(List<Classify> img) {
		this.classify = img;
	}
	public List<Hot> getHot() {
		return hot;
	}
	public void setHot(List<Hot> content) {
		this.hot = content;
	}

	public List<Hotdata2> getslide() {
		return slide;
	}
	public void setslide(List<Hotdata2> slide) {
		this.slide = slide;
	}






}
