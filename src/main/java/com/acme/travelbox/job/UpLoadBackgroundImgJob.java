/*
 * Uploads one background image in two POSTs to Config.HOST and reports the outcome as an
 * UploadBackgroundImgResultEvent on the default EventBus. onRun first checks connectivity and then
 * sends the file-id request built by createGetFileIdRequest. From the reply it reads the id in the
 * first list entry and fills the shared mRequest with that id, the file's byte count, single-slice
 * counters and the MD5 of the bytes. The second POST carries the request text followed by the raw
 * file bytes. Every path through onRun posts exactly one event, with state 0 on success and 1
 * otherwise.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.UploadFileBean;
import com.acme.travelbox.bean.request.GetFileIdRequest;
import com.acme.travelbox.bean.request.UploadBackgroundImgRequest;
import com.acme.travelbox.constants.Config;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.dao.UpLoadHeadImgDao;
import com.acme.travelbox.event.UploadBackgroundImgResultEvent;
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

public class UpLoadBackgroundImgJob extends Job {
	/**
	 * Holds the request that onRun fills in before the second POST; createGetFileIdRequest also
	 * reads its file, file name and UID.
	 */
	UploadBackgroundImgRequest mRequest;

	public UpLoadBackgroundImgJob(UploadBackgroundImgRequest mRequestEntry) {
		// The params do not require network, so connectivity is checked instead at the start of
		// onRun.
		super(new Params(Priority.HIGH).addTags(
				"upload_backgroundimg_job_tag"));
		mRequest = mRequestEntry;
	}

	@Override
	public void onAdded() {

	}

	@Override
	public void onRun() throws Throwable {
		UploadBackgroundImgResultEvent mResponseEvent = new UploadBackgroundImgResultEvent();
		// When offline, a failure event carrying the network_error string is posted and the method
		// returns before any HTTP call.
		if (!TravelboxApplication.getAppInstance().isConnected()) {
			mResponseEvent.setState(1);
			mResponseEvent.setMessage(TravelboxApplication.getAppContext()
					.getString(R.string.network_error));
			EventBus.getDefault().post(mResponseEvent);
			return;
		}
		try {
			// The first POST asks the server for a file id, using the request object's toString
			// form as the body.
			Response mGetFildIdResponse = OkHttpUtil.getInstance().syncPost(
					Config.HOST, createGetFileIdRequest().toString(),
					getClass());
			// A null response or any code other than 200 drops to the outer else, which logs the
			// failure, closes the body if there is one and sets state 1.
			if (mGetFildIdResponse != null
					&& mGetFildIdResponse.code() == 200) {
				String strRespond = mGetFildIdResponse.body().string();
				JsonObject object = new JsonParser().parse(strRespond)
						.getAsJsonObject();
				// Only status "0" goes on; a missing status or list, or an empty list, throws, and
				// the catch turns that into state 1.
				if (object.get("status").getAsString().equals("0")) {
					JsonArray array = object.getAsJsonArray("list");
					JsonElement element = array.get(0);
					JsonObject o = element.getAsJsonObject();
					String fileId = o.get("fileid").getAsString();
					// Reads the whole file into memory; the byte count, not File.length(), becomes
					// both the data size and the file size sent below.
					byte[] fileByte = fileToByte(mRequest.getFile());
					// The MD5 is computed over exactly the bytes that will be uploaded.
					String md5 = MD5Util.getMD5Byte(fileByte);
					mRequest.setFileId(fileId);
					mRequest.setDataSize(String.valueOf(fileByte.length));
					mRequest.setFileSize(mRequest.getDataSize());
					// The whole file travels in one slice, so slice number and slice count are
					// both 1.
					mRequest.setSliceno("1");
					mRequest.setSslices("1");
					mRequest.setMD5(md5);
					// The request text is encoded as UTF-8 and placed before the file bytes. For
					// example, 120 bytes of text and a 5000-byte file give a 5120-byte body with
					// json-length 120, which tells the server where the file starts.
					byte[] json = mRequest.toString().getBytes("utf-8");
					byte[] upload = concat(json, fileByte);
					HashMap<String, String> header = new HashMap<String, String>();
					header.put("json-length", String.valueOf(json.length));
					Response mUploadResponse = OkHttpUtil.getInstance()
							.syncPost(Config.HOST, upload, header, getClass());
					if (mUploadResponse != null
							&& mUploadResponse.code() == 200) {
						String strResponse = mUploadResponse.body().string();
						// The reply is parsed into UpLoadHeadImgDao; a null parse result gives
						// state 1 even when the HTTP code is 200.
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
						// Closes the body of a non-200 reply so OkHttp can release its connection.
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
			// Any exception from parsing, file reading or either POST ends here as state 1, and
			// the finally block still posts the event.
			mResponseEvent.setState(1);
			e.printStackTrace();
		} finally {
			EventBus.getDefault().post(mResponseEvent);
		}

	}

	/**
	 * Builds a file-id request for a single file, with name and File.length() size from mRequest,
	 * parent id from its UID, one slice, and type fields "3" and "3".
	 */
	private GetFileIdRequest createGetFileIdRequest() {
		GetFileIdRequest mGetFileIdRequest = new GetFileIdRequest();
		UploadFileBean mFileBean = new UploadFileBean();
		mFileBean.setFileName(mRequest.getFileName());
		mFileBean.setFileSize(String.valueOf(mRequest.getFile().length()));
		mFileBean.setParentId(mRequest.getUID());
		mFileBean.setSlices("1");
		mFileBean.setType0("3");
		mFileBean.setType1("3");
		List<UploadFileBean> mFiles = new ArrayList<UploadFileBean>();
		mFiles.add(mFileBean);
		mGetFileIdRequest.setFiles(mFiles);
		return mGetFileIdRequest;
	}

	@Override
	protected void onCancel() {

	}

	/**
	 * Copies the file into a byte array 1000 bytes at a time, and any I/O error propagates to the
	 * catch in onRun.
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
	 * Returns first followed by second; for lengths 3 and 4 the result holds 7 bytes, with second
	 * starting at index 3.
	 */
	private byte[] concat(byte[] first, byte[] second) {
		byte[] result = Arrays.copyOf(first, first.length + second.length);
		System.arraycopy(second, 0, result, first.length, second.length);
		return result;
	}

}
