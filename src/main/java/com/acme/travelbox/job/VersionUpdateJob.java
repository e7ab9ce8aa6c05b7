/*
 * Downloads an apk from the given URL into a fixed file under the download directory and reports
 * through the event bus. While bytes arrive, a progress event goes out each time the whole
 * percentage changes. After the stream ends, one more event reports the full size. A non-200
 * answer or any exception gives a failure event instead.
 */
package com.acme.travelbox.job;

import com.acme.travelbox.constants.Config;
import com.acme.travelbox.constants.Priority;
import com.acme.travelbox.event.VersionUpdateDownloadEvent;
import com.acme.travelbox.net.OkHttpUtil;
import com.acme.travelbox.util.AbLogUtil;
import com.acme.travelbox.util.FileUtil;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 下载新版本安装包 to Config.DOWNLOAD_ROOT_DIR/travelbox_4.0.2.apk (the name VersionUpdateSuccFragment
 * installs). Posts a VersionUpdateDownloadEvent with the bytes so far each time the percentage
 * grows, the last one with all bytes, or one failed event.
 */
public class VersionUpdateJob extends Job {

    /**
     * Fixed name, so each download overwrites the file left by the previous one.
     */
    public static final String APK_NAME = "travelbox_4.0.2.apk";

    private String mUrl;

    public VersionUpdateJob(String url) {
        super(new Params(Priority.HIGH).requireNetwork().addTags("version_update_job_tag"));
        mUrl = url;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        try {
            Response response = OkHttpUtil.getInstance().execute(mUrl, getClass());
            // Any non-200 answer counts as failure, and the body is closed first so the connection
            // is released.
            if (response == null || response.code() != 200) {
                if (response != null) {
                    response.body().close();
                }
                postFail("下载失败");
                return;
            }
            // contentLength is -1 when the server sends no length; then every percent below is 0
            // and downloaded < total never holds, so no event goes out until the final one.
            long total = response.body().contentLength();
            FileUtil.makeRootDirectory(Config.DOWNLOAD_ROOT_DIR);
            File apk = new File(Config.DOWNLOAD_ROOT_DIR + APK_NAME);
            InputStream in = response.body().byteStream();
            FileOutputStream out;
            // If the file cannot be opened, the input stream is closed here and the rethrown
            // exception reaches the outer catch, which reports failure.
            try {
                out = new FileOutputStream(apk);
            } catch (Exception e) {
                in.close();
                throw e;
            }
            long downloaded = 0;
            int lastPercent = -1;
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    downloaded += n;
                    // Computed in long, so downloaded * 100 cannot overflow. With total 1,000,000,
                    // one 8192-byte read gives percent 0, which differs from the starting -1 and
                    // posts; the next event comes at 10,000 bytes (1%). The downloaded < total
                    // check leaves the last chunk to the final event.
                    int percent = total > 0 ? (int) (downloaded * 100 / total) : 0;
                    if (percent != lastPercent && downloaded < total) {
                        lastPercent = percent;
                        postProgress(total, downloaded);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // A server that gives no length is answered with the size actually read.
            postProgress(total > 0 ? total : downloaded, downloaded);
        } catch (Exception e) {
            AbLogUtil.e(getClass(), "download: " + e.getMessage());
            postFail("下载失败");
        }
    }

    private void postProgress(long total, long downloaded) {
        VersionUpdateDownloadEvent event = new VersionUpdateDownloadEvent();
        event.setTotalSize(total);
        event.setDownloadedSize(downloaded);
        EventBus.getDefault().post(event);
    }

    private void postFail(String msg) {
        VersionUpdateDownloadEvent event = new VersionUpdateDownloadEvent();
        event.setIsSucc(false);
        event.setMsg(msg);
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onCancel() {

    }
}
