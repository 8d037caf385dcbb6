package com.fensarel.nwapp_ds.util;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and removal of the app's cached files.
 */
public class CacheClear {

    /**
     * The total size in bytes of the files under dir.
     */
    public static long getDirSize(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (dir.isFile()) {
            return dir.length();
        }
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                size += getDirSize(file);
            }
        }
        return size;
    }

    /**
     * A byte count for display: under 1 KB in bytes ("0.0Byte", "512.0Byte"), above that in KB,
     * MB, GB or TB with two decimals ("1.50KB").
     */
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return size + "Byte";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return twoDecimals(kiloByte) + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return twoDecimals(megaByte) + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return twoDecimals(gigaByte) + "GB";
        }
        return twoDecimals(teraBytes) + "TB";
    }

    private static String twoDecimals(double value) {
        return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * Deletes the contents of the app's cache, external cache and files directories. Stored
     * settings (SharedPreferences) and databases stay.
     */
    public static void cleanApplicationDataNoSP(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
        deleteContents(context.getFilesDir());
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
