/*
 * Loads a URL into an ImageView with Glide, showing the same placeholder resource while loading
 * and when loading fails.
 */
package com.calverix.hwdj.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片加载 (Glide)
 */
public class ImgUtils {

    /**
     * 加载网络图片, 加载中和失败时显示 placeholder
     */
    public static void setImageGlide(Context context, ImageView imageView, String url, int placeholder) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }
}
