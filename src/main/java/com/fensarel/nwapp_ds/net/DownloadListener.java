package com.fensarel.nwapp_ds.net;

/**
 * Progress of one DownloadUtil download. All methods run on the main thread. onProgress gets the
 * percentage done, 0 to 100.
 */
public interface DownloadListener {

    void onStart();

    void onProgress(int progress);

    void onFinish(String path);

    void onFailure();
}
