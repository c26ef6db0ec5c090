/*
 * Base adapter that inflates one row layout and reuses rows. getView inflates only when no
 * convertView is offered, then hands the row, its item and its position to the subclass's
 * bindView. setDatas swaps the list and notifies the list view.
 */
package com.dalbedor.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表适配器：每行由layoutId生成，子类在bindView中填充数据
 */
@SuppressWarnings("rawtypes")
public abstract class CommonAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	// 数据，可为null
	private List datas;
	// 行布局
	private int layoutId;

	public CommonAdapter(Context context, List datas, int layoutId) {
		this.inflater = LayoutInflater.from(context);
		this.datas = datas;
		this.layoutId = layoutId;
	}

	/**
	 * 更换数据并刷新列表
	 */
	public void setDatas(List datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		// The list view asks only for positions below getCount, and a null datas gives a count of
		// 0.
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing parent with attachToRoot false keeps the row's layout params from its XML
			// without adding the row to the list.
			convertView = inflater.inflate(layoutId, parent, false);
		}
		// bindView runs on every call, recycled rows included, so it must reset every child it
		// changes.
		bindView(convertView, getItem(position), position);
		return convertView;
	}

	/**
	 * 填充一行
	 * 
	 * @param parent
	 *            行控件，子控件用CommonViewHolder.get获取
	 * @param obj
	 *            该行数据
	 * @param position
	 *            行号
	 */
	protected abstract void bindView(View parent, Object obj, int position);
}
