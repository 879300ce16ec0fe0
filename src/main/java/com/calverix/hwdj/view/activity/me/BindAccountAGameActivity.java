/*
 * Lets the user enter and save a nickname for game id "1" under one of two account types, chosen
 * by the Integer in the starting intent. initView reads that type, sets the fixed game and region
 * labels, then fetches any saved nickname to prefill the input. The bind button sends the typed
 * nickname in the field for the current type and "0" in the other. On a non-negative status it
 * posts a MessageEvent that BindAccountActivity listens for to reload its rows. Requests are
 * signed as an upper-case MD5 of the query string plus a fixed key.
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

public class BindAccountAGameActivity extends BaseActivity {

    @ViewInject(R.id.tv_game_name)
    private TextView tv_game_name;

    @ViewInject(R.id.tv_game_adress)
    private TextView tv_game_adress;

    @ViewInject(R.id.et_gamenike)
    private EditText et_gamenike;

    @ViewInject(R.id.btn_bind)
    private Button btn_bind;


    /**
     * Set once in initView. In initData, setData and bindgamesnike, 1 selects the first nickname
     * field and any other value selects the second.
     */
    private int gameType;//操作类型  1：微信，2：QQ

    @Override
    protected void initView() {
        super.initView();
        setTitle(R.string.activity_bind_account_agame, R.mipmap.ic_back, this);

        // The starting intent must carry an Integer; BindAccountActivity passes 1 or 2.
        gameType = (Integer) IntentUtil.get().getActvityObj(this);
        LogUtils.e(TAG,"--------gameType------"+gameType);
        initData(gameType);

        if (!StringUtils.isEmptyAndNull(baseApp.userId) && !StringUtils.isEmptyAndNull(baseApp.userPhone)) {
            // The game id is fixed at "1" here and in the bind call.
            getgamesnike(baseApp.userId, baseApp.userPhone, "1");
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
            case R.id.lil_left:
                finish();
                break;
            case R.id.btn_bind:
                if (!StringUtils.isEmptyAndNull(baseApp.userId) && !StringUtils.isEmptyAndNull(baseApp.userPhone)) {
                    bindgamesnike(baseApp.userId, baseApp.userPhone, "1");
                }
                break;

        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bind_account_agame;
    }

    private void bindgamesnike(String userid, String userphone, String gamesid) {
        // The field not being edited is sent as "0". For example, type 2 with input abc sends
        // nikewechat=0 and nikeqq=abc.
        String nikewechat = "0";
        String nikeqq = "0";
        if (gameType == 1) {
            nikewechat = et_gamenike.getText().toString();
            // An empty input stops here with a toast, and no request is sent.
            if (StringUtils.isEmptyAndNull(nikewechat)) {
                ToastUtils.showShortMessage(this, "请输入您的游戏昵称");
                return;
            }
        } else {
            nikeqq = et_gamenike.getText().toString();
            if (StringUtils.isEmptyAndNull(nikeqq)) {
                ToastUtils.showShortMessage(this, "请输入您的游戏昵称");
                return;
            }
        }

        // The signed text must list the same values, in this order, as the arguments passed to
        // bindgamesnike below.
        String params = "action=bindgamesnike&userid=" + userid + "&userphone=" + userphone
                + "&gamesid=" + gamesid + "&nikewechat=" + nikewechat
                + "&nikeqq=" + nikeqq;
        // 签名 = 参数串 + 密钥
        String sign = params + "SIGN_KEY_PLACEHOLDER";
        LogUtils.e(TAG, "send======" + params);
        String sing_md5 = Md5Util.md5(sign);
        RetrofitPresenter.request(RetrofitPresenter.createApi(MineInfoService.class).

                bindgamesnike("bindgamesnike", userid, userphone, gamesid, nikewechat, nikeqq, sing_md5.toUpperCase()), new RetrofitPresenter.IResponseListener<BaseResponse<Object>>() {
            @Override
            public void onSuccess(BaseResponse<Object> userInfoEntity) {
                ProgressDialogUtil.dismissProgressDialog();
                if (userInfoEntity.status >= 0) {

                    // The server's own message is shown on both outcomes, and this screen stays
                    // open after a successful bind.
                    ToastUtils.showShortMessage(BindAccountAGameActivity.this, userInfoEntity.msg);
                    // BindAccountActivity matches this exact string to reload the nicknames for
                    // both games.
                    EventBus.getDefault().post(new MessageEvent("REQUEST_CODE_BIND_GAME_ACTIVITY"));
                } else {
                    ToastUtils.showShortMessage(BindAccountAGameActivity.this, userInfoEntity.msg);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                ProgressDialogUtil.dismissProgressDialog();
                ToastUtils.showShortMessage(BindAccountAGameActivity.this, errorMsg);

            }


        });
    }

    /**
     * The game name is fixed; only the region label follows gameType.
     */
    private void initData(int gameType) {
        tv_game_name.setText("和平精英");
        if (gameType == 1) {
            tv_game_adress.setText("微信区");
        } else {
            tv_game_adress.setText("QQ区");
        }

    }

    private void getgamesnike(String userid, String userphone, String gamesid) {

        String params = "action=getgamesnike&userid=" + userid + "&userphone=" + userphone
                + "&gamesid=" + gamesid;
        // 签名 = 参数串 + 密钥
        String sign = params + "SIGN_KEY_PLACEHOLDER";
        LogUtils.e(TAG, "send======" + params);
        String sing_md5 = Md5Util.md5(sign);
        RetrofitPresenter.request(RetrofitPresenter.createApi(MineInfoService.class).

                getgamesnike("getgamesnike", userid, userphone, gamesid, sing_md5.toUpperCase()), new RetrofitPresenter.IResponseListener<BaseResponse<ArrayList<GamesNikeEntity>>>() {
            @Override
            public void onSuccess(BaseResponse<ArrayList<GamesNikeEntity>> userInfoEntity) {
                ProgressDialogUtil.dismissProgressDialog();
                // A negative status or a failed request leaves the input as it was, with no
                // message.
                if (userInfoEntity.status >= 0) {
                    //有数据也有可能没数据
                    if (userInfoEntity.data != null && userInfoEntity.data.size() > 0) {
                        // Only the first entry is used, and gameType decides which of its two
                        // nicknames fills the input.
                        setData(userInfoEntity.getData().get(0));
                    }
                }
            }

            @Override
            public void onFail(String errorMsg) {
                ProgressDialogUtil.dismissProgressDialog();
            }


        });
    }

    private void setData(GamesNikeEntity gamesNikeEntity) {
        if (gameType == 1) {
            et_gamenike.setText(gamesNikeEntity.nikewechat);
        } else {
            et_gamenike.setText(gamesNikeEntity.nikeqq);
        }
    }


}
