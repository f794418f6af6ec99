// Stand-in for blankj utilcode's CleanUtils: empties the app's internal cache directory.
package com.blankj.utilcode.utils;

import java.io.File;

import com.quadavik.kangaroo.base.MyApplication;

public class CleanUtils {
    private CleanUtils() {
    }

    public static boolean cleanInternalCache() {
        return deleteContents(MyApplication.getInstance().getCacheDir());
    }

    private static boolean deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return true;
        boolean ok = true;
        for (File f : files) {
            if (f.isDirectory()) ok &= deleteContents(f);
            ok &= f.delete();
        }
        return ok;
    }
}
