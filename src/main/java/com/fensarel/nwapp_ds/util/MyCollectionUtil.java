package com.fensarel.nwapp_ds.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.amap.api.maps.AMap;
import com.fensarel.nwapp_ds.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The user's collection: screenshots of maps and screens, saved as PNG files named after what they
 * show and when, and the documents DownloadUtil downloads, in the app's "collection" folder, and
 * listed by MyCollectionActivity.
 */
public class MyCollectionUtil {

    private static final String TAG = "MyCollectionUtil";

    static File getCollectionDir() {
        File dir = MyApplication.getContext().getExternalFilesDir("collection");
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The saved files, newest first.
     */
    public static List<File> getSdFileList() {
        List<File> list = new ArrayList<>();
        File dir = getCollectionDir();
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            list.addAll(Arrays.asList(files));
            Collections.sort(list, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
        }
        return list;
    }

    /**
     * Saves what the map shows, once the map has drawn its screenshot.
     */
    public static void saveMapScreenShot(final Context context, AMap aMap, final String name) {
        aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap) {
                save(bitmap, name);
            }

            @Override
            public void onMapScreenShot(Bitmap bitmap, int status) {
                // The map reports the same bitmap through both callbacks; it is saved once, above.
            }
        });
    }

    /**
     * Saves what the activity's window shows.
     */
    public static void takeScreenShot(Activity activity, String name) {
        View view = activity.getWindow().getDecorView();
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            ToastUtil.showToast("保存失败");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        save(bitmap, name);
    }

    private static void save(Bitmap bitmap, String name) {
        if (bitmap == null) {
            ToastUtil.showToast("保存失败");
            return;
        }
        File file = new File(getCollectionDir(),
                name.replace('/', '_') + "_" + DateUtils.formatNow("yyyyMMddHHmmss") + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            ToastUtil.showToast("已保存到我的收藏");
        } catch (IOException e) {
            Log.e(TAG, "save " + file + " failed", e);
            file.delete();
            ToastUtil.showToast("保存失败");
        }
    }
}
