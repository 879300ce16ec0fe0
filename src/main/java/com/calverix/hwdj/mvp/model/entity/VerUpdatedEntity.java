/*
 * Holds three public String fields with getters but no setters; because the fields are public,
 * they can still be assigned directly.
 */
package com.calverix.hwdj.mvp.model.entity;

import java.io.Serializable;

public class VerUpdatedEntity implements Serializable {
    public String code;
    public String code_name;
    public String code_up_url;

    @Override
    public String toString() {
        return "VerUpdatedEntity{" +
                "code='" + code + '\'' +
                ", code_name='" + code_name + '\'' +
                ", code_up_url='" + code_up_url + '\'' +
                '}';
    }

    /**
     * Each getter returns its field as it is, which is null if the field was never set.
     */
    public String getCode() {
        return code;
    }

    public String getCode_name() {
        return code_name;
    }

    public String getCode_up_url() {
        return code_up_url;
    }
}
