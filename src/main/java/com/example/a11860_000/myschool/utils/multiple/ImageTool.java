/*
 * Resolves an image Uri to a filesystem path. A file Uri gives its path directly; any other Uri is
 * looked up in the MediaStore DATA column. The result is null when the resolver returns no cursor
 * or no row.
 */
package com.example.a11860_000.myschool.utils.multiple;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class ImageTool {
    //由 content:// 或 file:// 的 Uri 得到图片的文件路径
    public static String getImageAbsolutePath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Index 0 is DATA, the only column in the projection.
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }
}
