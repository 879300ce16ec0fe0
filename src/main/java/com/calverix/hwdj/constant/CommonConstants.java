package com.calverix.hwdj.constant;

import android.os.Environment;

/**
 * 公用常量
 */
public class CommonConstants {

    // 应用在外部存储上的文件夹 (更新包也下载到这里)
    public static final String REPORT_FILE_PATH = Environment.getExternalStorageDirectory().getPath() + "/HWDJ/";

    // 当前登录账号
    public static String mLoginAccount = "";

    // 绑定银行卡可选的银行
    public static final String[] mGetCard = {
            "中国工商银行", "中国农业银行", "中国银行", "中国建设银行", "交通银行",
            "中国邮政储蓄银行", "招商银行", "中信银行", "中国光大银行", "华夏银行",
            "中国民生银行", "广发银行", "平安银行", "兴业银行", "浦发银行"
    };
}
