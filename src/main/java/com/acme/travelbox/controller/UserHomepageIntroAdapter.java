/*
 * Shows a list of strings, one per row, each row being the TextView inflated from
 * item_user_homepage_intro. The three-argument onBindViewHolder receives the String for the
 * position as data and writes it into the row.
 */
package com.acme.travelbox.controller;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.acme.travelbox.R;

public class UserHomepageIntroAdapter extends ArrayRecyclerAdapter<UserHomepageIntroAdapter.IntroViewHolder, String> {

    @Override
    public void onBindViewHolder(IntroViewHolder holder, int position, String data) {
        holder.introTextView.setText(data);
    }

    @Override
    public IntroViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because the RecyclerView attaches rows itself.
        IntroViewHolder introViewHolder = new IntroViewHolder(LayoutInflater.from(parent
            .getContext()).inflate(R.layout.item_user_homepage_intro, parent, false));
        return introViewHolder;
    }

    class IntroViewHolder extends RecyclerView.ViewHolder {
        private TextView introTextView;

        public IntroViewHolder(View itemView) {
            super(itemView);
            // The cast requires the layout's root view to be a TextView, or holder creation throws
            // ClassCastException.
            introTextView = (TextView) itemView;
        }
    }

}
