/*
 * Recycler adapter for club members where position 0 uses view type 0 (header) and every other
 * position uses type 1. Both types inflate the same member item layout, and onBindViewHolder binds
 * no data, so rows show the layout as inflated.
 */
package com.acme.travelbox.controller;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.acme.travelbox.R;
import com.acme.travelbox.bean.ClubMember;

public class ClubMembersRecycleAdapter extends ArrayRecyclerAdapter<RecyclerView.ViewHolder, ClubMember> {


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, ClubMember data) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // Inflating with a null parent means the root's layout params from the XML are not
            // applied.
            return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_club_member, null));
        } else {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_club_member, null));
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Only the first position is a header, so position 0 gives type 0 and every later position
        // gives 1.
        return position == 0 ? 0 : 1;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

    }
}
