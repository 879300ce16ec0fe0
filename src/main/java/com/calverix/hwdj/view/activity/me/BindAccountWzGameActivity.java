/*
 * Binds the signed-in user's nickname for one game to either the WeChat region or the QQ region.
 * initView reads gameType from IntentUtil: 1 selects the WeChat region and the nikewechat field,
 * and any other value selects the QQ region and nikeqq. On opening, the screen queries the saved
 * nickname with gamesid "2" and puts the first record into the edit box. The bind button sends the
 * typed nickname and sets the other region's field to "0". Both requests sign their query string
 * with the MD5 of that string plus a fixed suffix, in upper case, and a successful bind posts a
 * MessageEvent on EventBus.
 */
package com.calverix.hwdj.view.activity.me;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calverix.hwdj.R;
import com.calverix.hwdj.base.BaseActivity;
import com.calverix.hwdj.base.BaseResponse;
import com.calverix.hwdj.mvp.model.MessageEvent;
import com.calverix.hwdj.mvp.model.entity.me.GamesNikeEntity;
import com.calverix.hwdj.mvp.presenter.RetrofitPresenter;
import com.calverix.hwdj.mvp.presenter.service.MineInfoService;
import com.calverix.hwdj.utils.IntentUtil;
import com.calverix.hwdj.utils.LogUtils;
import com.calverix.hwdj.utils.Md5Util;
import com.calverix.hwdj.utils.ProgressDialogUtil;
import com.calverix.hwdj.utils.StringUtils;
import com.calverix.hwdj.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

/**
 * @描述 王者荣耀窗口
 */
public class BindAccountWzGameActivity extends BaseActivity {



    @ViewInject(R.id.et_gamenike)
    private EditText et_gamenike;
    @ViewInject(R.id.btn_bind)
    private Button btn_bind;
    @ViewInject(R.id.tv_game_name)
    private TextView tv_game_name;

    @ViewInject(R.id.tv_game_adress)
    private TextView tv_game_adress;
    /**
     * Set once in initView and then read by initData, bindgamesnike and setData; 1 means the
     * WeChat region, and anything else means QQ.
     */
    private int gameType;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bind_account_wz_game;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(R.string.activity_bind_account_agame, R.mipmap.ic_back, this);
       // The stored intent object must be an Integer, because the cast unboxes it and a null would
       // throw here.
       gameType=(int)IntentUtil.get().getActvityObj(this);
        LogUtils.e(TAG,"--------gameType------"+gameType);
        // Must run after gameType is assigned, because the region label depends on it.
        initData(gameType);
//查询游戏昵称
     if(!StringUtils.isEmptyAndNull(baseApp.userId)&& !StringUtils.isEmptyAndNull(baseApp.userPhone)){
         getgamesnike(baseApp.userId,baseApp.userPhone,"2");
     }
    }

    @Override
    protected void initListener() {
        super.initListener();
        btn_bind.setOnClickListener(this);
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
            case R.id.btn_bind://绑定
                // Without a user id or phone the tap does nothing, and no message is shown.
                if(! StringUtils.isEmptyAndNull(baseApp.userId)&&!StringUtils.isEmptyAndNull(baseApp.userPhone)) {
                    bindgamesnike(baseApp.userId, baseApp.userPhone, "2");
                }
                break;


            default:
                break;
        }
    }
    //绑定游戏昵称
    private void bindgamesnike(String userId, String userPhone, String gamesId) {
        // The region that is not in use stays "0" so the request always carries both fields; for
        // example, gameType 1 with input "abc" sends nikewechat=abc&nikeqq=0.
        String nike_wechat ="0";
        String nike_qq ="0";
        if(gameType==1){
             nike_wechat = et_gamenike.getText().toString();
            if(StringUtils.isEmptyAndNull(nike_wechat)){
                ToastUtils.showShortMessage(BindAccountWzGameActivity.this, "请输入您的游戏昵称");
                return;
            }
        }else{
          nike_qq = et_gamenike.getText().toString();
            if(StringUtils.isEmptyAndNull(nike_qq)){
                ToastUtils.showShortMessage(BindAccountWzGameActivity.this, "请输入您的游戏昵称");
                return;
            }
        }

        // The signature covers exactly these values in this order, so they must stay in step with
        // the arguments passed to bindgamesnike below.
        String send ="action=bindgamesnike" + "&userid=" + userId + "&userphone=" + userPhone + "&gamesid=" + gamesId+
                "&nikewechat=" + nike_wechat+"&nikeqq=" + nike_qq;
        LogUtils.e(TAG, "send======" + send);
        // The suffix is appended before hashing, and the digest is upper-cased where it is passed
        // to the service.
        String resultMd5 = Md5Util.md5(send + "SIGN_SECRET_PLACEHOLDER");

        RetrofitPresenter.request(RetrofitPresenter.<MineInfoService>createApi(MineInfoService.class)
                        .bindgamesnike("bindgamesnike",userId, userPhone,gamesId, nike_wechat,nike_qq, resultMd5.toUpperCase()),
                new RetrofitPresenter.IResponseListener<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> result) {
                        ProgressDialogUtil.dismissProgressDialog();
                        // Any status of zero or above counts as success; the server message is
                        // shown as a toast either way.
                        if (result.status >= 0) {
                            ToastUtils.showShortMessage(BindAccountWzGameActivity.this, result.msg);
                            // Broadcasts the bind result to any EventBus subscriber that matches
                            // on this message string.
                            EventBus.getDefault().post(new MessageEvent("REQUEST_CODE_BIND_GAME_ACTIVITY"));
                        } else {
                            ToastUtils.showShortMessage(BindAccountWzGameActivity.this, result.msg);
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        ProgressDialogUtil.dismissProgressDialog();
                        ToastUtils.showShortMessage(BindAccountWzGameActivity.this, error);
                    }

                });

    }



    /**
     * The parameter shadows the field but always receives the same value, from initView.
     */
    private void initData(int gameType) {
        tv_game_name.setText("王者荣耀");
if(gameType==1){
    tv_game_adress.setText("微信区");
}else{
    tv_game_adress.setText("QQ区");
}
    }

    private void getgamesnike(String userId, String userPhone, String gamesId) {

        String send ="action=getgamesnike" + "&userid=" + userId + "&userphone=" + userPhone + "&gamesid=" + gamesId;
        LogUtils.e(TAG, "send======" + send);
        String resultMd5 = Md5Util.md5(send + "SIGN_SECRET_PLACEHOLDER");

        RetrofitPresenter.request(RetrofitPresenter.<MineInfoService>createApi(MineInfoService.class)
                        .getgamesnike("getgamesnike",userId, userPhone,gamesId, resultMd5.toUpperCase()),
                new RetrofitPresenter.IResponseListener<BaseResponse<ArrayList<GamesNikeEntity>>>() {
                    @Override
                    public void onSuccess(BaseResponse<ArrayList<GamesNikeEntity>> result) {
                        ProgressDialogUtil.dismissProgressDialog();
                        // Only the first record is used; a negative status, null data or an empty
                        // list leaves the box unchanged and shows nothing, and onFail is silent as
                        // well.
                        if (result.status >= 0 && result.data!=null && result.data.size() > 0) {
                            setData(result.getData().get(0));//赋值
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        ProgressDialogUtil.dismissProgressDialog();
                    }

                });

    }

    /**
     * Chooses the nickname field that matches the current region, so a QQ-region screen never
     * shows the WeChat nickname.
     */
    private void setData(GamesNikeEntity result) {
        if(gameType==1){
            et_gamenike.setText(result.nikewechat);
        }else{
            et_gamenike.setText(result.nikeqq);
        }
    }
}
