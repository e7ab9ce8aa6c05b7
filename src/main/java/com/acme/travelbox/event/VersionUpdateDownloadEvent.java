/*
 * Reports a version-update download: total size, amount downloaded so far, a success flag and a
 * message.
 */
package com.acme.travelbox.event;

/**
 * 版本升级-下载事件
 *
 */
public class VersionUpdateDownloadEvent {
  /**
   * Starts as true, so an event counts as successful unless setIsSucc(false) is called.
   */
  private boolean mIsSucc = true;
  private long mTotalSize;
  private long mDownloadedSize;
  private String mMsg;

  public void setTotalSize(long totalSize) {
    mTotalSize = totalSize;

  }

  public long getTotalSize() {
    return mTotalSize;
  }

  /**
   * Adds to the running amount instead of replacing it. For example, calls with 100 then 50 make
   * getDownloadedSize return 150.
   */
  public void setDownloadedSize(long downloadedSize) {
    this.mDownloadedSize += downloadedSize;

  }

  public long getDownloadedSize() {
    return mDownloadedSize;
  }

  public void setIsSucc(boolean isSucc) {
    this.mIsSucc = isSucc;
  }

  public boolean getIsSucc() {
    return mIsSucc;
  }

  public void setMsg(String msg) {
    this.mMsg = msg;
  }

  public String getMsg() {
    return mMsg;
  }
}
