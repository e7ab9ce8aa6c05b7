/*
 * Creates a travel plan in three steps on the job thread: uploads the header image if it is still
 * a local path, uploads each image item in the detail list, then posts the whole request to the
 * server. Each upload goes through compressAndUpload, which compresses the file and sends JSON
 * metadata plus raw bytes in one body. The returned URLs are written back into mRequest so the
 * final request refers to server images. Outcomes go out as one AddStrategyResultEvevnt on
 * EventBus: state 1 on the first failed upload or a bad response, state 0 once a response parses.
 */
package com.acme.travelbox.job;

import android.text.TextUtils;

import com.acme.travelbox.bean.request.AddStrategyRequest;
import com.acme.travelbox.bean.request.ImageUploadRequest;
import com.acme.travelbox.chat.ChatHelper;
import com.acme.travelbox.constants.Config;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.controller.activityDetailEdit.ActivityDetailEditItem;
import com.acme.travelbox.dao.CreateDarenActivityDao;
import com.acme.travelbox.dao.UploadImageResultDao;
import com.acme.travelbox.event.AddStrategyResultEvevnt;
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

/**
 * 创建行程任务 倒叙执行 先上传图片 后上传行程 上传头部图片
 */
public class AddStrategyJob extends Job {
    /**
     * Edited in place during onRun: upload results overwrite the header path, the parent id and
     * the items' server URLs.
     */
    private AddStrategyRequest mRequest;
    private String titleName;
    /**
     * Together with titleName, applied to the request only after all uploads succeed.
     */
    private String status;

    public AddStrategyJob(AddStrategyRequest request, String titleName, String status) {
        // The tag is the simple name of CreateActivityJob, so any lookup or cancellation by that
        // tag also matches this job.
        super(new Params(Priority.HIGH).addTags(CreateActivityJob.class.getSimpleName()));
        this.mRequest = request;
        this.titleName = titleName;
        this.status = status;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        AddStrategyResultEvevnt addStrategyResultEvevnt = new AddStrategyResultEvevnt();
        // One request object is reused for every upload; compressAndUpload resets the file name,
        // sizes and MD5 on each call.
        ImageUploadRequest uploadRequest = new ImageUploadRequest();
        // A path containing "http" is treated as already uploaded and skipped, so a request that
        // already holds a remote URL uploads no header.
        if (!TextUtils.isEmpty(mRequest.getmHeaderPicPath()) && !mRequest.getmHeaderPicPath().contains("http")) {
            //上传主题图片
            uploadRequest.setFile(new File(mRequest.getmHeaderPicPath()));
            uploadRequest.setType0("10");
            uploadRequest.setType1("1");
            uploadRequest.setSslices("1");
            uploadRequest.setSliceno("1");
            uploadRequest.setUID(mRequest.getParentid() == null ? "" : mRequest.getParentid());
            uploadRequest.setFileName(uploadRequest.getFile().getName());
            UploadImageResultDao resultDao = compressAndUpload(uploadRequest);
            if (resultDao != null) {
                if (!resultDao.getStatus().equals("0")) {
                    AbLogUtil.d(getClass(), "上传图片失败");
                    addStrategyResultEvevnt.setState(1);
                    addStrategyResultEvevnt.setMessage("上传图片失败");
                    EventBus.getDefault().post(addStrategyResultEvevnt);
                    return;
                } else {
                    // An existing parent id is kept; otherwise the one from this upload is adopted
                    // and used as UID for the detail images below.
                    if(TextUtils.isEmpty(mRequest.getParentid())){
                        mRequest.setParentid(resultDao.getParentId());
                    }
                    mRequest.setmHeaderPicPath(resultDao.getPicUrl());
                }
            } else {
                AbLogUtil.d(getClass(), "上传图片失败");
                addStrategyResultEvevnt.setState(1);
                addStrategyResultEvevnt.setMessage("上传图片失败");
                EventBus.getDefault().post(addStrategyResultEvevnt);
                return;
            }
        }


        //上传行程内容使用到的所有图片
        ArrayList<ActivityDetailEditItem> activityDetail = mRequest.getActivityDetail();
        // Stops at the first failed image: earlier items keep their server URLs, but the plan
        // itself is not created.
        for (int i = 0; i < activityDetail.size(); i++) {
            ActivityDetailEditItem actItem = activityDetail.get(i);
            // Only image items with a non-empty local path are uploaded; other items pass through
            // unchanged.
            if (actItem.getType() == ActivityDetailEditItem.TYPE_IMAGE && !TextUtils.isEmpty(actItem.getText())) {
                uploadRequest.setFile(new File(actItem.getText()));
                uploadRequest.setType0("10");
                uploadRequest.setType1("3");
                uploadRequest.setSslices("1");
                uploadRequest.setSliceno("1");
                uploadRequest.setUID(mRequest.getParentid());
                UploadImageResultDao resultDao = compressAndUpload(uploadRequest);
                if (resultDao != null) {
                    if (!resultDao.getStatus().equals("0")) {
                        AbLogUtil.d(getClass(), "上传图片失败");
                        addStrategyResultEvevnt.setState(1);
                        addStrategyResultEvevnt.setMessage("上传图片失败");
                        EventBus.getDefault().post(addStrategyResultEvevnt);
                        return;
                    }
                    actItem.setSeverUrl(resultDao.getPicUrl());
                } else {
                    AbLogUtil.d(getClass(), "上传图片失败");
                    addStrategyResultEvevnt.setState(1);
                    addStrategyResultEvevnt.setMessage("上传图片失败");
                    EventBus.getDefault().post(addStrategyResultEvevnt);
                    return;
                }
            }
        }

        mRequest.setStatus(status);
        mRequest.setName(titleName);
        //创建行程
        String requestStr = mRequest.toString();
        AbLogUtil.i(getClass(), "=====start request====");
        AbLogUtil.i(getClass(), requestStr);
        Response response = OkHttpUtil.getInstance().syncPost(Config.HOST, requestStr, getClass());
        if (response != null && response.code() == 200) {
            String responseContent = response.body().string();
            AbLogUtil.i(getClass(), "responseContent == " + responseContent);
            addStrategyResultEvevnt.setResponse(JSONUtils.fromJson(responseContent, CreateDarenActivityDao.class));
            // State 0 means only that the body parsed; the server's own status field is left for
            // the subscriber to check.
            if (addStrategyResultEvevnt.getResponse() != null) {
                addStrategyResultEvevnt.setState(0);
                // Status "3" is handled as an expired token: a TokenInvalidEvent goes out, the
                // message is cleared and local login state is wiped.
                if (addStrategyResultEvevnt.getResponse().getStatus().equals("3")) {
                    EventBus.getDefault().post(new TokenInvalidEvent());
                    addStrategyResultEvevnt.getResponse().setMsg(null);
                    onTokenInvalid();
                }
            } else {
                addStrategyResultEvevnt.setState(1);
            }
        } else {
            // A non-200 body is never read, so it is closed here.
            if (response != null) {
                response.body().close();
            }
            addStrategyResultEvevnt.setState(1);
        }
        EventBus.getDefault().post(addStrategyResultEvevnt);

    }

    @Override
    protected void onCancel() {

    }

    /**
     * Tries compression up to twice and falls back to the original file, then posts one body made
     * of the UTF-8 JSON metadata followed by the file bytes. Returns the parsed result, or null on
     * a non-200 response, an unparsable body or any exception.
     */
    private UploadImageResultDao compressAndUpload(ImageUploadRequest uploadFileRequest) {
        UploadImageResultDao uploadImageResultDao = null;
        try {
            uploadFileRequest.setFileName(uploadFileRequest.getFile().getName());
            File newFile = null;
            for (int i = 0; i < 2; i++) {
                try {
                    AbLogUtil.d(getClass(), "==压缩图片==");
                    // The second argument is the MD5 of the source file's absolute path.
                    newFile = Luban.thirdCompress(uploadFileRequest.getFile(), MD5Util.getMD5Str(uploadFileRequest.getFile().getAbsolutePath()));
                } catch (Exception e) {
                    AbLogUtil.d(getClass(), "==图片压缩失败==");
                }
                if (newFile != null) {
                    AbLogUtil.d(getClass(), "==图片压缩成功==");
                    break;
                }
            }
            if (newFile == null) {
                newFile = uploadFileRequest.getFile();
            }

            byte[] fileByte = fileToByte(newFile);
            String fileMD5 = MD5Util.getMD5Byte(fileByte);

            // Size and MD5 describe the bytes actually sent, which may be the compressed copy, and
            // must be set before toString serializes the JSON.
            uploadFileRequest.setFilesize(String.valueOf(fileByte.length));
            uploadFileRequest.setDataSize(String.valueOf(fileByte.length));
            uploadFileRequest.setMD5(fileMD5);

            String jsonRequest = uploadFileRequest.toString();
            AbLogUtil.d(getApplicationContext(), jsonRequest);
            byte[] jsonRequestByte = jsonRequest.getBytes("utf-8");

            byte[] uploadFileInfo = concat(jsonRequestByte, fileByte);

            HashMap<String, String> headMap = new HashMap<>();
            // json-length tells the server where the JSON ends: a 200-byte JSON with a 50,000-byte
            // file gives a 50,200-byte body and the header "200".
            headMap.put("json-length", String.valueOf(jsonRequestByte.length));
            Response response = OkHttpUtil.getInstance().syncPost(Config.HOST, uploadFileInfo, headMap, getClass());
            if (response != null && response.code() == 200) {
                String responseContent = response.body().string();
                AbLogUtil.d(getClass(), responseContent);
                uploadImageResultDao = JSONUtils.fromJson(responseContent, UploadImageResultDao.class);
            } else if (response != null) {
                response.body().close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uploadImageResultDao;
    }

    /**
     * Reads the whole file into memory in 1000-byte chunks; the bytes read, not the file's
     * reported length, set the upload size.
     */
    private byte[] fileToByte(File file) throws Exception {
        FileInputStream fis = new FileInputStream(file);
        ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
        byte[] b = new byte[1000];
        int n;
        while ((n = fis.read(b)) != -1) {
            bos.write(b, 0, n);
        }
        fis.close();
        bos.close();
        return bos.toByteArray();
    }

    /**
     * Joins a then b into a new array: a of length 3 and b of length 2 give five bytes, with b
     * starting at index 3.
     */
    private byte[] concat(byte[] a, byte[] b) {
        byte[] c = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    /**
     * Clears stored user info and logs out of chat only when a chat session is active.
     */
    protected void onTokenInvalid() {
        UserInfo.clear();
        if (ChatHelper.getInstance().isLoggedIn()) {
            ChatHelper.getInstance().logout(false, null);
        }
    }
}
