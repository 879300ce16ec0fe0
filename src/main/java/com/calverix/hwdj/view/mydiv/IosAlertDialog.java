/*
 * Reusable alert made from a plain Dialog with a title, a message and two buttons. builder has to
 * run before any other method, because it inflates the layout and creates the dialog and the four
 * views that every later call touches; calling a setter first throws NullPointerException. The
 * setters fill in a part and make it visible, setGone clears all parts and their listeners, and
 * each button click closes the dialog before it runs the caller's listener.
 */
package com.calverix.hwdj.view.mydiv;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.calverix.hwdj.R;

/**
 * 仿 iOS 的提示框：标题、内容、取消/确定两个按钮，只显示设置过的部分
 * 用法：new IosAlertDialog(context).builder() 一次，之后每次 setGone().setTitle(..).setMsg(..)...show()
 */
public class IosAlertDialog {
    private Context context;
    /**
     * This is created only in builder, so show and every button click rely on builder having run.
     */
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_msg;
    private Button btn_neg;
    private Button btn_pos;

    public IosAlertDialog(Context context) {
        this.context = context;
    }

    public IosAlertDialog builder() {
        // The view is inflated without a parent, so only the Dialog decides the layout once
        // setContentView attaches it.
        View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_msg = (TextView) view.findViewById(R.id.txt_msg);
        btn_neg = (Button) view.findViewById(R.id.btn_neg);
        btn_pos = (Button) view.findViewById(R.id.btn_pos);

        dialog = new Dialog(context);
        // This call has to come before setContentView, because Android throws when a window
        // feature is requested after content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        return this;
    }

    /**
     * 隐藏标题、内容和按钮，清掉上一次设置的内容
     */
    public IosAlertDialog setGone() {
        txt_title.setText("");
        txt_title.setVisibility(View.GONE);
        txt_msg.setText("");
        txt_msg.setVisibility(View.GONE);
        // Clearing the listeners means a button left hidden in this use can no longer run an
        // action set by an earlier caller.
        btn_neg.setOnClickListener(null);
        btn_neg.setVisibility(View.GONE);
        btn_pos.setOnClickListener(null);
        btn_pos.setVisibility(View.GONE);
        return this;
    }

    public IosAlertDialog setTitle(String title) {
        txt_title.setText(title);
        txt_title.setVisibility(View.VISIBLE);
        return this;
    }

    public IosAlertDialog setMsg(String msg) {
        txt_msg.setText(msg);
        txt_msg.setVisibility(View.VISIBLE);
        return this;
    }

    public IosAlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        setButton(btn_pos, text, listener);
        return this;
    }

    public IosAlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        setButton(btn_neg, text, listener);
        return this;
    }

    // 点击按钮先关闭提示框，再执行监听
    private void setButton(Button button, String text, final View.OnClickListener listener) {
        button.setText(text);
        // The button is shown only when a label is set, so a one-button alert just leaves the
        // other button hidden.
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so a listener that calls setGone and show again
                // on this same object keeps its new alert on screen instead of having it closed
                // straight away.
                dialog.dismiss();
                // With a null listener the button still works, and its tap only closes the dialog.
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public void show() {
        dialog.show();
    }
}
