/*
 * Shows which nicknames are bound for two games: game id "1" in the first row pair and "2" in the
 * second, each with one slot per account type. initView registers with EventBus and starts both
 * lookups. getgamesnike fills the first pair through setData and getgamesnike2 fills the second
 * through setData2; the two replies may arrive in either order. Tapping a slot or its icon opens
 * the matching bind screen with type 1 or 2. When that screen posts
 * REQUEST_CODE_BIND_GAME_ACTIVITY, both lookups run again.
 */
package com.calverix.hwdj.view.activity.me;

import android.view.View;
import android.widget.ImageView;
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

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class BindAccountActivity extends BaseActivity {

    /**
     * These are the first game's slots; the wzry-named views below are the second game's.
     */
    @ViewInject(R.id.tv_bind_wx)
    private TextView tv_bind_wx;

    @ViewInject(R.id.tv_bind_qq)
    private TextView tv_bind_qq;

    @ViewInject(R.id.tv_bind_wzry_wx)
    private TextView tv_bind_wzry_wx;

    @ViewInject(R.id.tv_bind_wzry_qq)
    private TextView tv_bind_wzry_qq;


    /**
     * Icons shown next to a slot only while it holds a nickname. iv_1 and iv_2 belong to the first
     * game, iv_21 and iv_22 to the second.
     */
    @ViewInject(R.id.iv_1)
    private ImageView iv_1;

    @ViewInject(R.id.iv_2)
    private ImageView iv_2;

    @ViewInject(R.id.iv_21)
    private ImageView iv_21;

    @ViewInject(R.id.iv_22)
    private ImageView iv_22;


    /**
     * Delivered on the main thread, so it can start requests whose callbacks touch views; any
     * other message text is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMessageEventMainThread(MessageEvent event) {
        LogUtils.e(TAG, "=============" + event.getMessage());
        if ("REQUEST_CODE_BIND_GAME_ACTIVITY".equals(event.getMessage())) {
            // Reloads using the app-wide id and phone, not values carried by the event.
            if (!StringUtils.isEmptyAndNull(baseApp.userId) && !StringUtils.isEmptyAndNull(baseApp.userPhone)) {
                getgamesnike(baseApp.userId, baseApp.userPhone, "1");
                getgamesnike2(baseApp.userId, baseApp.userPhone, "2");
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered check keeps unregister from running when no registration is in place.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initListener() {
        super.initListener();
        tv_bind_wx.setOnClickListener(this);
        tv_bind_qq.setOnClickListener(this);
        iv_1.setOnClickListener(this);
        iv_2.setOnClickListener(this);

        tv_bind_wzry_wx.setOnClickListener(this);
        tv_bind_wzry_qq.setOnClickListener(this);
        iv_21.setOnClickListener(this);
        iv_22.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        // Registration here is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        setTitle(R.string.activity_bind_account, R.mipmap.ic_back, this);
        // Both lookups need an id and a phone; without them every slot keeps its layout state.
        if (!StringUtils.isEmptyAndNull(baseApp.userId) && !StringUtils.isEmptyAndNull(baseApp.userPhone)) {
            getgamesnike(baseApp.userId, baseApp.userPhone, "1");
            getgamesnike2(baseApp.userId, baseApp.userPhone, "2");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_left:
            case R.id.lil_left:
                finish();
                break;
            // The Integer passed becomes gameType on the bind screen: 1 for the first slot, 2 for
            // the second. The first slot's label and its icon have separate cases with the same
            // result.
            case R.id.tv_bind_wx:
                IntentUtil.get().goActivityObj(this, BindAccountAGameActivity.class, 1);
                break;
            case R.id.tv_bind_qq:
            case R.id.iv_2:
                IntentUtil.get().goActivityObj(this, BindAccountAGameActivity.class, 2);
                break;
            case R.id.iv_1:
                IntentUtil.get().goActivityObj(this, BindAccountAGameActivity.class, 1);
                break;

            // Second-game slots open BindAccountWzGameActivity, passing 1 or 2 by slot.
            case R.id.tv_bind_wzry_wx:
            case R.id.iv_21:
                IntentUtil.get().goActivityObj(this, BindAccountWzGameActivity.class, 1);
                break;
            case R.id.tv_bind_wzry_qq:
            case R.id.iv_22:
                IntentUtil.get().goActivityObj(this, BindAccountWzGameActivity.class, 2);
                break;

        }

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bind_account;
    }

    /**
     * Fills the first game's slots. getgamesnike2 sends the same request for the second game and
     * differs only in calling setData2.
     */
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
                // A negative status, empty data or a failure leaves the slots as they were.
                if (userInfoEntity.status >= 0) {
                    //有数据也有可能没数据
                    if (userInfoEntity.data != null && userInfoEntity.data.size() > 0) {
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

    /**
     * Called with game id "2" from both initView and the event handler.
     */
    private void getgamesnike2(String userid, String userphone, String gamesid) {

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
                if (userInfoEntity.status >= 0) {
                    //有数据也有可能没数据
                    if (userInfoEntity.data != null && userInfoEntity.data.size() > 0) {
                        setData2(userInfoEntity.getData().get(0));
                    }
                }
            }

            @Override
            public void onFail(String errorMsg) {
                ProgressDialogUtil.dismissProgressDialog();
            }


        });
    }

    /**
     * A non-empty nickname replaces the slot text, shows the icon and clears the background. An
     * empty or null one shows the yellow tip background and hides the icon with INVISIBLE, which
     * keeps its space. In that case the slot text is left untouched, so a nickname shown earlier
     * stays.
     */
    private void setData(GamesNikeEntity gamesNikeEntity) {
        if (!StringUtils.isEmptyAndNull(gamesNikeEntity.nikewechat)) {
            tv_bind_wx.setText(gamesNikeEntity.nikewechat);
            iv_1.setVisibility(View.VISIBLE);
            tv_bind_wx.setBackgroundColor(getResources().getColor(R.color.transparent));

        } else {
            iv_1.setVisibility(View.INVISIBLE);
            tv_bind_wx.setBackgroundResource(R.drawable.tv_tip_yellow);
        }

        if (!StringUtils.isEmptyAndNull(gamesNikeEntity.nikeqq)) {
            tv_bind_qq.setText(gamesNikeEntity.nikeqq);
            iv_2.setVisibility(View.VISIBLE);
            tv_bind_qq.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else {
            tv_bind_qq.setBackgroundResource(R.drawable.tv_tip_yellow);
            iv_2.setVisibility(View.INVISIBLE);
        }


    }



    /**
     * Same rule as setData, applied to the second game's slots and icons iv_21 and iv_22.
     */
    private void setData2(GamesNikeEntity gamesNikeEntity) {
        if (!StringUtils.isEmptyAndNull(gamesNikeEntity.nikewechat)) {
            tv_bind_wzry_wx.setText(gamesNikeEntity.nikewechat);
            iv_21.setVisibility(View.VISIBLE);
            tv_bind_wzry_wx.setBackgroundColor(getResources().getColor(R.color.transparent));

        } else {
            iv_21.setVisibility(View.INVISIBLE);
            tv_bind_wzry_wx.setBackgroundResource(R.drawable.tv_tip_yellow);
        }

        if (!StringUtils.isEmptyAndNull(gamesNikeEntity.nikeqq)) {
            tv_bind_wzry_qq.setText(gamesNikeEntity.nikeqq);
            iv_22.setVisibility(View.VISIBLE);
            tv_bind_wzry_qq.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else {
            tv_bind_wzry_qq.setBackgroundResource(R.drawable.tv_tip_yellow);
            iv_22.setVisibility(View.INVISIBLE);
        }

    }
}
