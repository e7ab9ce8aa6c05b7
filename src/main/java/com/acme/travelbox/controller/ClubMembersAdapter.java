/*
 * Shows club members four to a row. Each adapter item is an array of member slots, and a null slot
 * leaves its cell invisible. Every cell's tag holds its column index, and the row's tag holds a
 * ViewHolder with the row's current position. The click listener combines the two to find the
 * tapped member and opens that user's page.
 */
package com.acme.travelbox.controller;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.bean.ClubMember;
import com.acme.travelbox.constants.Constants;
import com.acme.travelbox.util.JumpDelegateUtil;
import com.acme.travelbox.widget.HeaderImageView;

public class ClubMembersAdapter extends ArrayAdapter<ClubMember[]> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_club_member, parent, false);
            viewHolder = new ViewHolder();
            // The item layout's root must hold at least four ViewGroup children, each with the
            // avatar at index 0 and the name at index 1. The tag i is the column used by the click
            // listener.
            for (int i = 0; i < 4; i++) {
                ViewGroup childFirstLevel = (ViewGroup) ((ViewGroup) convertView).getChildAt(i);
                childFirstLevel.setTag(i);
                childFirstLevel.setOnClickListener(mOnClickListener);
                viewHolder.icons[i] = (HeaderImageView) childFirstLevel.getChildAt(0);
                viewHolder.names[i] = (TextView) childFirstLevel.getChildAt(1);
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Updated on every bind so a recycled row resolves clicks against the item it currently
        // shows.
        viewHolder.position = position;
        ClubMember[] clubMembers = getItem(position);
        for (int i = 0; i < 4; i++) {
            // Each item array needs at least four entries, or indexing throws
            // ArrayIndexOutOfBoundsException.
            ClubMember clubMember = clubMembers[i];
            // INVISIBLE rather than GONE keeps the empty cell's space, so the remaining members
            // stay in their columns.
            if (clubMember == null) {
                ((ViewGroup) convertView).getChildAt(i).setVisibility(View.INVISIBLE);
            } else {
                ((ViewGroup) convertView).getChildAt(i).setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(clubMember.getHeadUrl())) {
                    viewHolder.icons[i].setImageURI(Uri.parse(clubMember.getHeadUrl()));
                } else {
                    // Members without a head URL get the shared default head image.
                    viewHolder.icons[i].setImageURI(Constants.defaultHeadImgUri);
                }
                viewHolder.icons[i].setDaren(clubMember.isDaren());
                viewHolder.names[i].setText(clubMember.getNickName());
            }
        }
        return convertView;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int itemPos = (int) v.getTag();
            // The cell's parent is the row root, whose tag is the ViewHolder, so a short last row
            // still resolves correctly.
            ViewHolder holder = (ViewHolder) ((View) v.getParent()).getTag();
            int viewHolderPos = holder.position;
            ClubMember clubMember = getItem(viewHolderPos)[itemPos];
            v.getContext().startActivity(JumpDelegateUtil.userDetailPage(clubMember.getUId(), clubMember.getDarenId()));
        }
    };

    static class ViewHolder {

        int position;

        HeaderImageView[] icons = new HeaderImageView[4];

        TextView[] names = new TextView[4];

    }
}
