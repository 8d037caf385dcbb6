package com.fensarel.nwapp_ds.net;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * The callback of every server call. A 2xx reply with a body goes to onSuccess. A failed call, a
 * non-2xx reply or an empty body goes to onFail. onComplete runs after either. With a Context, a
 * failure is also shown as a toast.
 */
public abstract class DefaultCallBack<T> implements Callback<T> {

    private static final String TAG = "DefaultCallBack";

    private Context mContext;

    public DefaultCallBack() {
    }

    public DefaultCallBack(Context context) {
        this.mContext = context;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        if (response.isSuccessful() && body != null) {
            onSuccess(body);
        } else if (!response.isSuccessful()) {
            onFail(call, new HttpException(response));
        } else {
            onFail(call, new IOException("empty body"));
        }
        onComplete();
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onFail(call, t);
        onComplete();
    }

    protected abstract void onSuccess(T result);

    protected void onFail(Call<T> call, Throwable t) {
        Log.e(TAG, "request failed: " + call.request().url(), t);
        if (mContext != null) {
            Toast.makeText(mContext, "数据请求失败", Toast.LENGTH_SHORT).show();
        }
    }

    protected void onComplete() {
    }
}
