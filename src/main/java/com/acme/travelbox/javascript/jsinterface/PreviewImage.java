/*
 * Bridge handler, registered as previewimage, that turns a JSON payload into preview items and
 * starts the photo preview activity. Each call clears the reused image list, fills it from
 * imgLIST, and takes the start position from num. The position stays in a field, so a later
 * payload that omits num reuses it. Unlike most handlers here, this one is not throttled.
 */
package com.acme.travelbox.javascript.jsinterface;

import android.os.Environment;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.bingoogolapple.photopicker.model.TravelsDetailBean;

import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreviewImage extends BaseHandler {
    private ArrayList<TravelsDetailBean> mImageList = new ArrayList<>();
    private int index;

    @Override
    public void handler(String data, CallBackFunction function) {
        mImageList.clear();
        try {
            JSONObject jsonObject = new JSONObject(data);

            if (jsonObject.has("num")) {
                String num = jsonObject.getString("num");
                // A payload with num "0" and three URLs opens the gallery on the first of the
                // three.
                index = Integer.parseInt(num);
            }

            if (jsonObject.has("imgLIST")) {
                JSONArray list = jsonObject.getJSONArray("imgLIST");
                for (int i = 0, len = list.length(); i < len; i++) {
                    // The cast requires every array entry to be a plain string URL.
                    String imgUrl = (String) list.get(i);
                    TravelsDetailBean travelsDetailBean = new TravelsDetailBean();
                    travelsDetailBean.setPicurl(imgUrl);
                    mImageList.add(travelsDetailBean);
                }
            }
        } catch (JSONException e) {
            // A malformed payload can leave the list empty, and the branches below then open no
            // preview.
            e.printStackTrace();
        }

        File downloadDir = new File(Environment.getExternalStorageDirectory(),
                "JuHuoDownload");

        // More than one image opens the gallery at index. Exactly one uses the single-image
        // intent, which ignores index. An empty list opens nothing.
        if (mImageList.size() > 1) {
            mActivity.startActivity(BGAPhotoPreviewActivity.newIntent(mActivity, downloadDir, mImageList, index, null));
        } else if (mImageList.size() == 1) {
            mActivity.startActivity(BGAPhotoPreviewActivity.newIntent(mActivity, downloadDir, mImageList.get(0), null));
        }


        // ok is sent whether or not a preview was opened.
        if (function != null) {
            function.onCallBack("ok");
        }
    }

    @Override
    public String getHandlerName() {
        return "previewimage";
    }
}
