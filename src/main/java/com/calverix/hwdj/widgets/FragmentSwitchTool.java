/*
 * Tab switcher that links the i-th clickable view, the i-th fragment class and the i-th group of
 * selectable views by their position. A click finds the index of the view, then one transaction
 * adds the target fragment the first time, shows it on later visits, and hides every other
 * fragment that exists. After that only the group at the same index is marked selected.
 * setFragments has to be called before the first switch, because it sizes the cache that changeTag
 * reads.
 */
package com.calverix.hwdj.widgets;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部标签切换: 点击第 i 个控件显示第 i 个 Fragment, 并选中第 i 组控件
 */
public class FragmentSwitchTool implements View.OnClickListener {

    private FragmentManager fragmentManager;
    private int containerId;
    /**
     * The empty default means changeTag finds no index and returns if it runs before any views are
     * registered.
     */
    private View[] clickableViews = new View[0];
    private List<View[]> selectedViews = new ArrayList<>();
    private Class<? extends Fragment>[] fragments;
    // 已创建的 Fragment (提交是异步的, 不能只靠 findFragmentByTag)
    private Fragment[] created;

    public FragmentSwitchTool(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    /**
     * This tool becomes each view's click listener and replaces any listener the view had before.
     */
    public void setClickableViews(View... views) {
        this.clickableViews = views;
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    /**
     * 每个标签调用一次, 顺序与 setClickableViews 相同
     */
    public FragmentSwitchTool addSelectedViews(View... views) {
        // The groups are stored in call order, and that order must match setClickableViews because
        // the index alone links a group to its tab.
        selectedViews.add(views);
        return this;
    }

    public void setFragments(Class<? extends Fragment>... fragments) {
        this.fragments = fragments;
        // A new empty cache makes the next switch look up every fragment by tag again.
        this.created = new Fragment[fragments.length];
    }

    @Override
    public void onClick(View v) {
        changeTag(v);
    }

    /**
     * 切换到 clickable 对应的标签
     */
    public void changeTag(View clickable) {
        int index = -1;
        // The loop has no break, so a view registered twice resolves to its last index.
        for (int i = 0; i < clickableViews.length; i++) {
            if (clickableViews[i] == clickable) {
                index = i;
            }
        }
        // A view outside the registered set changes nothing, not even the selected states.
        if (index < 0) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // The class name serves as the fragment tag and as the class to instantiate, so a
            // caller can find a tab's fragment with findFragmentByTag and that class name.
            String tag = fragments[i].getName();
            if (created[i] == null) {
                // The manager is checked for fragments it already holds under this tag but that
                // this new cache does not know yet.
                created[i] = fragmentManager.findFragmentByTag(tag);
            }
            Fragment fragment = created[i];
            if (i == index) {
                if (fragment == null) {
                    // The fragment is made by reflection from the class name, so each fragment
                    // class needs a public no-argument constructor.
                    fragment = Fragment.instantiate(clickable.getContext(), tag);
                    created[i] = fragment;
                    transaction.add(containerId, fragment, tag);
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        // commitAllowingStateLoss lets a switch after the activity has saved its state go ahead
        // instead of throwing, but that change can be lost if the saved state is restored.
        transaction.commitAllowingStateLoss();
        // With three groups and an index of 1, only the views of group 1 end up selected and
        // groups 0 and 2 are cleared.
        for (int i = 0; i < selectedViews.size(); i++) {
            for (View view : selectedViews.get(i)) {
                view.setSelected(i == index);
            }
        }
    }
}
