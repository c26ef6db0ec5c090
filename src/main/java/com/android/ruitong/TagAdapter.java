/*
 * Adapter that turns a list of items into tag views: each tag gets one random color for both its
 * text and its border, and tapping it opens a search screen for that tag's text. Items come in
 * through onlyAddAll or clearAndAddAll, and each refreshes the list. A separate selected index
 * answers isSelectedPosition but does not change how tags are drawn.
 */
package com.android.ruitong;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.ruitong.search.SearchDetailsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Tag标签
 */
public class TagAdapter<T> extends BaseAdapter implements						OnInitSelectedPosition
{

	private final Context context;
	/**
	 * Owned by the adapter; incoming lists are copied in with addAll rather than kept.
	 */
	private final List<T> items;
	//记录被点击的位置
	public int position;
	/**
	 * The three colors repeat in that order, so skipping index 0 still leaves all three colors
	 * possible.
	 */
	private String [] tagColors = {"#7d6be6","#41a4e7","#4bc8b8","#7d6be6","#41a4e7","#4bc8b8","#7d6be6","#41a4e7","#4bc8b8"};


	public TagAdapter(Context context)
	{
		this.context = context;
		this.items = new ArrayList<T>();

	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// 不复用convertView，每次重新加载
		final View tagView = LayoutInflater.from(context).inflate(R.layout.tag_item, null);
		final TextView tvTag = (TextView) tagView.findViewById(R.id.tv_tag);
		Random rand = new Random();
		// nextInt(8)+1 yields 1 to 8, so index 0 is never picked and the index always stays inside
		// the nine-entry array.
		int randomNum = rand.nextInt(8)+1;
		//tag的颜色和边框的颜色一致
		String colorString = tagColors[randomNum];
		tvTag.setTextColor(Color.parseColor(colorString));
		((GradientDrawable) tvTag.getBackground()).setStroke(1,Color.parseColor(colorString)); //边框颜色
		final T item = items.get(position);
		// A non-String item keeps the text from the layout.
		if (item instanceof String)
		{
			tvTag.setText((String) item);
		}
		tvTag.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(context, SearchDetailsActivity.class);
				Bundle bundle = new Bundle();
				// The tag text is passed as the "search" extra. The cast means items must be
				// Strings.
				bundle.putString("search", (String)item);
				intent.putExtras(bundle);
				context.startActivity(intent);

			}
		});
		return tagView;
	}

	public void onlyAddAll(List<T> items)
	{
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	/**
	 * Replaces the contents; notifyDataSetChanged runs once, inside onlyAddAll.
	 */
	public void clearAndAddAll(List<T> items)
	{
		this.items.clear();
		onlyAddAll(items);
	}

	/**
	 * position starts at 0, so until this is called, index 0 counts as selected.
	 */
	public void setSelected(int tagIndex){
	    position = tagIndex;
	}

	@Override
	public boolean isSelectedPosition(int i){
		return i == position;
	}
}
