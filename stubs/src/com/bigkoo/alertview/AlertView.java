/*
 * Stand-in for com.bigkoo.alertview (the AlertView library), which no package registry serves.
 * A small working replacement compiled with the app: an android.app.AlertDialog with the title,
 * the message and one button per entry (cancel, then destructive, then others), reporting the
 * tapped button's position to the listener (cancel = -1, destructive from 0, others after them).
 */
package com.bigkoo.alertview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class AlertView {

    public enum Style {
        ActionSheet,
        Alert
    }

    public static final int CANCELPOSITION = -1;

    private final AlertDialog dialog;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, final OnItemClickListener onItemClickListener) {
        final List<String> texts = new ArrayList<String>();
        final List<Integer> positions = new ArrayList<Integer>();
        if (cancel != null) {
            texts.add(cancel);
            positions.add(CANCELPOSITION);
        }
        int position = 0;
        if (destructive != null) {
            for (String s : destructive) {
                texts.add(s);
                positions.add(position++);
            }
        }
        if (others != null) {
            for (String s : others) {
                texts.add(s);
                positions.add(position++);
            }
        }

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(style == Style.ActionSheet ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setView(buttons).create();
        for (int i = 0; i < texts.size(); i++) {
            final int itemPosition = positions.get(i);
            Button button = new Button(context);
            button.setText(texts.get(i));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(AlertView.this, itemPosition);
                    }
                }
            });
            buttons.addView(button, new LinearLayout.LayoutParams(
                    style == Style.ActionSheet ? LinearLayout.LayoutParams.MATCH_PARENT : 0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void show() {
        dialog.show();
    }
}
