/*
 * Raw BaseResponseEvent subclass that declares private file id, progress, local path and server
 * path fields.
 */
package com.acme.travelbox.event;

/**
 * 图片上传事件
 */
public class ImageUploadEvent extends BaseResponseEvent{
    private int mFileId;

    private int mProgress;

    private String mLocalPath;

    private String mServerImagePath;
}
