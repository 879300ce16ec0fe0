/*
 * Lets the signed-in user withdraw money. The screen shows the total balance passed in through
 * IntentUtil and loads the first bound bank card with a masked number. The withdraw button checks,
 * in order, that a card is bound, that the balance is positive and that the typed amount parses as
 * a positive number. It then sends a signed sendpay request. The activity registers on EventBus in
 * initView and unregisters in onDestroy; a "REQUEST_CODE_BIND_ACTIVITY" event, posted after a card
 * is bound, re-queries the bank info so the card appears without reopening the screen. Other
 * buttons open the card binding, fund record and withdrawal record screens.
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
import com.calverix.hwdj.mvp.model.entity.me.BankInfoEntity;
import com.calverix.hwdj.mvp.presenter.RetrofitPresenter;
import com.calverix.hwdj.mvp.presenter.service.MineInfoService;
import com.calverix.hwdj.utils.IntentUtil;
import com.calverix.hwdj.utils.LogUtils;
import com.calverix.hwdj.utils.Md5Util;
import com.calverix.hwdj.utils.PrivacyStringUtil;
import com.calverix.hwdj.utils.ProgressDialogUtil;
import com.calverix.hwdj.utils.StringUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

/**
 * @描述 提现
 */
public class GatheringMoneyActivity extends BaseActivity {


    @ViewInject(R.id.tv_bank_list)
    private TextView tv_bank_list;

    @ViewInject(R.id.et_my_menoy)
    private EditText et_my_menoy;//提现金额

    @ViewInject(R.id.btn_bind_card)
    private Button btn_bind_card;//绑定银行卡

    @ViewInject(R.id.btn_get_money)
    private Button btn_get_money;//申请提现
    @ViewInject(R.id.tv_all_money)
    private TextView tv_all_money;//全部
    @ViewInject(R.id.tv_myall_money)
    private TextView tv_myall_money;//我的全部资金
    @ViewInject(R.id.tv_my_money_jmx)
    private TextView tv_my_money_jmx;//资金明细
    @ViewInject(R.id.tv_my_menoy_txmx)
    private TextView tv_my_menoy_txmx;//提现明细
    /**
     * The balance arrives as a string from the intent; it must parse as a float when the withdraw
     * button is tapped.
     */
    private String allMenoy;
    /**
     * The trimmed amount the user typed, stored just before sendpay reads it for both the
     * signature and the request.
     */
    private String paymoney;
    /**
     * Null until getbankinfo returns at least one card, so it works as the "a card is bound" flag
     * for the withdraw check.
     */
    private String bankname;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_gathering_money;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(R.string.bind_money, R.mipmap.ic_back, this);
        // The stored intent object must be a String for this cast to succeed.
        allMenoy=(String)IntentUtil.get().getActvityObj(this);
        LogUtils.e(TAG,"------allMenoy----"+allMenoy);
        tv_myall_money.setText(allMenoy);
        // Registration here is paired with the isRegistered-guarded unregister in onDestroy.
        EventBus.getDefault().register(this);
        if(!StringUtils.isEmptyAndNull(baseApp.userId)&& !StringUtils.isEmptyAndNull(baseApp.userPhone)){
            getbankinfo(baseApp.userId,baseApp.userPhone);
        }

    }

    @Override
    protected void initListener() {
        super.initListener();
        tv_all_money.setOnClickListener(this);
        btn_bind_card.setOnClickListener(this);
        btn_get_money.setOnClickListener(this);
        tv_my_money_jmx.setOnClickListener(this);
        tv_my_menoy_txmx.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * MainThread delivery lets the handler update views and start the request directly.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMessageEventMainThread(MessageEvent event) {
        LogUtils.e("onMessageEventMainThread" + TAG, "=============" + event.getMessage());
        // Only this message string triggers a reload; every other event is logged and ignored.
        if ("REQUEST_CODE_BIND_ACTIVITY".equals(event.getMessage())) {//刷新列表
            if(!StringUtils.isEmptyAndNull(baseApp.userId)&& !StringUtils.isEmptyAndNull(baseApp.userPhone)){
                getbankinfo(baseApp.userId,baseApp.userPhone);
            }
        }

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
            case R.id.tv_all_money:
                // Copies the balance string into the amount box exactly as it was received.
                et_my_menoy.setText(allMenoy);
                break;
            case R.id.btn_bind_card:
                IntentUtil.get().goActivity(GatheringMoneyActivity.this, BindBarkActivity.class);
                break;
            case R.id.btn_get_money:
                if(StringUtils.isEmptyAndNull(bankname)){

                    alertShow("暂无可用银行卡，是否去绑定银行卡？",GatheringMoneyActivity.this,BindBarkActivity.class);
                    return;
                }
                // The comparison is negated so that zero, negative values and NaN are all
                // rejected; for example, "0.00" parses to 0.0f and fails.
                if(!(Float.parseFloat(allMenoy)>0.0f)){
                    alertShow("提现金额必须大于0，才能提现！");
                    return;
                }
                paymoney = et_my_menoy.getText().toString().trim();
                if(StringUtils.isEmptyAndNull(paymoney)) {
                    alertShow("提现金额不能为空！");
                    return;
                }
                // Text that does not parse, such as "abc" or "1.2.3", throws and gets the same
                // message as a non-positive amount.
                try {
                    if(!(Float.parseFloat(paymoney)>0.0f)){
                        alertShow("输入提现金额必须大于0，才能提现！");
                        return;
                    }
                } catch (NumberFormatException e) {
                    alertShow("输入提现金额必须大于0，才能提现！");
                    return;
                }
                // Once this progress dialog is shown, the sendpay callbacks are what dismiss it.
                ProgressDialogUtil.showProgressDialog(this,"提现申请中......");
                if(!StringUtils.isEmptyAndNull(baseApp.userId)&& !StringUtils.isEmptyAndNull(baseApp.userPhone)){
                    sendpay(baseApp.userId,baseApp.userPhone);
                }

                break;
            case R.id.tv_my_money_jmx://资金明细
                IntentUtil.get().goActivity(GatheringMoneyActivity.this, ZijinRecordActivity.class);
                break;
            case R.id.tv_my_menoy_txmx://提现明细
                IntentUtil.get().goActivity(GatheringMoneyActivity.this,TixianRecordActivity.class);
                break;

            default:
                break;
        }
    }
   //查询银行信息
    private void getbankinfo(String userId, String userPhone) {

        String send ="action=getbankinfo" + "&userid=" + userId + "&userphone=" + userPhone;
        LogUtils.e(TAG, "send======" + send);
        String resultMd5 = Md5Util.md5(send + "SIGN_SECRET_PLACEHOLDER");

        RetrofitPresenter.request(RetrofitPresenter.<MineInfoService>createApi(MineInfoService.class)
                        .getbankinfo("getbankinfo",userId, userPhone, resultMd5.toUpperCase()),
                new RetrofitPresenter.IResponseListener<BaseResponse<ArrayList<BankInfoEntity>>>() {
                    @Override
                    public void onSuccess(BaseResponse<ArrayList<BankInfoEntity>> result) {
                        ProgressDialogUtil.dismissProgressDialog();
                        // Only the first card is used; both its name and its display text come
                        // from data.get(0).
                        if (result.status >= 0 && result.data!=null && result.data.size() > 0) {
                            bankname=result.data.get(0).bankname;
                          // Shown as bank name, then the masked card number in parentheses, then a
                          // comma and the holder name.
                          tv_bank_list.setText(result.data.get(0).bankname + "("
                                  + PrivacyStringUtil.maskBankCard(result.data.get(0).banknumber)+ "), "
                                  + result.data.get(0).username);
                        }else{

                            // Reached on a negative status or on null or empty data; the server
                            // message is offered with a prompt to go and bind a card.
                            alertShow(result.msg+", 是否确认绑卡? ",GatheringMoneyActivity.this,BindBarkActivity.class);
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        ProgressDialogUtil.dismissProgressDialog();
                        alertShow(error);
                    }

                });

    }


    //提现申请
    private void sendpay(String userId, String userPhone) {
        // The amount is signed exactly as typed after trimming, so the signed value and the sent
        // value are the same string.
        String send ="action=sendpay" + "&userid=" + userId + "&userphone=" + userPhone + "&paymoney=" + paymoney;
        LogUtils.e(TAG, "send======" + send);
        String resultMd5 = Md5Util.md5(send + "SIGN_SECRET_PLACEHOLDER");

        RetrofitPresenter.request(RetrofitPresenter.<MineInfoService>createApi(MineInfoService.class)
                        .sendpay("sendpay",userId, userPhone,paymoney, resultMd5.toUpperCase()),
                new RetrofitPresenter.IResponseListener<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> result) {
                        ProgressDialogUtil.dismissProgressDialog();
                        if (result.status >= 0) {
                            // On success the helper receives the server message and the withdrawal
                            // record screen class.
                            alertShowFinsh(result.msg,GatheringMoneyActivity.this,TixianRecordActivity.class);
                        } else {
                            alertShow(result.msg);
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        ProgressDialogUtil.dismissProgressDialog();
                        alertShow(error);
                    }

                });

    }
}
