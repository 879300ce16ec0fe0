/*
 * Holds two public String fields with no accessors, so callers read and assign imgurl and h5url
 * directly; toString prints both in quotes.
 */
package com.calverix.hwdj.mvp.model.entity;

import java.io.Serializable;

public class HomeBannerEntity implements Serializable {
    public String imgurl;
    public String h5url;

    @Override
    public String toString() {
        return "HomeBannerEntity{" +
                "imgurl='" + imgurl + '\'' +
                ", h5url='" + h5url + '\'' +
                '}';
    }
}
