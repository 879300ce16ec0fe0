/*
 * Login screen that validates the phone and password, signs the request with an uppercase MD5 and
 * posts it through RetrofitPresenter. On a successful reply the first returned user is written to
 * the HWDJ_User_Info preferences and to baseApp. MainActivity is then started and this screen
 * finishes. The register and forgot-password links pass the trimmed phone to their screens as the
 * "phone" extra.
 */
package com.calverix.hwdj.view.activity.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calverix.hwdj.R;
import com.calverix.hwdj.base.BaseActivity;
import com.calverix.hwdj.base.BaseResponse;
import com.calverix.hwdj.mvp.model.entity.LoginEntity;
import com.calverix.hwdj.mvp.presenter.RetrofitPresenter;
import com.calverix.hwdj.mvp.presenter.service.LoginService;
import com.calverix.hwdj.utils.LogUtils;
import com.calverix.hwdj.utils.Md5Util;
import com.calverix.hwdj.utils.NetworkUtils;
import com.calverix.hwdj.utils.PhoneNumUtil;
import com.calverix.hwdj.utils.ProgressDialogUtil;
import com.calverix.hwdj.view.activity.MainActivity;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {

    @ViewInject(R.id.edt_login_phone)
    private EditText edtPhone;
    @ViewInject(R.id.edt_login_pwd)
    private EditText edtPassword;
    @ViewInject(R.id.btn_login)
    private Button btnLogin;
    @ViewInject(R.id.tv_login_register)
    private TextView tvRegister;
    @ViewInject(R.id.tv_login_forget)
    private TextView tvForget;

    /**
     * Filled just before login() runs; login reads these fields rather than the text boxes.
     */
    private String phone;
    private String password;
    private String registrationId = "";//推送id 未接入推送

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("登录", R.mipmap.ic_back, this);
    }

    @Override
    protected void initListener() {
        super.initListener();
        btnLogin.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tvForget.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_left:
            case R.id.lil_left://返回键
                finish();
                break;
            case R.id.tv_login_register://注册
                startActivity(new Intent(this, RegisterActivity.class).putExtra("phone", edtPhone.getText().toString().trim()));
                break;
            case R.id.tv_login_forget://忘记密码
                startActivity(new Intent(this, ForgetPwdActivity.class).putExtra("phone", edtPhone.getText().toString().trim()));
                break;
            case R.id.btn_login://登录
                // The checks run in order: network, then phone, then password. Each failure shows
                // an alert and returns before the progress dialog appears.
                if (!NetworkUtils.checkConnectInternet(mContext)) {
                    alertShow(getString(R.string.tv_not_network));
                    return;
                }
                phone = edtPhone.getText().toString().trim();
                // 手机号验证
                if (!PhoneNumUtil.isMobileNumb(phone)) {
                    alertShow(getString(R.string.error_phone));
                    return;
                }
                //验证密码
                password = edtPassword.getText().toString();
                // The password is not trimmed, so a leading or trailing space fails the
                // letters-and-digits check.
                if (!PhoneNumUtil.isPassword(password)) {
                    alertShow(getString(R.string.error_pwd));
                    return;
                }
                ProgressDialogUtil.showProgressDialog(this, "登录中......");
                login();
                break;
        }
    }

    /**
     * 登录方法
     */
    private void login() {
        // The signed string lists the same values passed to postLogin, in the same order, followed
        // by a constant suffix. A change to any parameter needs the same change here.
        String sign = "action=userlogin" + "&userphone=" + phone + "&userpass=" + password
                + "&userlogintype=1" + "&registrationid=" + registrationId + "YOUR_SIGN_SECRET";
        // md5 returns lowercase hex; the uppercase form is the one both logged and sent.
        String signEnd = Md5Util.md5(sign);
        LogUtils.e(TAG, "singEnd====登录大写==" + signEnd.toUpperCase());
        RetrofitPresenter.request(RetrofitPresenter.createApi(LoginService.class).
                postLogin("userlogin", phone, password, "1", registrationId, signEnd.toUpperCase()), new RetrofitPresenter.IResponseListener<BaseResponse<ArrayList<LoginEntity>>>() {
            @Override
            public void onSuccess(BaseResponse<ArrayList<LoginEntity>> response) {
                // The dialog is closed before the result is checked, so it goes away on both
                // outcomes.
                ProgressDialogUtil.dismissProgressDialog();
                // Success needs a status of at least 0 and a non-empty data list, and only the
                // first entry is used.
                if (response.getStatus() >= 0 && response.getData() != null && response.getData().size() > 0) {
                    LoginEntity entity = response.getData().get(0);
                    //保存登录用户 MainActivity 从这里读取
                    getSharedPreferences("HWDJ_User_Info", Context.MODE_PRIVATE).edit()
                            .putString("userId", entity.id).putString("account", entity.userphone).commit();
                    // The same id and phone are also kept in memory on baseApp, and commit has
                    // already written them to the preferences synchronously.
                    baseApp.userId = entity.id;
                    baseApp.userPhone = entity.userphone;
                    //重新打开主页 各个页面加载该用户的数据
                    Intent mIntent = new Intent(LoginActivity.this, MainActivity.class);
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(mIntent);
                    finish();
                } else {
                    // A failed status shows the server's msg to the user.
                    alertShow(response.getMsg());
                }
            }

            @Override
            public void onFail(String error) {
                ProgressDialogUtil.dismissProgressDialog();
                // A transport failure only closes the dialog and logs the error; no alert is
                // shown.
                LogUtils.e(TAG, "=========" + error);
            }
        });
    }
}
