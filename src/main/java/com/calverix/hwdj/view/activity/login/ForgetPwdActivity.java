/*
 * Lets a user reset the login password by phone number. A tap on the code label requests a
 * verification code from the server, and a Handler runs a 60-second countdown on that label. A tap
 * on the change button checks the form and posts the new password. The code the server returns is
 * kept in fhidentifyCode and must equal the typed code before any reset is sent. isSending and
 * timeCount are shared by the click handler, the network callbacks and the Handler, and noNet and
 * sendCodeFail reset them together.
 */
package com.calverix.hwdj.view.activity.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.calverix.hwdj.R;
import com.calverix.hwdj.base.BaseActivity;
import com.calverix.hwdj.base.BaseResponse;
import com.calverix.hwdj.mvp.model.entity.AuthcodeEntity;
import com.calverix.hwdj.mvp.presenter.RetrofitPresenter;
import com.calverix.hwdj.mvp.presenter.service.LoginService;
import com.calverix.hwdj.utils.LogUtils;
import com.calverix.hwdj.utils.Md5Util;
import com.calverix.hwdj.utils.NetworkUtils;
import com.calverix.hwdj.utils.PhoneNumUtil;
import com.calverix.hwdj.utils.ProgressDialogUtil;
import com.calverix.hwdj.utils.StringUtils;
import com.calverix.hwdj.utils.ToastUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class ForgetPwdActivity extends BaseActivity implements OnItemClickListener {

    @ViewInject(R.id.edt_find_phone)
    private EditText edt_find_phone;
    @ViewInject(R.id.edt_find_auth_code)
    private EditText edt_find_auth_code;
    @ViewInject(R.id.tv_find_auth_code)
    private TextView tv_find_auth_code;
    @ViewInject(R.id.edt_find_pwd)
    private EditText edt_find_pwd;
    @ViewInject(R.id.edt_find_spwd)
    private EditText edt_find_spwd;
    @ViewInject(R.id.btn_change)
    private Button btn_change;
    /**
     * Blocks a second code request while one is pending; set in onClick, cleared by the callbacks,
     * the countdown end, noNet and sendCodeFail.
     */
    private boolean isSending = false;
    private String phone;
    private String identifyCode;
    /**
     * Code number from the last successful send-code response; it stays null until one arrives, so
     * a typed code cannot match before then.
     */
    private String fhidentifyCode;
    /**
     * Seconds left in the countdown; every path that stops or restarts the countdown puts it back
     * to 60.
     */
    private int timeCount = 60;
    private String password;
    private String spassword;


    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Each 1001 message is one tick that shows the value, decrements it and posts
                // itself again one second later. Starting at 60, the label reads "60 s" down to "0
                // s" over 61 ticks, then the else branch runs.
                case 1001:
                    if (timeCount >= 0) {
                        tv_find_auth_code.setText(timeCount + " s");
                        timeCount--;
                        tv_find_auth_code.setEnabled(false);
                        mHandler.sendEmptyMessageDelayed(1001, 1000);
                    } else {
                        isSending = false;
                        timeCount = 60;
                        tv_find_auth_code.setEnabled(true);
                        tv_find_auth_code.setText(R.string.reclick_obtain);
                    }
                    break;
                // Shows a string carried in msg.obj on the code label.
                case 1523:
                    String code = (String) msg.obj;
                    LogUtils.e(TAG, "code = " + code);
                    tv_find_auth_code.setText(code);
                    break;
            }
        }
    };


    @Override
    protected void initView() {
        super.initView();
        setTitle(0,R.mipmap.ic_back,this);
        // Prefills the phone field from the "phone" extra; phone stays null if the extra is
        // absent.
        Intent intent = getIntent();
        if (intent != null) {
            phone = intent.getStringExtra("phone");
            edt_find_phone.setText(phone);
        }
    }

    /**
     * 数据在这里上传
     *
     */

    private void postFindPwd() {
        String action = "userloginpassreset";
        String userphone = phone;
        String userpass = password;
        // The signature is the query-style string of action, phone, password and code in this
        // order plus a fixed suffix, MD5-hashed and sent uppercase; changing the order or names
        // changes the digest.
        String sign = "action=" + action + "&userphone=" + userphone + "&userpass=" + userpass + "&codenumber=" + identifyCode + "YOUR_SIGN_KEY";
        String signEnd = Md5Util.md5(sign);
        LogUtils.e(TAG, "singEnd====大写==" + signEnd.toUpperCase());
        RetrofitPresenter.request(
                RetrofitPresenter.createApi(LoginService.class).postChangeLogin(action, userphone, userpass, signEnd.toUpperCase(), identifyCode),
                new RetrofitPresenter.IResponseListener<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        ProgressDialogUtil.dismissProgressDialog();
                        // Status zero or above counts as success: the server message is toasted
                        // and the screen closes; otherwise the message is shown in an alert.
                        if (response.getStatus() >= 0) {
                            ToastUtils.showShortMessage(ForgetPwdActivity.this, response.getMsg());
                            finish();
                        } else {
                            alertShow("" + response.getMsg());
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        ProgressDialogUtil.dismissProgressDialog();
                        LogUtils.e(TAG, "=========" + error.toString());
                        alertShow("" + error.toString());
                    }
                });
    }

    /**
     * Stops pending ticks and frees isSending; unlike noNet it leaves the label's enabled state
     * untouched and shows the retry text.
     */
    private void sendCodeFail() {
        isSending = false;
        mHandler.removeMessages(1001);

        timeCount = 60;
        tv_find_auth_code.setText(R.string.reclick_obtain);
    }

    /**
     * 验证码获取
     */
    private void checkIdentifyCode() {
        String action = "sendcodetophone";
        String userphonenumber = phone;
        String sign = "action=" + action + "&phonenumber=" + userphonenumber + "YOUR_SIGN_KEY";
        String signEnd = Md5Util.md5(sign);
        LogUtils.e(TAG, "singEnd====大写==" + signEnd.toUpperCase());
        RetrofitPresenter.request(
                RetrofitPresenter.createApi(LoginService.class).postAuthcode(action, userphonenumber, signEnd.toUpperCase()),
                new RetrofitPresenter.IResponseListener<BaseResponse<ArrayList<AuthcodeEntity>>>() {
                    @Override
                    public void onSuccess(BaseResponse<ArrayList<AuthcodeEntity>> response) {
                        ProgressDialogUtil.dismissProgressDialog();
                        if (response.getStatus() >= 0) {
                            // Reads the code from the first data entry; an empty or null data list
                            // raises an exception here instead of reaching the lines below.
                            fhidentifyCode = response.getData().get(0).getCodenumber();
                            alertShow("" + response.getMsg());
                        } else {
                            alertShow("" + response.getMsg());

                        }
                        // Runs for any status. The tick posted here runs only after this callback
                        // returns, so timeCount is already 60 and the first tick replaces the
                        // retry text with "60 s".
                        isSending = false;
                        mHandler.sendEmptyMessage(1001);
                        timeCount=60;
                        tv_find_auth_code.setText(R.string.reclick_obtain);

                    }

                    @Override
                    public void onFail(String error) {
                        ProgressDialogUtil.dismissProgressDialog();
                        LogUtils.e(TAG, "=========" + error.toString());
                        // A failed request gives no countdown, so the user can tap again at once.
                        sendCodeFail();

                    }
                });
    }


    @Override
    protected void onDestroy() {
        // Drops queued ticks so the Handler stops updating the label once the activity is
        // destroyed.
        mHandler.removeMessages(1001);
        super.onDestroy();
    }

    @Override
    protected void initListener() {
        super.initListener();
        tv_find_auth_code.setOnClickListener(this);
        btn_change.setOnClickListener(this);
    }

    /**
     * Full reset after a lost connection: re-enables the label and shows the first-time prompt
     * rather than the retry text.
     */
    private void noNet() {
        isSending = false;
        tv_find_auth_code.setEnabled(true);
        mHandler.removeMessages(1001);

        timeCount = 60;
        tv_find_auth_code.setText(R.string.click_obtain);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Both the left icon and its container close the screen.
            case R.id.lil_left:
            case R.id.iv_left:
                finish();
                break;

            case R.id.tv_find_auth_code:
                if (!NetworkUtils.checkConnectInternet(mContext)) {
                    alertShow(getString(R.string.tv_not_network));
                    noNet();

                    return;
                }

                // The number is re-read at every code request. A later phone check compares the
                // field against this value, which is the number the code went to.
                phone = edt_find_phone.getText().toString();
                if (!PhoneNumUtil.isMobileNumb(phone)) {

                    alertShow(getString(R.string.error_phone));
                    return;
                }
                LogUtils.e(TAG, "phone====" + phone);
                ToastUtils.showShortMessage(this, "获取验证码中...");
                // Taps while a request is pending only show the toast and start nothing.
                if (!isSending) {
                    isSending = true;
                    checkIdentifyCode();
                }
                break;
            case R.id.btn_change:
                if (!NetworkUtils.checkConnectInternet(this)) {
                    noNet();
                    alertShow(getString(R.string.tv_not_network));
                    return;
                }
                // Checks run in order: network, non-empty code, code match, password format, no
                // spaces, confirmation format, no spaces, equal passwords, unchanged phone. The
                // first failure shows an alert and stops.
                identifyCode = edt_find_auth_code.getText().toString().trim();
                if (StringUtils.isEmptyAndNull(identifyCode)) {
                    alertShow("验证码不能为空！");
                    return;
                }
                LogUtils.e(TAG, "---identifyCode------" + identifyCode);
                LogUtils.e(TAG, "--fhidentifyCode-------" + fhidentifyCode);
                if (!identifyCode.equals(fhidentifyCode)) {
                    alertShow("您输入的验证码有误，请重新输入！");
                    return;
                }
                password = edt_find_pwd.getText().toString();

                if (!PhoneNumUtil.isPassword(password)) {
                    ProgressDialogUtil.dismissProgressDialog();
                    alertShow(getString(R.string.error_pwd));
                    return;
                }

                // The space check runs after the format check, and a password with a space clears
                // its field.
                if (password.contains(" ")) {

                    alertShow(getString(R.string.pwd_no_space));
                    edt_find_pwd.setText("");
                    return;
                }

                spassword = edt_find_spwd.getText().toString();

                if (!PhoneNumUtil.isPassword(spassword)) {
                    alertShow(getString(R.string.error_pwd));
                    return;
                }

                if (spassword.contains(" ")) {

                    alertShow(getString(R.string.pwd_no_space));
                    edt_find_spwd.setText("");
                    return;
                }

                if (!password.equals(spassword)) {

                    alertShow(getString(R.string.error_spwd));
                    return;
                }
                // A match with fhidentifyCode means a code request succeeded, and that request had
                // set phone, so phone is not null here.
                if (!phone.equals(edt_find_phone.getText().toString().trim())) {
                    alertShow("您两次输入的手机号码不一致，请重新输入！");
                    return;
                }
                // Both postFindPwd callbacks dismiss this dialog.
                ProgressDialogUtil.showProgressDialog(this, "修改密码中...");
                postFindPwd();
                break;


        }
    }

    @Override
    public void alertShow(String meassage) {
        // One-button alert whose click goes to onItemClick, which is empty, so the button only
        // closes the alert.
        new AlertView("温馨提示", meassage, null, new String[]{"确定"}, null, this, AlertView.Style.Alert, this).show();
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_find_password;
    }

    @Override
    public void onItemClick(Object o, int position) {

    }
}
