/*
 * Shows the user's own finds in a RecyclerView, each row with picture, name, address, date and an
 * audit-status icon. The constructor reads the icon resource ids from a typed array once.
 * onBindViewHolder picks one of them by the item's numeric type. It also tags the row with its
 * bean, so a single web listener can open that find's H5 page in WebActivity.
 */
package com.acme.travelbox.controller;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.EditMyFindActivity;
import com.acme.travelbox.activity.MyFindDetailActivity;
import com.acme.travelbox.activity.WebActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.MyFindBean;
import com.facebook.drawee.view.SimpleDraweeView;

public class MyFindAdapter extends ArrayRecyclerAdapter<MyFindAdapter.ViewHolder, MyFindBean> {

    /**
     * Drawable resource ids from R.array.find_audit_status, indexed by an item's type value.
     */
    private int[] mDrawableResId;
    /**
     * Reads a find id String from the view's tag, logs analytics event "169", and opens the edit
     * screen with the id under extra "findid".
     */
    View.OnClickListener mEditListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AnalyticalProxy.onEvent(v.getContext(), "169");
            String mFindId = (String) v.getTag();
            Intent intent = new Intent(activity, EditMyFindActivity.class);
            intent.putExtra("findid", mFindId);
            activity.startActivity(intent);

        }
    };
    /**
     * Same String tag and analytics event as mEditListener, but opens the detail screen.
     */
    View.OnClickListener mViewListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AnalyticalProxy.onEvent(v.getContext(), "169");
            String mFindId = (String) v.getTag();
            Intent intent = new Intent(activity, MyFindDetailActivity.class);
            intent.putExtra("findid", mFindId);
            activity.startActivity(intent);
        }
    };
    private Activity activity;
    /**
     * Expects the row's tag to be the MyFindBean set in onBindViewHolder. Passes its H5 url, a
     * fixed title and isShow true to WebActivity.
     */
    View.OnClickListener mWebListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MyFindBean mFindBean = (MyFindBean) v.getTag();
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("url", mFindBean.getH5url());
            intent.putExtra("title", "详情");
            intent.putExtra("isShow", true);
            activity.startActivity(intent);

        }
    };

    public MyFindAdapter(Activity activity) {
        this.activity = activity;
        // Reads the array through the application context's resources rather than the hosting
        // activity's.
        TypedArray ta = TravelboxApplication.getAppContext().getResources().obtainTypedArray(R.array.find_audit_status);
        final int len  = ta.length();
        mDrawableResId = new int[len];
        for (int i = 0; i < len; i++)
        {
            // An entry that is not a resource reference yields the default 0.
            mDrawableResId[i] = ta.getResourceId(i, 0);
        }
        // A TypedArray must be recycled after use; the ids have already been copied into the int
        // array.
        ta.recycle();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, MyFindBean data) {
        // Only a null URL clears the image; an empty string is still parsed.
        if(data.getPicurl() != null) {
            holder.findImg.setImageURI(Uri.parse(data.getPicurl()));
        } else {
            holder.findImg.setImageURI((Uri) null);
        }
        holder.describe.setText(data.getName());
        // The two parts are joined with one space; a null part becomes the text "null" through
        // string concatenation.
        String address = data.getAddress() + " " + data.getAddressDetail();
        holder.address_detail.setText(address);
        holder.date.setText(data.getDate());
        // Type must be a decimal string from 0 up to one less than the array length. E.g. "2"
        // picks the third drawable. A non-numeric type throws NumberFormatException, and an
        // out-of-range one throws ArrayIndexOutOfBoundsException.
        holder.auditStatus.setImageResource(mDrawableResId[Integer.parseInt(data.getType())]);
        // The whole bean, not just an id, is the tag, because mWebListener reads the H5 url from
        // it. The listener is reassigned on every bind.
        holder.itemView.setTag(data);
        holder.itemView.setOnClickListener(mWebListener);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_find,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView findImg;
        TextView describe;
        TextView address_detail;
        TextView date;
        ImageView auditStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            findImg = (SimpleDraweeView) itemView.findViewById(R.id.find_img);
            describe = (TextView) itemView.findViewById(R.id.describe);
            address_detail = (TextView) itemView.findViewById(R.id.address_detail);
            date = (TextView) itemView.findViewById(R.id.date);
            auditStatus = (ImageView) itemView.findViewById(R.id.audit_status);
        }
    }
}
