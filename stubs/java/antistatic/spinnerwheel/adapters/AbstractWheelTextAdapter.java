/*
 * Stand-in for android-spinnerwheel's text adapter (antistatic.spinnerwheel.adapters): inflates
 * the item layout (reusing a cached view) and puts getItemText into its text view.
 */
package antistatic.spinnerwheel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter {
	/** No text view id: the item view itself is used when it is a TextView. */
	public static final int NO_RESOURCE = 0;

	private final LayoutInflater inflater;
	private final int itemResourceId;
	private final int itemTextResourceId;

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.inflater = LayoutInflater.from(context);
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		View view = convertView != null ? convertView : inflater.inflate(itemResourceId, parent, false);
		View text = itemTextResourceId != NO_RESOURCE ? view.findViewById(itemTextResourceId) : view;
		if (text instanceof TextView) {
			((TextView) text).setText(getItemText(index));
		}
		return view;
	}
}
