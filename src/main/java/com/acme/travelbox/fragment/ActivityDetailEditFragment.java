/*
 * Edits an ordered list of detail items handed in through the launching intent's "default" extra,
 * letting the user append text blocks and pictures and reorder items by dragging. Text comes back
 * from TextEditActivity and pictures from the photo picker, each through onActivityResult, and
 * both are added to the adapter. Other results go to the adapter itself. bufferFinish puts the
 * adapter's items on the same intent as "result" and finishes the activity with RESULT_OK.
 */
package com.acme.travelbox.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.model.TravelsDetailBean;

import com.acme.travelbox.R;
import com.acme.travelbox.activity.TextEditActivity;
import com.acme.travelbox.controller.activityDetailEdit.ActivityDetailEditAdapter;
import com.acme.travelbox.controller.activityDetailEdit.ActivityDetailEditItem;
import com.acme.travelbox.controller.activityDetailEdit.ItemDragHelperCallback;
import com.acme.travelbox.util.ViewUtil;
import com.acme.travelbox.widget.DividerLine;

import java.util.ArrayList;

public class ActivityDetailEditFragment extends LoadingFragment implements View.OnClickListener {


    /**
     * These request codes let onActivityResult tell the text editor's reply apart from the photo
     * picker's.
     */
    private static final int REQUEST_ADD_TEXT = 1;
    private static final int REQUEST_ADD_IMAGE = 2;
    View mAddText, mAddImage;
    /**
     * 适配器
     */
    private ActivityDetailEditAdapter mAdapter;
    /**
     * 列表组件
     */
    private RecyclerView mRecyclerView;
    /**
     * Set only by onActivityResult, after text or pictures are added.
     */
    public boolean dataChanged;

    public ActivityDetailEditFragment() {
        super();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<ActivityDetailEditItem> data = (ArrayList<ActivityDetailEditItem>) getActivity().getIntent().getSerializableExtra("default");
        // The adapter is built here because createContentView, which runs later, attaches it to
        // the list and to the drag callback.
        mAdapter = new ActivityDetailEditAdapter(this, data);
    }

    public void bufferFinish() {
        Intent intent = getActivity().getIntent();
        intent.putExtra("result", mAdapter.getItems());
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_activity_detail_edit, container, false);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.activity_detail_edit_recycleView);
        // The touch helper drives item dragging through a callback built on the adapter.
        ItemTouchHelper.Callback callback = new ItemDragHelperCallback(mAdapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerLine divider = new DividerLine(getActivity(), DividerLine.HORIZONTAL);
        // Rows are separated by a 7 dip horizontal divider.
        divider.setDividerHeight((int) ViewUtil.dip2px(getActivity(), 7));
        mRecyclerView.addItemDecoration(divider);
        mAddText = rootView.findViewById(R.id.add_text);
        mAddText.setOnClickListener(this);

        mAddImage = rootView.findViewById(R.id.add_pic);
        mAddImage.setOnClickListener(this);
        return rootView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Nothing is fetched, so the loading state is cleared at once.
        setLoading(false);
    }

    @Override
    public void onClick(View v) {
        if (v == mAddImage) {
            startActivityForResult(BGAPhotoPickerActivity.newIntent(getActivity(), null, 20, null, false), REQUEST_ADD_IMAGE);
        } else if (v == mAddText) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), TextEditActivity.class);
            startActivityForResult(intent, REQUEST_ADD_TEXT);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Each picked image's url is added in picker order and the list is refreshed once;
        // dataChanged is set on any OK result, even when no pictures came back.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_ADD_IMAGE) {
            ArrayList<TravelsDetailBean> picList = BGAPhotoPickerActivity.getSelectedImages(data);
            if (picList != null && !picList.isEmpty()) {
                for (int i = 0; i < picList.size(); i++) {
                    String file = picList.get(i).getPicurl();
                    mAdapter.addPic(file);
                }
                mAdapter.notifyDataSetChanged();
            }
            dataChanged = true;
        } else if (requestCode == REQUEST_ADD_TEXT && resultCode == Activity.RESULT_OK) {
            // Text is only added when the editor returned an intent, and its "result" extra holds
            // the text.
            if (data != null) {
                mAdapter.addText(data.getStringExtra("result"));
                mAdapter.notifyDataSetChanged();
                dataChanged = true;
            }
        } else {
            // Any other request, including cancelled text or picture results, is passed on to the
            // adapter's onActivityResult.
            if (mAdapter != null) {
                mAdapter.onActivityResult(requestCode, resultCode, data);
            }
        }

    }

}
