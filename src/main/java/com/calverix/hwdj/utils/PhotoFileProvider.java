package com.calverix.hwdj.utils;

import android.support.v4.content.FileProvider;

/**
 * 头像拍照/裁剪用的 FileProvider (authority: 包名 + ".provider", 见 MyCenterActivity.parUri)
 */
public class PhotoFileProvider extends FileProvider {
}
