/*
 * A tab on the main screen, which hands back the Fragment to show.
 */
package com.calverix.hwdj.receiver;

import android.support.v4.app.Fragment;

/**
 * 主界面的标签页
 */
public interface ITabFragment {
    Fragment getFragment();
}
