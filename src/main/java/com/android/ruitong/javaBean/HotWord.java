/*
 * Turns a Gson JsonArray of strings into a list of words, stripping every double-quote character
 * from each word and logging it.
 */
package com.android.ruitong.javaBean;

import android.util.Log;

import com.google.gson.JsonArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取热门推荐
 * 
 */

public class HotWord implements Serializable{

	
	
	private static final long serialVersionUID = 8201881364752298234L;
	
	private List<String> hotWord =new ArrayList<String>();
	
	public HotWord( ){
		super();
	}
	
	public HotWord(JsonArray jsonArray) {
		// Any exception, such as an element that is not a primitive, is swallowed. Words added
		// before it stay in the list and later ones are lost.
		try {
			
			Log.e("HotWord", "热门推荐的数据");
			
			for(int i = 0 ; i<jsonArray.size();i++){
				String JAH = jsonArray.get(i).getAsString();
				JAH = JAH.replaceAll("\"", "");
				hotWord.add(JAH);
				
				Log.e("HotWord", JAH);
				
			}
			
		} catch (Exception e) {
			
		}
		
	}
	
	public List<String> getHotWord(){
		return hotWord;
	}
}
