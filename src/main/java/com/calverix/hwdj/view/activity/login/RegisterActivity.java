/*
 * Runs the sign-up screen, where a user enters a phone number, a password twice, an SMS
 * verification code and a referrer code, and accepts the agreement. Tapping the code label checks
 * the network and the number, requests a code, stores the code the server returns and starts a
 * 60-second countdown driven by mHandler messages. Tapping register runs local checks in a fixed
 * order, compares the typed code with the stored one, then posts a signed registration request and
 * closes on success. The text watchers copy each field into the activity's string fields, which
 * the click handlers and request builders then read.
 */
package com.calverix.hwdj.view.activity.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverix.hwdj.R;
import com.calverix.hwdj.base.BaseActivity;
import com.calverix.hwdj.base.BaseResponse;
import com.calverix.hwdj.mvp.model.entity.AuthcodeEntity;
import com.calverix.hwdj.mvp.presenter.RetrofitPresenter;
import com.calverix.hwdj.mvp.presenter.service.LoginService;
import com.calverix.hwdj.utils.IntentUtil;
import com.calverix.hwdj.utils.LogUtils;
import com.calverix.hwdj.utils.Md5Util;
import com.calverix.hwdj.utils.NetworkUtils;
import com.calverix.hwdj.utils.PhoneNumUtil;
import com.calverix.hwdj.utils.ProgressDialogUtil;
import com.calverix.hwdj.utils.StringUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity {
    @ViewInject(R.id.img_user_agree)
    private ImageView imgUserAgree;
    @ViewInject(R.id.tv_user_agreement)
    private TextView tvUserAgreement;
    @ViewInject(R.id.btn_login_privacy)
    private TextView btn_login_privacy;
    @ViewInject(R.id.btn_register)
    private Button btnRegister;
    @ViewInject(R.id.edt_register_phone)
    private EditText edtPhone;
    @ViewInject(R.id.edt_register_pwd)
    private EditText edtPassword;
    @ViewInject(R.id.edt_register_spwd)
    private EditText edtSurePassword;
    @ViewInject(R.id.edt_register_auth_code)
    private EditText etIdentifyCode;
    @ViewInject(R.id.tv_register_auth_code)
    private TextView tvIdentifyCode;
    @ViewInject(R.id.edt_register_referrer)
    private EditText edtReferrer;


    /**
     * Flipped only by taps on the agreement image. Registration is refused while it is false.
     */
    private boolean isAgree = false;// 是否同意协议
    /**
     * Set when a code request starts and cleared after either response, on network failure or when
     * the countdown ends.
     */
    private boolean isSending = false;// 是否正在发送验证码
    private String phone;
    private String identifyCode;//用户输入的验证码
    private String password;
    private String spassword;
    private String mReferrer;
    /**
     * The referrer value as put into the register request and its signature. An empty value
     * becomes "0".
     */
    private String usertopnumber; // 首次传递给服务器的邀请码
    /**
     * Holds the code from the last successful send response. It stays null until then, so
     * registration cannot pass the code comparison before a code has been received.
     */
    private String fhidentifyCode;//返回的验证码

    /**
     * Seconds left before the code label can be tapped again. It is reset to 60 wherever the
     * countdown stops or restarts.
     */
    private int timeCount = 60;


    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Each tick shows the current value, decrements it and reposts itself after one
                // second. Starting at 60, the label shows "60 s" down to "0 s" over 61 ticks. The
                // next tick sees -1 and re-enables the label.
                case 1001:// 发送倒计时
                    if (timeCount >= 0) {
                        tvIdentifyCode.setText(timeCount + " s");
                        timeCount--;
                        tvIdentifyCode.setEnabled(false);
                        mHandler.sendEmptyMessageDelayed(1001, 1000);
                    } else {
                        isSending = false;
                        timeCount = 60;
                        tvIdentifyCode.setEnabled(true);
                        tvIdentifyCode.setText(R.string.reclick_obtain);
                        checkViewsState();
                    }
                    break;
                // Shows a string carried in msg.obj on the code label.
                case 1523:
                    String code = (String) msg.obj;
                    LogUtils.e(TAG, "code = " + code);
                    tvIdentifyCode.setText(code);
                    break;
            }
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // Prefills the phone number handed over by the opening screen. initView writes it into
            // edtPhone.
            phone = intent.getStringExtra("phone");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        //设置标题背景
        setTitle(0, R.mipmap.ic_back, this);
        // 设置文字下划线
        tvUserAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvUserAgreement.getPaint().setAntiAlias(true);
        btn_login_privacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        btn_login_privacy.getPaint().setAntiAlias(true);
        edtPhone.setText(phone);
    }


    @Override
    protected void initListener() {
        super.initListener();
        tvIdentifyCode.setOnClickListener(this);
        btn_login_privacy.setOnClickListener(this);
        tvUserAgreement.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        imgUserAgree.setOnClickListener(this);
        // Each watcher is tagged with the field it mirrors, so one watcher class can serve all
        // four inputs.
        edtPhone.addTextChangedListener(new RegisterTextWatcher(InputField.ACCOUNT));
        edtPassword.addTextChangedListener(new RegisterTextWatcher(InputField.PASSWORD));
        edtSurePassword.addTextChangedListener(new RegisterTextWatcher(InputField.SPASSWORD));
        etIdentifyCode.addTextChangedListener(new RegisterTextWatcher(InputField.IDENTIFY_CODE));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;

            case R.id.lil_left:
                finish();
                break;

            case R.id.btn_login_privacy://用户隐私
                IntentUtil.get().goActivity(RegisterActivity.this, UserPrivacyActivity.class, 1);
                break;
            case R.id.tv_user_agreement:// 用户协议
                IntentUtil.get().goActivityObj(this, UserProtocolActivity.class,1);
                break;
            case R.id.img_user_agree:// 是否同意
                isAgree = !isAgree;
                if (isAgree) {
                    imgUserAgree.setImageResource(R.mipmap.ic_select);
                    LogUtils.e(TAG, "=isAgree= 同意=" + isAgree);
                } else {
                    imgUserAgree.setImageResource(R.mipmap.ic_unselect);
                    LogUtils.e(TAG, "=!isAgree=  不同意=" + isAgree);
                }
                break;
            case R.id.tv_register_auth_code:// 请求验证码
                if (!NetworkUtils.checkConnectInternet(mContext)) {
                    alertShow(getString(R.string.tv_not_network));
                    noNet();
                    return;
                }

                // Reads the number fresh from the input rather than relying on the watcher copy.
                phone = edtPhone.getText().toString();
                // 手机号验证
                if (!PhoneNumUtil.isMobileNumb(phone)) {
                    alertShow(getString(R.string.error_phone));
                    return;
                }

                // The dialog is dismissed in both callbacks of checkIdentifyCode.
                ProgressDialogUtil.showProgressDialog(this, "获取验证码中...");
                LogUtils.e(TAG, "phone====" + phone);
                checkIdentifyCode();
                if (!isSending) {
                    isSending = true;
                }
                break;
            case R.id.btn_register://注册
                if (!NetworkUtils.checkConnectInternet(mContext)) {
                    alertShow(getString(R.string.tv_not_network));
                    noNet();
                    return;
                }

                // 手机号验证
                if (!PhoneNumUtil.isMobileNumb(phone)) {
                    alertShow(getString(R.string.error_phone));
                    return;
                }
                //验证验证码
                identifyCode = etIdentifyCode.getText().toString().trim();
                if (StringUtils.isEmptyAndNull(identifyCode)) {
                    alertShow("请输入验证码！");
                    return;
                }
                //与接口返回的验证码比较
                if (!identifyCode.equals(fhidentifyCode)) {
                    alertShow("验证码不匹配，请重新输入！");
                    return;
                }
                //验证密码
                password = edtPassword.getText().toString();
                if (!PhoneNumUtil.isPassword(password)) {
                    ProgressDialogUtil.dismissProgressDialog();
                    alertShow(getString(R.string.error_pwd));
                    return;
                }
                // The password is rejected if it contains a space, and the field is cleared so the
                // user retypes it. The same rule applies to the confirmation below.
                if (password.contains(" ")) {
                    alertShow(getString(R.string.pwd_no_space));
                    edtPassword.setText("");
                    return;
                }
                //再次验证密码
                spassword = edtSurePassword.getText().toString();
                if (!PhoneNumUtil.isPassword(spassword)) {
                    ProgressDialogUtil.dismissProgressDialog();
                    alertShow(getString(R.string.error_pwd));
                    return;
                }
                if (spassword.contains(" ")) {
                    alertShow(getString(R.string.pwd_no_space));
                    edtSurePassword.setText("");
                    return;
                }
                //验证两次密码是否相同
                if (!password.equals(spassword)) {
                    alertShow(getString(R.string.error_spwd));
                    return;
                }

                mReferrer=edtReferrer.getText().toString().trim();
                // Only emptiness after trimming is checked here. The value is not checked for
                // length or for digits.
                if(StringUtils.isEmpty(mReferrer)){
                    alertShow("请输入6位数字邀请码!");
                    return;
                }
                //判断是否同意服务协议
                if (!isAgree) {
                    alertShow(getString(R.string.agree_first));
                    return;
                }
                LogUtils.e(TAG, "R.id.bt_register");
                ProgressDialogUtil.showProgressDialog(RegisterActivity.this, "注册中......");
                register();
                break;
        }
    }

    /**
     * 没有网络
     */
    private void noNet() {
        // Stops any pending countdown tick and restores the label so a new code request can be
        // made once the connection returns.
        isSending = false;
        tvIdentifyCode.setEnabled(true);
        mHandler.removeMessages(1001);
        timeCount = 60;
        tvIdentifyCode.setText(R.string.click_obtain);

    }

    /**
     * 注册方法
     */
    private void register() {
        // Read again untrimmed from the input, so the signed and posted value keeps any
        // surrounding spaces.
        usertopnumber = edtReferrer.getText().toString();
        if (usertopnumber.equals("") || usertopnumber == null
                || usertopnumber.length() == 0) {
            usertopnumber = "0";
        }
        // The signature covers the same values passed to postRegister, in this order, followed by
        // a constant suffix. Its MD5 is upper-cased before sending. Changing a parameter on one
        // side and not the other makes them disagree.
        String sign = "action=userreginfo" + "&" + "userphone=" + phone
                + "&userpass=" + password + "&usertopnumber="
                + usertopnumber + "&userlogintype=1" + "&codenumber=" + identifyCode + "YOUR_SIGN_SECRET";

        LogUtils.e(TAG, "send===注册===");
        String signEnd = Md5Util.md5(sign);
        LogUtils.e(TAG, "singEnd====注册大写==" + signEnd.toUpperCase());
        RetrofitPresenter.request(RetrofitPresenter.createApi(LoginService.class).
                postRegister("userreginfo", phone, password, usertopnumber, "1", signEnd.toUpperCase(), identifyCode), new RetrofitPresenter.IResponseListener<BaseResponse<Object>>() {
            @Override
            public void onSuccess(BaseResponse<Object> response) {

                ProgressDialogUtil.dismissProgressDialog();

                // A non-negative status counts as success. The server message is shown in both
                // branches, but the screen closes only on success.
                if (response.getStatus() >= 0) {
                    alertShow(response.getMsg() + "");

                    finish();
                } else {
                    alertShow(response.getMsg() + "");
                }
            }

            @Override
            public void onFail(String error) {
                ProgressDialogUtil.dismissProgressDialog();
                // On network or parse failure, the dialog is closed and the error text is shown as
                // is.
                LogUtils.e(TAG, "=========" + error.toString());
                alertShow("" + error.toString());
            }

        });

    }

    /**
     * 发送验证码失败处理
     */
    private void sendCodeFail() {
        // Used when the code request fails. It cancels the countdown and resets it to 60 so the
        // user can retry.
        isSending = false;
        checkViewsState();
        mHandler.removeMessages(1001);
        timeCount = 60;
        tvIdentifyCode.setText(R.string.reclick_obtain);
    }

    /**
     * 校验手机号和密码
     */
    private boolean checkNumAndPwd() {
        // Dismisses any progress dialog before alerting, and returns false on the first failing
        // check: the phone number first, then the password.
        if (!PhoneNumUtil.isMobileNumb(phone)) {
            ProgressDialogUtil.dismissProgressDialog();
            alertShow(getString(R.string.register_phone_invalid));
            return false;
        }
        if (!PhoneNumUtil.isPassword(password)) {
            ProgressDialogUtil.dismissProgressDialog();
            alertShow(getString(R.string.register_pwd_invalid));
            return false;
        }
        return true;
    }

    /**
     * 检查输入状态
     */
    private void checkViewsState() {
        PhoneNumUtil.isMobileNumb(phone);
        PhoneNumUtil.isPassword(password);
        if (!StringUtils.isEmptyAndNull(identifyCode)) {
            identifyCode.length();
        }
    }


    /**
     * Identifies which input a RegisterTextWatcher mirrors.
     */
    enum InputField {
        ACCOUNT,
        PASSWORD,
        SPASSWORD,
        IDENTIFY_CODE;
    }

    class RegisterTextWatcher implements TextWatcher  {

        InputField current = InputField.ACCOUNT;

        public RegisterTextWatcher(InputField current) {
            this.current = current;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Copies the finished text into the matching activity field after every edit, so later
            // reads see the latest input.
            switch (current) {
                case ACCOUNT:
                    phone = s.toString();
                    break;
                case PASSWORD:
                    password = s.toString();
                    break;
                case SPASSWORD:
                    spassword = s.toString();
                    break;
                case IDENTIFY_CODE:
                    identifyCode = s.toString();
                    break;
            }
            checkViewsState();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }


    @Override
    protected void onDestroy() {
        // Drops the pending countdown tick so the handler stops touching this activity's views
        // after it is destroyed.
        mHandler.removeMessages(1001);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * 请求发送验证码
     */
    private void checkIdentifyCode() {
        // The send-code signature is the action and phone number plus the constant suffix, hashed
        // with MD5 and upper-cased like the register signature.
        String sign = "action=sendcodetophone" + "&" + "phonenumber=" + phone + "YOUR_SIGN_SECRET";
        LogUtils.e(TAG, "send======");
        String signEnd = Md5Util.md5(sign);

        RetrofitPresenter.request(RetrofitPresenter.createApi(LoginService.class).
                postAuthcode("sendcodetophone", phone, signEnd.toUpperCase()), new RetrofitPresenter.IResponseListener<BaseResponse<ArrayList<AuthcodeEntity>>>() {
            @Override
            public void onSuccess(BaseResponse<ArrayList<AuthcodeEntity>> response) {
                ProgressDialogUtil.dismissProgressDialog();
                if (response.getStatus() >= 0) {
                    alertShow(response.getMsg() + "");
                    // Takes the code from the first entry of the response data, so a success
                    // response must carry at least one AuthcodeEntity.
                    fhidentifyCode = response.getData().get(0).getCodenumber();
                    // Starts the countdown. The tick it posts replaces the label text set just
                    // below when it runs.
                    mHandler.sendEmptyMessage(1001);
                    timeCount = 60;
                    tvIdentifyCode.setText(R.string.reclick_obtain);
                    //注册用户再次点击获取验证码 手机号不需要修改
                    edtPhone.clearFocus();
                    // Making the phone input non-focusable keeps the number fixed once a code has
                    // been sent to it.
                    edtPhone.setFocusable(false);
                } else {
                    alertShow(response.getMsg() + "");
                }
                // Reached for both positive and negative statuses, so a rejected request also ends
                // the sending state.
                isSending = false;
                checkViewsState();
            }

            @Override
            public void onFail(String error) {
                ProgressDialogUtil.dismissProgressDialog();
                LogUtils.e(TAG, "=========" + error.toString());
                alertShow("" + error.toString());
                // Resets the countdown and label so the user can tap for a new code.
                sendCodeFail();
            }
        });


    }
}
