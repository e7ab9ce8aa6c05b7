/*
 * Wraps one shared OkHttpClient for synchronous and queued JSON POSTs, with optional gzip bodies,
 * headers and cancel tags. Synchronous calls return the Response directly, while every queued call
 * wraps its ResultCallback in OkHttpCallBack. On an OkHttp worker thread that callback turns the
 * body into an Object[] through onHandleData. sendMsg then hands the result to the static
 * main-looper UIHandler, which calls onSucc or onFail on the UI thread. The gzip key header marks
 * compressed bodies in both directions.
 */
package com.acme.travelbox.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.acme.travelbox.util.StrUtil;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class OkHttpUtil {
    //gzip标识头
    private static final String HEADER_GZIP_KEY = "isayigozip";
    /**
     * A request with a compressed body carries this header pair, and onResponse unzips a response
     * body only when the response carries the same pair.
     */
    private static final String HEADER_GZIP_VALUE = "gzip";

    /**
     * Used as Message.what and as element 0 of the array onHandleData returns; UIHandler acts on
     * no other values.
     */
    public static final int OKHTTP_DATA_FAIL = 0;
    public static final int OKHTTP_DATA_SUCC = 1;

    /**
     * All three timeouts are in seconds and are applied in the constructor.
     */
    private static final int CONNECT_TIMEOUT = 30; //连接超时时间
    private static final int READ_TIMEOUT = 30; //读取超时时间
    private static final int WRITE_TIMEOUT = 30; //写入超时时间

    /**
     * Sent as the content type for every body, the gzip-compressed ones included.
     */
    public static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * volatile makes the double-checked read in getInstance see a fully built instance.
     */
    private static volatile OkHttpUtil mOkHttpUtil = null; //单例
    private OkHttpClient mOkHttpClient = null;
    /**
     * Created with the main looper, so messages sent from any thread are handled on the UI thread.
     */
    private static Handler mUIHandler = new UIHandler(Looper.getMainLooper());

    /**
     * 设置超时时间
     */
    private OkHttpUtil() {
        mOkHttpClient = new OkHttpClient();
        mOkHttpClient.setConnectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);
        mOkHttpClient.setReadTimeout(READ_TIMEOUT, TimeUnit.SECONDS);
        mOkHttpClient.setWriteTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS);
    }

    /**
     * 双重校验锁定实现单例模式
     * @return
     */
    public static OkHttpUtil getInstance() {
        // The first check skips locking once the instance exists; the second, under the class
        // lock, stops two threads that both saw null from each building a client.
        if (null == mOkHttpUtil) {
            synchronized (OkHttpUtil.class) {
                if (null == mOkHttpUtil) {
                    mOkHttpUtil = new OkHttpUtil();
                }
            }
        }

        return mOkHttpUtil;
    }

    //创建Call
    public synchronized Call buildCall(String url) {
        Request request = new Request.Builder().url(url).build();
        return mOkHttpClient.newCall(request);
    }

    //创建Call
    public synchronized Call buildCall(Request request) {
        return mOkHttpClient.newCall(request);
    }

    //同步执行
    public synchronized Response execute(String url) throws IOException {
        // Being synchronized, this holds the instance lock for the whole round trip, so other
        // synchronized calls on the singleton wait for it; IOException reaches the caller.
        Request request = new Request.Builder().url(url).build();
        return mOkHttpClient.newCall(request).execute();
    }

    //通过tag同步执行
    public synchronized Response execute(String url, Object tag) throws IOException {
        Request.Builder reqBuilder = new Request.Builder().url(url);
        if(tag != null) {
            reqBuilder.tag(tag);
        }
        return mOkHttpClient.newCall(reqBuilder.build()).execute();
    }

    //同步Post请求
    public Response syncPost(String url, String postBody) {
        // These convenience overloads all end in the four-argument version, passing null for
        // whatever they omit.
        return syncPost(url, postBody, null);
    }

    //同步Post请求
    public Response syncPost(String url, String postBody, Object tag) {
        return syncPost(url, postBody, null, tag);
    }

    //带请求头的同步Post请求
    public Response syncPost(String url, String postBody, Map<String, String> headers) {
        return syncPost(url, postBody, headers, null);
    }

    //带请求头和tag的同步Post请求
    public Response syncPost(String url, String postBody, Map<String, String> headers, Object tag) {
        // Unlike execute, this overload is not synchronized and swallows IOException, returning
        // null, so callers must check for null before reading the response.
        Response response = null;
        RequestBody body = RequestBody.create(MEDIA_TYPE, postBody);
        Request.Builder reqBuilder = new Request.Builder().url(url).post(body);
        // header() replaces any earlier value for the same name, so each map key yields exactly
        // one header.
        if(headers != null) {
            for(Map.Entry<String, String> entry : headers.entrySet()) {
                reqBuilder.header(entry.getKey(), entry.getValue());
            }
        }
        if(tag != null) {
            reqBuilder.tag(tag);
        }
        try {
            response = mOkHttpClient.newCall(reqBuilder.build()).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    //发送字节流的同步请求
    public synchronized Response syncPost(String url, byte[] postBody, Map<String, String> headers, Object tag) {
        // Same as the String version but sends raw bytes, and being synchronized it blocks other
        // synchronized calls for the full request.
        Response response = null;
        RequestBody body = RequestBody.create(MEDIA_TYPE, postBody);
        Request.Builder reqBuilder = new Request.Builder().url(url).post(body);
        if(headers != null) {
            for(Map.Entry<String, String> entry : headers.entrySet()) {
                reqBuilder.header(entry.getKey(), entry.getValue());
            }
        }
        if(tag != null) {
            reqBuilder.tag(tag);
        }
        try {
            response = mOkHttpClient.newCall(reqBuilder.build()).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }


    //异步执行
    public synchronized Call enqueue(String url, String postBody, ResultCallback resultCallback) {
        // Returns the Call so the caller can cancel it through cancelRequest(Call); the result
        // arrives later through the callback on the UI thread.
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(MEDIA_TYPE, postBody)).build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpCallBack(resultCallback));
        return call;
    }

    //异步执行
    public synchronized void enqueue(String url, String postBody, Object tag, ResultCallback resultCallback) {
        // Returns nothing, so this request can only be cancelled by its tag.
        Request.Builder reqBuilder = new Request.Builder()
                .url(url)
                .post(RequestBody.create(MEDIA_TYPE, postBody));
        if(tag != null) {
            reqBuilder.tag(tag);
        }
        Call call = mOkHttpClient.newCall(reqBuilder.build());
        call.enqueue(new OkHttpCallBack(resultCallback));
    }

    //异步执行
    public synchronized Call enqueue(String url, String postBody, Map<String, String> headers, ResultCallback resultCallback) {
        Request.Builder reqBuilder = new Request.Builder()
                .url(url)
                .post(RequestBody.create(MEDIA_TYPE, postBody));
        // headers is iterated without a null check here, so callers must pass a map, possibly
        // empty.
        for(Map.Entry<String, String> entry : headers.entrySet()) {
            reqBuilder.header(entry.getKey(), entry.getValue());
        }
        Call call = mOkHttpClient.newCall(reqBuilder.build());
        call.enqueue(new OkHttpCallBack(resultCallback));
        return call;
    }

    //异步执行
    public synchronized void enqueue(String url, String postBody, Map<String, String> headers, Object tag, ResultCallback resultCallback) {
        Request.Builder reqBuilder = new Request.Builder()
                .url(url)
                .post(RequestBody.create(MEDIA_TYPE, postBody));
        for(Map.Entry<String, String> entry : headers.entrySet()) {
            reqBuilder.header(entry.getKey(), entry.getValue());
        }
        if(tag != null) {
            reqBuilder.tag(tag);
        }
        Call call = mOkHttpClient.newCall(reqBuilder.build());
        call.enqueue(new OkHttpCallBack(resultCallback));
    }

    /**
     * 异步执行
     * @param url
     * @param postBody
     * @param headers
     * @param resultCallback
     * @return
     */
    public synchronized Call gzipEnqueue(String url, String postBody, Map<String, String> headers, ResultCallback resultCallback) {
        Request.Builder reqBuilder = null;
        try {
            // StrUtil.gZip compresses the JSON text; the gzip header is set before the caller's
            // headers, so a caller header with the same name would replace it.
            reqBuilder = new Request.Builder().url(url)
                    .post(RequestBody.create(MEDIA_TYPE, StrUtil.gZip(postBody)))
                    .header(HEADER_GZIP_KEY, HEADER_GZIP_VALUE);
        } catch (IOException e) {
            e.printStackTrace();
        }
        for(Map.Entry<String, String> entry : headers.entrySet()) {
            reqBuilder.header(entry.getKey(), entry.getValue());
        }
        Call call = mOkHttpClient.newCall(reqBuilder.build());
        call.enqueue(new OkHttpCallBack(resultCallback));
        return call;
    }

    /**
     * 异步执行
     * @param url
     * @param postBody
     * @param headers
     * @param resultCallback
     */
    public synchronized void gzipEnqueue(String url, String postBody, Map<String, String> headers, Object tag, ResultCallback resultCallback) {
        Request.Builder reqBuilder = null;
        try {
            reqBuilder = new Request.Builder().url(url)
                    .post(RequestBody.create(MEDIA_TYPE, StrUtil.gZip(postBody)))
                    .header(HEADER_GZIP_KEY, HEADER_GZIP_VALUE);
        } catch (IOException e) {
            e.printStackTrace();
        }
        for(Map.Entry<String, String> entry : headers.entrySet()) {
            reqBuilder.header(entry.getKey(), entry.getValue());
        }
        if(reqBuilder != null && tag != null) {
            reqBuilder.tag(tag);
        }
        Request request = reqBuilder.build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new OkHttpCallBack(resultCallback));
    }


    /**
     * 异步执行
     * @param url
     * @param postBody
     * @param resultCallback
     */
    public synchronized void gzipEnqueue(String url, String postBody, Object tag, ResultCallback resultCallback) {
        Request.Builder reqBuilder = null;
        try {
            reqBuilder = new Request.Builder().url(url)
                    .post(RequestBody.create(MEDIA_TYPE, StrUtil.gZip(postBody)))
                    .header(HEADER_GZIP_KEY, HEADER_GZIP_VALUE);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(reqBuilder != null && tag != null) {
            reqBuilder.tag(tag);
        }
        Call call = mOkHttpClient.newCall(reqBuilder.build());
        call.enqueue(new OkHttpCallBack(resultCallback));
    }

    /**
     * 异步执行
     * @param url
     * @param postBody
     * @param resultCallback
     */
    public synchronized Call gzipEnqueue(String url, String postBody, ResultCallback resultCallback) {
        Call call = null;
        try {
            // Building and enqueuing both sit inside the try, so if compression throws, nothing is
            // sent and the method returns null.
            Request request = new Request.Builder().url(url)
                    .post(RequestBody.create(MEDIA_TYPE, StrUtil.gZip(postBody)))
                    .header(HEADER_GZIP_KEY, HEADER_GZIP_VALUE)
                    .build();
            call = mOkHttpClient.newCall(request);
            call.enqueue(new OkHttpCallBack(resultCallback));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * 取消请求
     * @param call
     */
    public void cancelRequest(Call call) {
        // Null is ignored, and a call that is already cancelled is left alone.
        if(call != null) {
            if(!call.isCanceled()) {
                call.cancel();
            }
        }
    }

    /**
     * 通过标签取消请求
     * @param tag
     */
    public void cancelRequest(Object tag) {
        // Cancels every call on this client that was built with the same tag.
        if(tag != null) {
            mOkHttpClient.cancel(tag);
        }
    }

    /**
     * Every caller passes an Object[] of {data, callback}, which the cast in UIHandler depends on.
     */
    private void sendMsg(int what, Object obj) {
        Message msg = mUIHandler.obtainMessage(what, obj);
        if(msg != null) {
            msg.sendToTarget();
        }
    }

    private static class UIHandler extends Handler {
        public UIHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // msg.obj is always the two-element {data, callback} array from sendMsg; the length
            // check guards the cast of index 1 to ResultCallback.
            Object[] obj = (Object[])msg.obj;
            // Any what value other than success or failure is dropped, so the callback then gets
            // neither call.
            switch (msg.what) {
                case OKHTTP_DATA_SUCC:
                    if(obj.length > 1) {
                        ResultCallback resultCallback = (ResultCallback) obj[1];
                        if(resultCallback != null) {
                            resultCallback.onSucc(obj[0]);
                        }
                    }
                    break;
                case OKHTTP_DATA_FAIL:
                    if(obj.length > 1) {
                        ResultCallback resultCallback = (ResultCallback) obj[1];
                        if(resultCallback != null) {
                            resultCallback.onFail();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 异步回调
     */
    public class OkHttpCallBack implements com.squareup.okhttp.Callback {
        /**
         * May be null; then onResponse and onFailure send no message at all.
         */
        private ResultCallback mResultCallback = null;

        public OkHttpCallBack(ResultCallback resultCallback) {
            mResultCallback = resultCallback;
        }

        /**
         * 请求成功
         *
         * @param res
         * @throws IOException
         */
        @Override
        public void onResponse(Response res) throws IOException {
            // Default result {FAIL, null}, used as is when the response status is not successful.
            Object[] resObj = new Object[]{ OKHTTP_DATA_FAIL, null };
            if(res.isSuccessful() && mResultCallback != null) {
                if(!StrUtil.isEmpty(res.header(HEADER_GZIP_KEY)) && res.header(HEADER_GZIP_KEY).equals(HEADER_GZIP_VALUE)) {
                    // onHandleData runs here on the OkHttp worker thread, not the UI thread, so it
                    // may parse the body but must not touch views.
                    resObj = mResultCallback.onHandleData(StrUtil.unGzip(res.body().bytes()));
                } else {
                    resObj = mResultCallback.onHandleData(res.body().string());
                }
                // onHandleData must return an array whose element 0 is an Integer code and element
                // 1 the data, and a null return counts as failure. Example: {OKHTTP_DATA_SUCC,
                // list} makes UIHandler call onSucc(list).
                if(resObj != null) {
                    sendMsg((int)resObj[0], new Object[]{resObj[1], mResultCallback});
                } else {
                    sendMsg(OKHTTP_DATA_FAIL, new Object[]{null, mResultCallback});
                }
            } else if(mResultCallback != null) {
                sendMsg((int)resObj[0], new Object[]{resObj[1], mResultCallback});
            }
            // The body is closed on every path once it has been handled; with a null callback
            // nothing is read or sent.
            res.body().close();
        }

        /**
         * 请求失败
         *
         * @param req
         * @param ioException
         */
        @Override
        public void onFailure(Request req, IOException ioException) {
            // Transport failures reach onFail on the UI thread, with no data.
            if(mResultCallback != null) {
                sendMsg(OKHTTP_DATA_FAIL, new Object[]{null, mResultCallback});
            }
        }
    }

    /**
     * onHandleData runs first, off the UI thread, and its result decides whether onSucc or onFail
     * follows on the UI thread.
     */
    public interface ResultCallback {
        //成功
        void onSucc(Object data);
        //失败
        void onFail();
        //响应回调后处理数据
        Object[] onHandleData(String data);
    }
}
