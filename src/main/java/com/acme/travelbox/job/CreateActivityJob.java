/*
 * Publishes an activity post in three stages: upload the header image, upload each detail image
 * that has no server URL yet, then post the activity request. Each upload compresses the file and
 * sends its JSON description followed by the raw bytes in one body; the returned picture URL is
 * written back onto the request's item. The header upload can also supply the parent id used by
 * later uploads and the final post. A failed upload posts state 1 with a message and stops. The
 * final reply is handled as in BaseRequestJob, including status "3".
 */
package com.acme.travelbox.job;

import android.text.TextUtils;

import com.acme.travelbox.bean.request.CreateActivityRequestBean;
import com.acme.travelbox.bean.request.ImageUploadRequest;
import com.acme.travelbox.chat.ChatHelper;
import com.acme.travelbox.constants.Config;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.controller.activityDetailEdit.ActivityDetailEditItem;
import com.acme.travelbox.dao.CreateDarenActivityDao;
import com.acme.travelbox.dao.UploadImageResultDao;
import com.acme.travelbox.event.CreateDarenActivityResultEvent;
import com.acme.travelbox.event.TokenInvalidEvent;
import com.acme.travelbox.net.OkHttpUtil;
import com.acme.travelbox.util.AbLogUtil;
import com.acme.travelbox.util.JSONUtils;
import com.acme.travelbox.util.MD5Util;
import com.acme.travelbox.util.UserInfo;
import com.acme.travelbox.util.bitmap.Luban;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class CreateActivityJob extends Job {

    /**
     * Filled in during onRun with the parent id and image server URLs, then serialised as the
     * activity request.
     */
    private CreateActivityRequestBean mRequest;

    public CreateActivityJob(CreateActivityRequestBean request) {
        super(new Params(Priority.HIGH).addTags(CreateActivityJob.class.getSimpleName()));
        this.mRequest = request;
    }

    @Override
    public void onAdded() {

    }

    /**
     * 压缩图片、上传图片、创建活动帖子
     */
    @Override
    public void onRun() throws Throwable {

        CreateDarenActivityResultEvent event = new CreateDarenActivityResultEvent();

        ActivityDetailEditItem headerImageItem = mRequest.getHeaderUrl();

        //设置上传头图的参数
        ImageUploadRequest headerImageRequest = new ImageUploadRequest();
        // The item's text is used as the local path of the header image.
        headerImageRequest.setFile(new File(headerImageItem.getText()));
        headerImageRequest.setType0("0");
        headerImageRequest.setType1("7");
        headerImageRequest.setSslices("1");
        headerImageRequest.setSliceno("1");
        // A null parent id is sent as an empty string.
        headerImageRequest.setUID(mRequest.getParentId() == null ? "" : mRequest.getParentId());
        headerImageRequest.setFileName(headerImageRequest.getFile().getName());

        //头图没有上传过
        if (TextUtils.isEmpty(headerImageItem.getSeverUrl())
                ||TextUtils.isEmpty(mRequest.getParentId())
                ) {
            UploadImageResultDao daoImage = compressAndUpload(headerImageRequest);
            //上传失败，结束整个流程
            if (daoImage == null || !daoImage.getStatus().equals("0")) {
                AbLogUtil.d(getClass(), "上传图片失败");
                event.setState(1);
                event.setMessage("上传图片失败");
                EventBus.getDefault().post(event);
                return;
            }
            // An existing parent id is kept; only an empty one is replaced by the upload result.
            if(TextUtils.isEmpty(mRequest.getParentId()))
            {
                mRequest.setParentId(daoImage.getParentId());
            }
            headerImageItem.setSeverUrl(daoImage.getPicUrl());
        }

        //上传图文图片
        ArrayList<ActivityDetailEditItem> mActivityDetail = mRequest.getActivityDetail();
        for(int i = 0; i < mActivityDetail.size(); i++) {
            ActivityDetailEditItem item = mActivityDetail.get(i);
            //判断是图文的图片类型
            if(item.getType() == ActivityDetailEditItem.TYPE_IMAGE) {
                //判断本地图片是否上传过
                if(TextUtils.isEmpty(item.getSeverUrl())) {
                    // This reuses the header request object, so sslices and sliceno stay "1". The
                    // file name is reset inside compressAndUpload.
                    headerImageRequest.setFile(new File(item.getText()));
                    headerImageRequest.setType0("0");
                    // Detail images use type1 "8" rather than the header's "7", and they run after
                    // the header step so the parent id is set.
                    headerImageRequest.setType1("8");
                    headerImageRequest.setUID(mRequest.getParentId());//此处使用父节点而非自身节点
                    UploadImageResultDao daoImage = compressAndUpload(headerImageRequest);
                    if(daoImage == null || !daoImage.getStatus().equals("0")){
                        AbLogUtil.d(getClass(), "上传图片失败");
                        event.setState(1);
                        event.setMessage("上传图片失败");
                        EventBus.getDefault().post(event);
                        return;
                    }
                    item.setSeverUrl(daoImage.getPicUrl());
                }
            }
        }
        //创建活动帖子
        String requestData = mRequest.toString();

        AbLogUtil.i(getClass(), "=====start request====");
        AbLogUtil.i(getClass(), requestData);
        Response response = OkHttpUtil.getInstance().syncPost(Config.HOST, requestData, getClass());

        // A missing response or a non-200 code gives state 1, with the unread body closed.
        if (null == response || response.code() != 200) {
            if (null != response) {
                response.body().close();
            }
            event.setState(1);
        } else {
            String resContent = response.body().string();
            AbLogUtil.i(getClass(), "responseContent == " + resContent);
            event.setResponse(JSONUtils.fromJson(resContent, CreateDarenActivityDao.class));

            // Only a null parse gives state 1; a parsed reply gets state 0 whatever its status,
            // and status "3" posts TokenInvalidEvent and runs onTokenInvalid first.
            if (null != event.getResponse()) {
                event.setState(0);
                if (event.getResponse().getStatus().equals("3")) {
                    TokenInvalidEvent tokenInvalidEvent= new TokenInvalidEvent();
                    EventBus.getDefault().post(tokenInvalidEvent);
                    event.getResponse().setMsg(null);
                    onTokenInvalid();
                }
            } else {
                event.setState(1);
            }
        }

        EventBus.getDefault().post(event);
    }

    /**
     * Cancellation posts no event here, unlike BaseRequestJob.
     */
    @Override
    protected void onCancel() {

    }

    /**
     * 压缩并上传图片
     */
    private UploadImageResultDao compressAndUpload(ImageUploadRequest uploadFileRequest) {
        UploadImageResultDao resDao = null;
        try {
            uploadFileRequest.setFileName(uploadFileRequest.getFile().getName());
            //压缩图片
            File compressedFile = null;
            // Compression is tried twice; a thrown exception and a null result both count as a
            // failed attempt.
            for (int i = 0; i < 2; i++) {
                try {
                    AbLogUtil.d(getClass(), "==压缩图片==");
                    compressedFile = Luban.thirdCompress(uploadFileRequest.getFile(), MD5Util.getMD5Str(uploadFileRequest.getFile().getAbsolutePath()));
                } catch (Exception e) {
                    AbLogUtil.d(getClass(), "==图片压缩失败==");
                }
                if (compressedFile != null) {
                    AbLogUtil.d(getClass(), "==图片压缩成功==");
                    break;
                }
            }

            // If both attempts fail, the original file is uploaded uncompressed.
            if (compressedFile == null) {
                compressedFile = uploadFileRequest.getFile();
            }

            byte[] byteFile = fileToByte(compressedFile);
            String md5 = MD5Util.getMD5Byte(byteFile);
            // Both size fields and the MD5 describe the bytes actually sent, compressed or not.
            uploadFileRequest.setFilesize(String.valueOf(byteFile.length));
            uploadFileRequest.setDataSize(String.valueOf(byteFile.length));
            uploadFileRequest.setMD5(md5);

            String requestDataStr = uploadFileRequest.toString();
            AbLogUtil.d(getApplicationContext(), requestDataStr);
            byte[] postContent = requestDataStr.getBytes("utf-8");
            // The body is the UTF-8 JSON followed by the image bytes: 120 JSON bytes and 50000
            // image bytes give a 50120-byte body with json-length 120, marking where the JSON
            // ends.
            byte[] mergeByte = concat(postContent, byteFile);

            HashMap<String, String> header = new HashMap<>();
            header.put("json-length", String.valueOf(postContent.length));

            Response response = OkHttpUtil.getInstance().syncPost(Config.HOST,mergeByte,header,getClass());

            if (response != null && response.code() == 200) {
                String result = response.body().string();
                AbLogUtil.d(getClass(),result);
                resDao = JSONUtils.fromJson(result, UploadImageResultDao.class);
            } else if (response != null) {
                response.body().close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resDao;
    }

    /**
     * Reads the whole file into memory in 1000-byte chunks until read returns -1.
     */
    private byte[] fileToByte(File file) throws Exception{
        FileInputStream fis = new FileInputStream(file);
        ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
        byte[] b = new byte[1000];
        int n;
        while ((n = fis.read(b)) != -1)
        {
            bos.write(b, 0, n);
        }
        fis.close();
        bos.close();
        return bos.toByteArray();
    }

    /**
     * copyOf builds a zero-padded array of the combined length holding first, then second is
     * copied in after it; lengths 3 and 4 give 7, with second starting at index 3.
     */
    private byte[] concat(byte[] first, byte[] second){
        byte[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    /**
     * Clears stored user info, then logs out of chat only if chat reports a logged-in session.
     */
    protected void onTokenInvalid() {
        //token失效
        UserInfo.clear();
        if (ChatHelper.getInstance().isLoggedIn()) {
            ChatHelper.getInstance().logout(false, null);
        }
    }
}
