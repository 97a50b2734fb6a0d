/*
 * Turns a picked image Uri into a file path by handing it to ImageTool. checkDirPath creates the
 * directory, with any missing parents, and returns the same path string so a caller can use it
 * inline.
 */
package com.example.a11860_000.myschool.chart.util;

import android.content.Context;
import android.net.Uri;

import com.example.a11860_000.myschool.utils.multiple.ImageTool;

import java.io.File;

public class FileUtil {
    public static String getRealFilePathFromUri(Context context, Uri uri) {
        return ImageTool.getImageAbsolutePath(context, uri);
    }

    //目录不存在就创建
    public static String checkDirPath(String dirPath) {
        new File(dirPath).mkdirs();
        return dirPath;
    }
}
