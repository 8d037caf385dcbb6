package com.fensarel.nwapp_ds.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fensarel.nwapp_ds.net.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a URL into a file, an existing file of that name being replaced: a document into the
 * user's collection (the folder MyCollectionActivity lists), an installation package into the
 * app's external Download folder (getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)), a
 * product into the file its viewer names. The listener is called on the main thread: onStart, onProgress with the percentage
 * done whenever it grows (only when the server sends a length), then onFinish with the file's
 * absolute path, or onFailure when the URL does not parse, the request fails, the reply is not 2xx
 * or writing fails. A download that fails while writing leaves no file behind.
 */
public class DownloadUtil {

    private static final String TAG = "DownloadUtil";

    private static OkHttpClient client;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The context is not needed: the folders come from the app's context or from the caller.
     */
    public DownloadUtil(Context context) {
    }

    /**
     * Downloads a document into the user's collection, saved under fileName.
     */
    public void downloadFile(String url, String fileName, DownloadListener listener) {
        download(url, new File(MyCollectionUtil.getCollectionDir(), fileName), listener);
    }

    /**
     * Downloads an installation package, saved under fileName.
     */
    public void downloadApk(Context context, String url, String fileName, DownloadListener listener) {
        download(url, new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName), listener);
    }

    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /**
     * Downloads url into file.
     */
    public void download(String url, final File file, final DownloadListener listener) {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            Log.e(TAG, "not a URL: " + url);
            listener.onFailure();
            return;
        }
        Request request = new Request.Builder().url(httpUrl).build();
        listener.onStart();
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "download failed: " + call.request().url(), e);
                handler.post(listener::onFailure);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        Log.e(TAG, "download failed: " + response.code() + " " + call.request().url());
                        handler.post(listener::onFailure);
                        return;
                    }
                    writeFile(body, file, listener);
                    handler.post(() -> listener.onFinish(file.getAbsolutePath()));
                } catch (IOException e) {
                    Log.e(TAG, "download failed: " + file, e);
                    file.delete();
                    handler.post(listener::onFailure);
                }
            }
        });
    }

    private void writeFile(ResponseBody body, File file, final DownloadListener listener) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        long total = body.contentLength();
        long done = 0;
        int lastPercent = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                if (total > 0) {
                    final int percent = (int) (done * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        handler.post(() -> listener.onProgress(percent));
                    }
                }
            }
        }
    }
}
