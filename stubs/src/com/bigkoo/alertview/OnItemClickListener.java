/*
 * Stand-in for com.bigkoo.alertview (the AlertView library), which no package registry serves.
 * A small working replacement compiled with the app.
 */
package com.bigkoo.alertview;

public interface OnItemClickListener {
    /**
     * @param o        the AlertView whose button was tapped
     * @param position the tapped button: -1 cancel, then destructive buttons from 0, then the others
     */
    void onItemClick(Object o, int position);
}
