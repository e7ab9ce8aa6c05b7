/*
 * Bridge handler, registered as previewimage-juhuoword, that opens a photo preview from a JSON
 * payload holding a list of image URLs and a start index. The list and the index are fields reused
 * across calls. The list is cleared on every call, but index keeps its last value when a payload
 * has no num. This handler is not throttled.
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

public class JuHuoWordPreviewImage extends BaseHandler{
    private ArrayList<TravelsDetailBean> mImageList = new ArrayList<>();
    private int index;

    @Override
    public void handler(String data, CallBackFunction function) {
        mImageList.clear();
        try {
            JSONObject jsonObject = new JSONObject(data);

            // num arrives as a JSON string and is parsed: "2" starts the preview on the third
            // image.
            if (jsonObject.has("num")) {
                String num = jsonObject.getString("num");
                index = Integer.parseInt(num);
            }

            if (jsonObject.has("imgLIST")){
                JSONArray list = jsonObject.getJSONArray("imgLIST");
                for (int i=0,len = list.length();i<len; i++){
                    // Each entry is cast to String, so the array must hold plain URL strings.
                    String imgUrl = (String)list.get(i);
                    TravelsDetailBean travelsDetailBean = new TravelsDetailBean();
                    travelsDetailBean.setPicurl(imgUrl);
                    mImageList.add(travelsDetailBean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The preview is given a folder named JuHuoDownload at the root of external storage.
        File downloadDir = new File(Environment.getExternalStorageDirectory(),
                "JuHuoDownload");

        // Several images open the gallery at index. Exactly one image uses the single-image
        // intent, which takes no index. An empty list opens nothing.
        if (mImageList.size() > 1) {
            mActivity.startActivity(BGAPhotoPreviewActivity.newIntent(mActivity, downloadDir, mImageList, index, null));
        }else if(mImageList.size() == 1) {
            mActivity.startActivity(BGAPhotoPreviewActivity.newIntent(mActivity, downloadDir, mImageList.get(0), null));
        }


        if (function != null) {
            function.onCallBack("ok");
        }
    }

    @Override
    public String getHandlerName() {
        return "previewimage-juhuoword";
    }
}
