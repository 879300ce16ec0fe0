/*
 * Builds the fixed avatar file paths under the app's external storage folder and reads a file
 * fully, either into bytes or into a Base64 string.
 */
package com.calverix.hwdj.utils;

import android.util.Base64;

import com.calverix.hwdj.constant.CommonConstants;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 头像文件
 */
public class AssistUtil {

    /**
     * 裁剪后的头像 (上传的文件)
     */
    public static String getAvatarPath() {
        return CommonConstants.REPORT_FILE_PATH + "avatar.jpg";
    }

    /**
     * 相机拍的原图
     */
    public static String getPhotoAvatarPath() {
        return CommonConstants.REPORT_FILE_PATH + "photo_avatar.jpg";
    }

    /**
     * 读出整个文件
     */
    public static byte[] readStream(String path) throws IOException {
        // The stream is closed in the finally block even when a read throws. Bytes are copied in
        // 4096-byte chunks until read returns -1.
        InputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * 文件的 Base64 (NO_WRAP), 读不了时为 null
     */
    public String fileToBase64(String path) {
        // NO_WRAP leaves out line breaks, so a 3-byte file becomes exactly 4 characters. An
        // IOException is logged and turns into null. The method is not static, so callers need an
        // AssistUtil object.
        try {
            return Base64.encodeToString(readStream(path), Base64.NO_WRAP);
        } catch (IOException e) {
            LogUtils.e("AssistUtil", "fileToBase64 " + e.getMessage());
            return null;
        }
    }
}
