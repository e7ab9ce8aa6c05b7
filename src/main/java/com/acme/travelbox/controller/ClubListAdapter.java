/*
 * Lists clubs in one of two modes. Normal mode shows the hot list followed by the all list, with a
 * section title on the first row of each. Search mode shows only search results. update() fills
 * the lists, replacing them or appending a page, and it clears the lists the current mode does not
 * use. getCount() can therefore add all three sizes. Tapping a row opens the detail page for the
 * bean stored in that row's ViewHolder.
 */
package com.acme.travelbox.controller;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.activity.ClubDetailsActivity;
import com.acme.travelbox.bean.AgentBean;
import com.acme.travelbox.widget.ProperRatingBar;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ClubListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<AgentBean> mHotList = new ArrayList<>();
    private ArrayList<AgentBean> mAllList = new ArrayList<>();
    public ArrayList<AgentBean> mSearchList = new ArrayList<>();
    private boolean isSearch;
    /**
     * The row's tag is the ViewHolder set in getView, and its agentBean is the club bound to that
     * row most recently.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewHolder viewHolder = (ViewHolder) v.getTag();
            ClubDetailsActivity.jump(context,viewHolder.agentBean);
        }
    };

    public ClubListAdapter(Context context) {
        this.context = context;
    }


    public void clearData(){
        mHotList.clear();
        mAllList.clear();
        mSearchList.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Only sets the flag and does not touch the lists or notify. Call update() afterwards so the
     * lists match the mode before getItem/getView index them.
     */
    public void setIsSearch(boolean isSearch){
        this.isSearch = isSearch;
    }


    /**
     * isLoadData false replaces the data and true appends a page. In search mode the hot and all
     * lists are always emptied. In normal mode the search list is emptied. Hot is replaced only on
     * a fresh load, and hotlist is ignored when appending. allList is always appended. Example:
     * hot 2 and all 10, then an append of 10 more, gives hot 2, all 20 and a count of 22. hotlist
     * must be non-null when isLoadData is false.
     */
    public synchronized void update(List<AgentBean> hotlist,List<AgentBean> allList,List<AgentBean> searchList,boolean isLoadData) {

        if (isSearch) {
            mHotList.clear();
            mAllList.clear();
            if (!isLoadData){
                mSearchList.clear();
            }
            mSearchList.addAll(searchList);
        }else {
            mSearchList.clear();
            if (mHotList != null && !isLoadData) {
                mHotList.clear();
                mHotList.addAll(hotlist);
            }
            if (mAllList != null && mAllList.size() > 0 && !isLoadData) {
                mAllList.clear();
            }
            mAllList.addAll(allList);
        }
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return mHotList.size()+mAllList.size()+mSearchList.size();
    }

    @Override
    public Object getItem(int position) {
        // In normal mode positions past the hot rows map into the all list. With 3 hot clubs,
        // position 5 returns mAllList.get(2).
        return isSearch ? mSearchList.get(position) : position >= mHotList.size() ? mAllList.get(position - mHotList.size()): mHotList.get(position);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {

            // Only new rows get inflated and wired up. Recycled rows reuse the holder stored in
            // their tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.agnet_list_all_fix_layout, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.agentTitle = (TextView) convertView.findViewById(R.id.agent_title);
            viewHolder.scanCount = (TextView) convertView.findViewById(R.id.scan_count);
            viewHolder.commentCount = (TextView) convertView.findViewById(R.id.comment_count);
            viewHolder.vipNumber = (TextView) convertView.findViewById(R.id.member_count);
            viewHolder.desc = (TextView) convertView.findViewById(R.id.agent_desc);
            viewHolder.agentAvatar = (SimpleDraweeView) convertView.findViewById(R.id.agentAvatar);
            viewHolder.properRatingBar = (ProperRatingBar) convertView.findViewById(R.id.lowerRatingBar);
            viewHolder.listDiver = convertView.findViewById(R.id.list_diver);
            convertView.setOnClickListener(mOnClickListener);
            convertView.setTag(viewHolder);
            convertView.setClickable(true);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        AgentBean agentBean = null;

        if (isSearch) {
            agentBean = mSearchList.get(position);
            convertView.findViewById(R.id.agentAllTitle).setVisibility(View.GONE);
        }else {
            // The first hot row carries the hot section title and hides the upper divider. With a
            // single hot club, position 0 is also the last hot row, so its bottom divider is
            // hidden.
            if (position==0 && mHotList.size() > 0) {
                agentBean = mHotList.get(position);
                convertView.findViewById(R.id.agentAllTitle).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.diver).setVisibility(View.GONE);
                ((TextView) convertView.findViewById(R.id.all_title)).setText("热门俱乐部");
                viewHolder.listDiver.setVisibility(position == mHotList.size()-1? View.GONE : View.VISIBLE);
            }else if(position==mHotList.size()){
                agentBean = mAllList.get(position - mHotList.size());
                convertView.findViewById(R.id.agentAllTitle).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.diver).setVisibility(View.VISIBLE);
                ((TextView) convertView.findViewById(R.id.all_title)).setText("全部俱乐部");
                viewHolder.listDiver.setVisibility(View.VISIBLE);
            } else {
                // Recycled rows may still show a title from an earlier position, so the title is
                // hidden explicitly on every other row.
                convertView.findViewById(R.id.agentAllTitle).setVisibility(View.GONE);
                if(position>=mHotList.size()){
                    agentBean = mAllList.get(position - mHotList.size());
                }else {
                    agentBean = mHotList.get(position);
                }
                // Hides the divider under the last hot row so the all section title follows
                // directly. For rows in the all list, position is never hot size - 1, so their
                // divider stays visible.
                viewHolder.listDiver.setVisibility(position == mHotList.size()-1? View.GONE : View.VISIBLE);
            }
        }

        viewHolder.agentBean = agentBean;
        // The point string is parsed as an int, not rounded as in the header, so it must be an
        // integer string or parsing throws.
        viewHolder.agentAvatar.setImageURI(Uri.parse(agentBean.getmPicurl()));
        viewHolder.agentTitle.setText(agentBean.getmName());
        viewHolder.properRatingBar.setRating(Integer.parseInt(agentBean.getmPoint()));
        viewHolder.scanCount.setText(String.format("%s次浏览", agentBean.getmViewsum()));
        viewHolder.commentCount.setText(String.format("%s次评论", agentBean.getmCommendsum()));
        viewHolder.vipNumber.setText(String.format("%s会员", agentBean.getmClubnumber()));
        viewHolder.desc.setText(agentBean.getmDesc());
        return convertView;


    }

    /**
     * Caches the row's views and the bound bean, so binding skips view lookups and the click
     * listener can find the club.
     */
    public class ViewHolder {
        TextView agentTitle;
        TextView scanCount;
        TextView commentCount;
        TextView vipNumber;
        TextView desc;
        SimpleDraweeView agentAvatar;
        ProperRatingBar properRatingBar;
        View listDiver;

        AgentBean agentBean;
    }
}
