/*
 * Binds one album row from the item that CommonAdapter passes in. bindView casts the item to
 * ChildrenSongList, loads its icon, shows or hides the paid and new badges, and fills the title,
 * tag and episode-count text. Each view is looked up through CommonViewHolder on every bind.
 */
package com.android.ruitong.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ruitong.R;
import com.android.ruitong.javaBean.ChildrenSongList;
import com.dalbedor.common.CommonAdapter;
import com.dalbedor.common.CommonViewHolder;
import com.dalbedor.utils.imgeloader.ImageLoadUtils;

import java.util.List;

public class AlbumAdapter extends CommonAdapter {

	private Context context;

	public AlbumAdapter(Context context, List datalist, int layoutId) {
		super(context, datalist, layoutId);
		this.context = context;
	}

	@Override
	protected void bindView(View parent, Object obj, int position) {
		ImageView img = CommonViewHolder.get(parent,
				R.id.item_album_list_img);
		ImageView pay = CommonViewHolder.get(parent,
				R.id.item_album_list_pay);
		ImageView news = CommonViewHolder.get(parent,
				R.id.item_album_list_new);
		TextView title = CommonViewHolder.get(parent,
				R.id.item_album_list_title);
		TextView type = CommonViewHolder.get(parent,
				R.id.item_album_list_type);
		TextView sum = CommonViewHolder.get(parent,
				R.id.item_album_list_sum);
		// Any failure here, such as an item that is not a ChildrenSongList, is only
		// logged. Views not yet set keep their earlier content.
		try {
			ChildrenSongList data = (ChildrenSongList) obj;
			// A new ImageLoadUtils is built from the stored context on each bind, so the adapter
			// holds no loader of its own between rows.
			ImageLoadUtils imageLoadUtils = new ImageLoadUtils(context);
			imageLoadUtils.showImage(data.getIcon(), img);
			// Only the exact string "1" shows a badge, and null or any other value hides it.
			// Because the literal is on the left, a null flag does not throw.
			if ("1".equals(data.getIs_pay())) {
				pay.setVisibility(View.VISIBLE);
			} else {
				pay.setVisibility(View.GONE);

			}
			if ("1".equals(data.getIs_new())) {
				news.setVisibility(View.VISIBLE);
			} else {
				news.setVisibility(View.GONE);

			}
			title.setText(data.getTitle());
			type.setText(data.getTag());
			// A num of 12 gives the text 更新至12集.
			sum.setText("更新至" + data.getNum() + "集");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
