/*
 * Shows fans as rows of up to four people, where each list item is a ConcernBean[] and a null slot
 * hides its cell. getView inflates item_club_member once per recycled row and tags each of its
 * first four child cells with its column index. It keeps those cells' icons and names in a
 * ViewHolder. One shared click listener combines a cell's column tag with the row position in the
 * holder to find the bean and open that user's detail page.
 */
package com.acme.travelbox.controller;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.constants.Constants;
import com.acme.travelbox.db.ConcernBean;
import com.acme.travelbox.util.JumpDelegateUtil;
import com.acme.travelbox.widget.HeaderImageView;

public class FameFansAdapter extends ArrayAdapter<ConcernBean[]> {

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The cell's tag is its column (0 to 3), set in getView. The parent row's tag is the
			// ViewHolder, whose position is rewritten on every bind, so a recycled row maps to its
			// current item.
			int childPosition = (Integer) v.getTag();
			ViewHolder viewHolder = (ViewHolder) ((View)v.getParent()).getTag();
			int position = viewHolder.position;
			ConcernBean bean = getItem(position)[childPosition];
			v.getContext().startActivity(JumpDelegateUtil.userDetailPage(bean.getUserId(), bean.getFameId()));
		}
	};

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_club_member, parent, false);
			viewHolder = new ViewHolder();
			// The row layout must have four child ViewGroups, each with the icon at child 0 and
			// the name at child 1, or the casts fail.
			for (int i = 0; i < 4; i++) {
				ViewGroup v = (ViewGroup) ((ViewGroup) convertView).getChildAt(i);
				v.setTag(i);
				v.setOnClickListener(mOnClickListener);
				viewHolder.icons[i] = (HeaderImageView) v.getChildAt(0);
				viewHolder.names[i] = (TextView) v.getChildAt(1);
			}
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.position = position;
		ConcernBean[] data = getItem(position);
		// Each array must hold at least four entries; a shorter array throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < 4; i++) {
			ConcernBean tmp = data[i];
			// INVISIBLE keeps the cell's space, so a part-filled last row keeps its columns
			// aligned.
			if (tmp == null) {
				((ViewGroup) convertView).getChildAt(i).setVisibility(View.INVISIBLE);
			} else {
				((ViewGroup) convertView).getChildAt(i).setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(tmp.getPictureUrl())) {
					viewHolder.icons[i].setImageURI(Uri.parse(tmp.getPictureUrl()));
				} else {
					// A person without a picture gets the shared default head image.
					viewHolder.icons[i].setImageURI(Constants.defaultHeadImgUri);
				}
				viewHolder.icons[i].setDaren(tmp.isFame());
				viewHolder.names[i].setText(tmp.getNickName());
			}
		}
		return convertView;
	}

	static class ViewHolder {
		int position;
		HeaderImageView[] icons = new HeaderImageView[4];
		TextView[] names = new TextView[4];
	}

}
