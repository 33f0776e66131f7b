/*
 * Adapter that shows a list of strings as dialog rows, inflating list_dialog_item for each row. It
 * writes the item text into the row's text view and also stores it as the row's tag, so click
 * handlers can read the label from the clicked view.
 */
package com.seltedor.mi10launcher.theme.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltedor.mi10launcher.R;

import java.util.List;

public final class ListDialogAdapter extends BaseAdapter {
	private List items;
	private Context context;

	public ListDialogAdapter(final Context context, final List items) {
		this.items = items;
		this.context = context;
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(final int position) {
		return this.items.get(position);
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View convertView, final ViewGroup parent) {
		if(convertView == null) {
			// Recycled rows skip inflation and are only relabelled. A null parent means no parent
			// layout params are applied.
			convertView = LayoutInflater.from(this.context).inflate(R.layout.list_dialog_item, null);
		}

		// Items must be Strings, or this cast throws ClassCastException.
		final String text = (String) this.items.get(position);
		((TextView) convertView.findViewById(R.id.text)).setText(text);
		// The tag carries the label text for item-click listeners, which compare it with their own
		// strings.
		convertView.setTag(text);
		return convertView;
	}
}
