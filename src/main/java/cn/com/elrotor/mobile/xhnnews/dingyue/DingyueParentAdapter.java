/*
 * Adapts the left-hand category list: one row per DingyueParent showing its title, a new icon when
 * the item's position value is 1, and a highlighted background, text color and left line on the
 * selected row. It keeps the caller's list rather than a copy, so changes the owner makes in place
 * appear after notifyDataSetChanged. Rows reuse recycled views through a holder stored as the view
 * tag.
 */
package cn.com.elrotor.mobile.xhnnews.dingyue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.dingyue.bean.DingyueParent;

import java.util.List;

public class DingyueParentAdapter extends BaseAdapter {
	/**
	 * With -1 no row is highlighted; the setter does not refresh, so callers call
	 * notifyDataSetChanged afterwards.
	 */
	private int selectedPosition = -1;
	private List<DingyueParent> parents;
	private Context context;
	private LayoutInflater inflater;

	public DingyueParentAdapter(Context context, List<DingyueParent> parents) {
		this.context = context;
		this.parents = parents;
		inflater = LayoutInflater.from(this.context);
	}

	public void setParents(List<DingyueParent> parents) {
		this.parents = parents;
		this.notifyDataSetChanged();
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		if (parents != null && parents.size() > 0) {
			return parents.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return parents.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			// Inflated with a null parent, so the root's XML layout params are not applied.
			convertView = inflater.inflate(R.layout.xhn_dingyue_parent_list_item, null);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.dingyue_parent_main);
			holder.titleView = (TextView) convertView.findViewById(R.id.dingyue_parent_list_item_title);
			holder.newIcon = (ImageView) convertView.findViewById(R.id.iv_new);
			holder.leftLine = convertView.findViewById(R.id.view_left_line);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		DingyueParent parentItem = parents.get(position);
		holder.titleView.setText(parentItem.getTitle());
		if (parentItem.getPosition() == 1) {
			holder.newIcon.setVisibility(View.VISIBLE);
		} else {
			holder.newIcon.setVisibility(View.GONE);
		}

		int bgColorId = 0;
		int textColorId = 0;
		// Both colors and the line visibility are set on every path, so a recycled row never keeps
		// an earlier row's highlight.
		if (position == selectedPosition) {
			bgColorId = R.color.dingyue_parent_item_bg_selected;
			textColorId = R.color.dingyue_parent_item_text_selected;
			holder.leftLine.setVisibility(View.VISIBLE);
		} else {
			bgColorId = R.color.dingyue_parent_item_bg_normal;
			textColorId = R.color.dingyue_parent_item_text_normal;
			holder.leftLine.setVisibility(View.GONE);
		}

		holder.layout.setBackgroundResource(bgColorId);
		holder.titleView.setTextColor(context.getResources().getColor(textColorId));
		return convertView;
	}

	private class Holder {
		private RelativeLayout layout;
		private TextView titleView;
		private ImageView newIcon;
		private View leftLine;
	}
}
