/*
 * Turns a picked or captured image Uri into a file path or into a decoded Bitmap.
 */
package com.calverix.hwdj.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.InputStream;

/**
 * 相册/拍照的图片
 */
public class PhotoUtils {

    /**
     * 选中图片的文件路径: file:// 直接取路径, content:// 查 MediaStore 的 DATA 列; 取不到为 null
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String[] projection = {MediaStore.Images.Media.DATA};
            // Only the DATA column is requested. A null cursor, a missing column or an empty
            // cursor all fall through to null, and a non-null cursor is closed on every path.
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                try {
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (index >= 0 && cursor.moveToFirst()) {
                        return cursor.getString(index);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return null;
    }

    /**
     * 读出图片, 失败为 null
     */
    public static Bitmap getBitmapFromUri(Uri uri, Context context) {
        try {
            // Any exception, including a stream that cannot be opened, is logged and gives null.
            // decodeStream itself also returns null for data it cannot decode.
            InputStream in = context.getContentResolver().openInputStream(uri);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            LogUtils.e("PhotoUtils", "getBitmapFromUri " + e.getMessage());
            return null;
        }
    }
}
