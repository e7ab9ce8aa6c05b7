/*
 * Uploads one head image using the same two-POST flow as UpLoadBackgroundImgJob and posts an
 * UploadHeadImgResultEvent on the default EventBus. onRun checks connectivity, obtains a file id
 * through createGetFileIdRequest and takes it from the first list entry of the reply. It then
 * stamps mRequest with that id, the byte count, single-slice counters and the MD5, and sends the
 * request text followed by the file bytes. Each path posts exactly one event, with state 0 only
 * when the upload reply parses to a non-null result.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.UploadFileBean;
import com.acme.travelbox.bean.request.GetFileIdRequest;
import com.acme.travelbox.bean.request.UploadHeadImgRequest;
import com.acme.travelbox.constants.Config;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.dao.UpLoadHeadImgDao;
import com.acme.travelbox.event.UploadHeadImgResultEvent;
import com.acme.travelbox.net.OkHttpUtil;
import com.acme.travelbox.util.AbLogUtil;
import com.acme.travelbox.util.JSONUtils;
import com.acme.travelbox.util.MD5Util;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.util.List;

public class UpLoadHeadImgJob extends Job {
	/**
	 * Holds the request filled in during onRun; its file, file name and UID also feed the file-id
	 * request.
	 */
	UploadHeadImgRequest mRequest;

	public UpLoadHeadImgJob(UploadHeadImgRequest mRequestEntry) {
		// This is the same queue tag that SubmitNicknameJob uses, so a queue operation by that tag
		// covers both kinds of job.
		super(new Params(Priority.HIGH).addTags("submit_nickname_job_tag"));
		mRequest = mRequestEntry;
	}

	@Override
	public void onAdded() {

	}

	@Override
	public void onRun() throws Throwable {
		UploadHeadImgResultEvent mResponseEvent = new UploadHeadImgResultEvent();
		// When offline, a failure event with the network_error message is posted and no request is
		// sent.
		if (!TravelboxApplication.getAppInstance().isConnected()) {
			mResponseEvent.setState(1);
			mResponseEvent.setMessage(TravelboxApplication.getAppContext()
					.getString(R.string.network_error));
			EventBus.getDefault().post(mResponseEvent);
			return;
		}
		try {
			// The first POST requests a file id, sending the request object's toString form as the
			// body.
			Response mGetFildIdResponse = OkHttpUtil.getInstance().syncPost(
					Config.HOST, createGetFileIdRequest().toString(),
					getClass());
			// A null response or a code other than 200 goes to the outer else, which logs, closes
			// any body and sets state 1.
			if (mGetFildIdResponse != null
					&& mGetFildIdResponse.code() == 200) {
				String strRespond = mGetFildIdResponse.body().string();
				JsonObject object = new JsonParser().parse(strRespond)
						.getAsJsonObject();
				// Anything other than status "0" gives state 1; a missing field or an empty list
				// throws, and the catch turns that into state 1.
				if (object.get("status").getAsString().equals("0")) {
					JsonArray array = object.getAsJsonArray("list");
					JsonElement element = array.get(0);
					JsonObject o = element.getAsJsonObject();
					String fileId = o.get("fileid").getAsString();
					// Loads the entire file into memory; its byte count is used as both the data
					// size and the file size.
					byte[] fileByte = fileToByte(mRequest.getFile());
					String md5 = MD5Util.getMD5Byte(fileByte);
					mRequest.setFileId(fileId);
					mRequest.setDataSize(String.valueOf(fileByte.length));
					// Head images are always sent whole, as slice 1 of 1.
					mRequest.setFileSize(mRequest.getDataSize());
					mRequest.setSliceno("1");
					mRequest.setSslices("1");
					mRequest.setMD5(md5);
					// The UTF-8 request text comes first and json-length gives its byte count. For
					// example, 90 bytes of text plus a 2000-byte image make a 2090-byte body with
					// json-length 90.
					byte[] json = mRequest.toString().getBytes("utf-8");
					byte[] upload = concat(json, fileByte);
					HashMap<String, String> header = new HashMap<String, String>();
					header.put("json-length", String.valueOf(json.length));
					Response mUploadResponse = OkHttpUtil.getInstance()
							.syncPost(Config.HOST, upload, header, getClass());
					if (mUploadResponse != null
							&& mUploadResponse.code() == 200) {
						String strResponse = mUploadResponse.body().string();
						// A parse result of null yields state 1 even on HTTP 200.
						mResponseEvent.setResponse(JSONUtils.fromJson(
								strResponse, UpLoadHeadImgDao.class));
						if (mResponseEvent.getResponse() != null) {
							mResponseEvent
									.setState(0);
						} else {
							mResponseEvent
									.setState(1);
						}
					} else {
						// Closes the body of a failed upload reply so OkHttp can free its
						// connection.
						if (mUploadResponse != null) {
							mUploadResponse.body().close();
						}
						mResponseEvent
								.setState(1);
					}
				} else {
					mResponseEvent.setState(1);
				}
			} else {
				AbLogUtil.e(getClass(), "请求上传文件文件Id失败");
				if (mGetFildIdResponse != null) {
					mGetFildIdResponse.body().close();
				}
				mResponseEvent.setState(1);
			}
		} catch (Exception e) {
			// Exceptions from parsing, file I/O or either POST become state 1, and the finally
			// block still posts the event.
			mResponseEvent.setState(1);
			e.printStackTrace();
		} finally {
			EventBus.getDefault().post(mResponseEvent);
		}

	}

	/**
	 * Builds the file-id request for a single file with one slice, type fields "3" and "0", the
	 * size from File.length(), and the parent id from mRequest's UID.
	 */
	private GetFileIdRequest createGetFileIdRequest() {
		GetFileIdRequest mGetFileIdRequest = new GetFileIdRequest();
		UploadFileBean mFileBean = new UploadFileBean();
		mFileBean.setFileName(mRequest.getFileName());
		mFileBean.setFileSize(String.valueOf(mRequest.getFile().length()));
		mFileBean.setParentId(mRequest.getUID());
		mFileBean.setSlices("1");
		mFileBean.setType0("3");
		mFileBean.setType1("0");
		List<UploadFileBean> mFiles = new ArrayList<UploadFileBean>();
		mFiles.add(mFileBean);
		mGetFileIdRequest.setFiles(mFiles);
		return mGetFileIdRequest;
	}

	@Override
	protected void onCancel() {

	}

	/**
	 * Buffers the file 1000 bytes at a time into a byte array; read errors propagate to onRun.
	 */
	private byte[] fileToByte(File mFile) throws Exception {
		FileInputStream fis = new FileInputStream(mFile);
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
	 * Appends second after first in a new array, so lengths 3 and 4 give 7 bytes with second
	 * starting at index 3.
	 */
	private byte[] concat(byte[] first, byte[] second) {
		byte[] result = Arrays.copyOf(first, first.length + second.length);
		System.arraycopy(second, 0, result, first.length, second.length);
		return result;
	}

}
