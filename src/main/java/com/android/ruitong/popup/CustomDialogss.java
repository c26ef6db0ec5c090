package com.android.ruitong.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.android.ruitong.R;
import com.android.ruitong.adapter.mPopWindowsAdapter;

/**
 * Dialog built by Builder. It has up to four buttons and an optional string list.
 */
public class CustomDialogss extends Dialog {
/**
 * Both fields are static and shared by every dialog. Creating a new Builder replaces items for all
 * later create() calls, and adapter points at the list from the latest create() that had items,
 * until that dialog's window is detached.
 */
static mPopWindowsAdapter adapter;
static String[] items = {};
private mPopWindowsAdapter listAdapter;
	public CustomDialogss(Context context, int theme) {
		super(context, theme);
	}

	public CustomDialogss(Context context) {
		super(context);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (listAdapter != null) {
			adapter = listAdapter;
		}
	}

	@Override
	public void onDetachedFromWindow() {
		if (listAdapter != null && adapter == listAdapter) {
			adapter = null;
		}
		super.onDetachedFromWindow();
	}

	public static class Builder {
		private Context context;
		private String message;
		private String title;
		private String positiveText;
		private String negativeText;
		private String negativeTexts;
		private String negativeTextss;
		private View contentView;
		AdapterView.OnItemClickListener itemListener;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;
		private DialogInterface.OnClickListener negativeListeners;
		private DialogInterface.OnClickListener negativeListenerss;
		ListView listView;
		public Builder(Context context, String[] item,
				AdapterView.OnItemClickListener listener) {
			this.context = context;
			// Stored in the static array. A null array makes create() fail on items.length.
			items = item;
			this.itemListener = listener;
		}

		/**
		 * Set the Dialog message from String
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Set the Dialog message from resource
		 */
		public Builder setMessage(int message) {
			// getText returns a CharSequence. The cast holds only for plain-text resources; a
			// styled string would throw ClassCastException.
			this.message = (String) context.getText(message);
			return this;
		}

		/**
		 * Set the Dialog title from resource
		 */
		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		/**
		 * Set the Dialog title from String
		 */

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		 * Set the positive button resource and it's listener
		 */
		public Builder setPositiveButton(int positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveText = (String) context.getText(positiveButtonText);
			this.positiveListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveText = positiveButtonText;
			this.positiveListener = listener;
			return this;
		}

		/**
		 * Set the negative button resource and it's listener
		 */
		public Builder setNegativeButton(int negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeText = (String) context.getText(negativeButtonText);
			this.negativeListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeText = negativeButtonText;
			this.negativeListener = listener;
			return this;
		}

		/**
		 * Set the negative button resource and it's listener
		 */
		public Builder setNegativeButtons(int negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeTexts = (String) context.getText(negativeButtonText);
			this.negativeListeners = listener;
			return this;
		}

		public Builder setNegativeButtons(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeTexts = negativeButtonText;
			this.negativeListeners = listener;
			return this;
		}
		/**
		 * Set the negative button resource and it's listener
		 */
		public Builder setNegativeButtonss(int negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeTextss = (String) context
					.getText(negativeButtonText);
			this.negativeListenerss = listener;
			return this;
		}

		public Builder setNegativeButtonss(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeTextss = negativeButtonText;
			this.negativeListenerss = listener;
			return this;
		}

		/**
		 * Create the custom dialog
		 */
		public CustomDialogss create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final CustomDialogss dialog = new CustomDialogss(context, R.style.Dialog);
			// The layout is inflated without a parent, so its size comes from the LayoutParams
			// passed to addContentView.
			View layout = inflater.inflate(R.layout.dialog_normal_layout, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			// An empty array leaves lv_dialog without an adapter, and the adapter from an earlier
			// dialog stays in the static field.
			if(items.length>0){
			listView = (ListView) layout.findViewById(R.id.lv_dialog);
			// The cast requires the Builder's context to be an Activity.
			adapter = new mPopWindowsAdapter((Activity) context);
			dialog.listAdapter = adapter;
			adapter.setDataList(items);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(itemListener);				
			}

			// set the positive button
			if (positiveText != null) {
				((Button) layout.findViewById(R.id.positiveButton))
						.setText(positiveText);
				// A button with text but no listener stays visible and does nothing when tapped.
				// None of these handlers closes the dialog, so listeners must call dismiss
				// themselves.
				if (positiveListener != null) {
					((Button) layout.findViewById(R.id.positiveButton))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									positiveListener.onClick(dialog,
											DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				// if no confirm button just set the visibility to GONE
				layout.findViewById(R.id.positiveButton).setVisibility(
						View.GONE);
			}
			// set the negative button
			if (negativeText != null) {
				((Button) layout.findViewById(R.id.negativeButton))
						.setText(negativeText);
				if (negativeListener != null) {
					((Button) layout.findViewById(R.id.negativeButton))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									negativeListener.onClick(dialog,
											DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				// if no button text just set the visibility to GONE
				layout.findViewById(R.id.negativeButton).setVisibility(
						View.GONE);
			}

			// set the negative button
			if (negativeTexts != null) {
				((Button) layout.findViewById(R.id.negativeButtons))
						.setText(negativeTexts);
				if (negativeListeners != null) {
					((Button) layout.findViewById(R.id.negativeButtons))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									// Both extra buttons also report BUTTON_NEGATIVE. A listener
									// shared across buttons cannot tell them apart by the which
									// argument.
									negativeListeners
											.onClick(
													dialog,
													DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				// if no button text just set the visibility to GONE
				layout.findViewById(R.id.negativeButtons).setVisibility(
						View.GONE);
			}
			// set the negative button
			if (negativeTextss != null) {
				((Button) layout.findViewById(R.id.negativeButtonss))
						.setText(negativeTextss);
				if (negativeListenerss != null) {
					((Button) layout.findViewById(R.id.negativeButtonss))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									negativeListenerss
											.onClick(
													dialog,
													DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				// if no button text just set the visibility to GONE
				layout.findViewById(R.id.negativeButtonss).setVisibility(
						View.GONE);
			}

			// message and content view are not shown by this layout
			if (message != null) {
			} else if (contentView != null) {
			}
			dialog.setContentView(layout);
			return dialog;
		}

		/**
		 * Works only after a create() call with a non-empty list; before that, and after that
		 * dialog's window is detached, the static adapter is null. It affects the most recently
		 * created or shown list.
		 */
		public void setindex(int index){
			adapter.setisINDEX(index);
			adapter.notifyDataSetChanged();
		}
	}
}
