/*
 * Uploads one image in a single synchronous POST. It tries compression up to two times and falls
 * back to the original file. It then fills the request with the byte count and an MD5 of the bytes
 * it will send, and posts the UTF-8 JSON followed directly by those bytes. A "json-length" header
 * tells the receiver where the JSON ends. A 200 reply is parsed into UploadImageResultDao; any
 * other outcome or exception returns null.
 */
package com.acme.travelbox.util;

import com.acme.travelbox.bean.request.ImageUploadRequest;
import com.acme.travelbox.constants.Config;
import com.acme.travelbox.dao.UploadImageResultDao;
import com.acme.travelbox.net.OkHttpUtil;
import com.acme.travelbox.util.bitmap.Luban;
import com.squareup.okhttp.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.HashMap;

public class ImageUploadUtil {

    private static final String TAG = ImageUploadUtil.class.getSimpleName();

    /**
     * 压缩并上传图片
     * @param request
     * @return
     */
    public static UploadImageResultDao compressAndUpload(ImageUploadRequest request) {
        UploadImageResultDao resultDao = null;
        try {
            //压缩
            File compressFile = null;
            // The loop stops at the first attempt that returns a file; a thrown exception or a
            // null result leads to the second try.
            for (int i = 0; i < 2; i++) {//给予两次压缩机会
                try {
                    //进行压缩
                    AbLogUtil.d(TAG, "==压缩图片==");
                    compressFile = Luban.thirdCompress(request.getFile(),
                            MD5Util.getMD5Str(request.getFile().getAbsolutePath()));
                } catch (Exception e) {
                    AbLogUtil.d(TAG, "==图片压缩失败==");
                }
                if (compressFile != null) {//压缩成功
                    AbLogUtil.d(TAG, "==图片压缩成功==");
                    break;
                }
            }

            //压缩成功发压缩文件，压缩失败发原文件
            final File file = compressFile == null ? request.getFile() : compressFile;
            final byte[] fileBytes = fileToByte(file);
            // The MD5 covers exactly the bytes that are sent, whether compressed or original.
            String mac = MD5Util.getMD5Byte(fileBytes);
            // File size and data size both carry the same byte count.
            request.setFilesize(String.valueOf(fileBytes.length));
            request.setDataSize(String.valueOf(fileBytes.length));
            request.setMD5(mac);
            String requestJson = request.toString();
            AbLogUtil.d("job",requestJson);
            // The header below counts UTF-8 bytes, not characters, so two Chinese characters in
            // the JSON add 6 to json-length.
            byte[] jsons = requestJson.getBytes("utf-8");
            byte[] data = concat(jsons, fileBytes);
            HashMap<String, String> tags = new HashMap<String, String>();
            tags.put("json-length", String.valueOf(jsons.length));
            Response response = OkHttpUtil.getInstance().syncPost(Config.HOST,data,tags, ImageUploadRequest.class);
            // For any non-200 reply the body is closed without being read, and the method returns
            // null.
            if (response != null && response.code() == 200) {
                final String json = response.body().string();
                AbLogUtil.d(TAG, json);
                resultDao = JSONUtils.fromJson(json, UploadImageResultDao.class);
            } else if (response != null) {
                response.body().close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultDao;
    }

    /**
     * Reads the whole file into memory in 1000-byte chunks.
     */
    private static byte[] fileToByte(File file) throws Exception {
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
     * Returns a followed by b: if a has 3 bytes and b has 2, the result has 5 bytes with b
     * starting at index 3.
     */
    private static byte[] concat(byte[] a, byte[] b) {
        byte[] c= Arrays.copyOf(a, a.length+b.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }
}
