/*
 * Collects a bank card number, a bank name and a holder name, then binds the card for the
 * signed-in user. The bank name is not typed: tapping the bank row opens a single-choice dialog
 * over CommonConstants.mGetCard, and the chosen entry is written into the name view. The bind
 * button validates the three inputs in order, shows a progress dialog and sends a signed
 * bindbankinfo request. On success it posts "REQUEST_CODE_BIND_ACTIVITY" on EventBus, which
 * GatheringMoneyActivity uses to reload the card. One RadioBankOnClick instance is shared across
 * every opening of the dialog, so the last choice stays checked.
 */
package com.calverix.hwdj.view.activity.me;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverix.hwdj.R;
import com.calverix.hwdj.base.BaseActivity;
import com.calverix.hwdj.base.BaseResponse;
import com.calverix.hwdj.constant.CommonConstants;
import com.calverix.hwdj.mvp.model.MessageEvent;
import com.calverix.hwdj.mvp.presenter.RetrofitPresenter;
import com.calverix.hwdj.mvp.presenter.service.MineInfoService;
import com.calverix.hwdj.utils.LogUtils;
import com.calverix.hwdj.utils.Md5Util;
import com.calverix.hwdj.utils.ProgressDialogUtil;
import com.calverix.hwdj.utils.StringUtils;

import de.greenrobot.event.EventBus;

import org.xutils.view.annotation.ViewInject;

/**
 * 绑定银行卡
 */
public class BindBarkActivity extends BaseActivity {


    @ViewInject(R.id.et_bank_card)
    private EditText et_bank_card;

    @ViewInject(R.id.btn_bind)
    private Button btn_bind;

    /**
     * Filled only by the bank picker dialog, never typed by the user.
     */
    @ViewInject(R.id.et_bank_name)
    private TextView et_bank_name;
    @ViewInject(R.id.et_bank_card_name)
    private EditText et_bank_card_name;

    @ViewInject(R.id.rlt_bind_card_bank)
    private RelativeLayout rlt_bind_card_bank;

    /**
     * Reassigned to the list of the most recently built bank dialog each time the picker opens.
     */
    private ListView areaListView;
    /**
     * Bank names loaded in initView; the picker's selected index points into this array.
     */
    private String[] areas;
    /**
     * Created once with index 0 so the first bank is pre-checked on the first opening, and reused
     * so later openings pre-check the last pick.
     */
    private RadioBankOnClick OnBankClick = new RadioBankOnClick(0);
    /**
     * The three request inputs are filled in onClick just before bindbankinfo reads them from
     * these fields.
     */
    private String bank_number;
    private String bank_user_name;
    private String bank_name;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bind_bark;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(R.string.bind_card, R.mipmap.ic_back, this);
        areas = CommonConstants.mGetCard;
    }

    @Override
    protected void initListener() {
        super.initListener();
        btn_bind.setOnClickListener(this);
        rlt_bind_card_bank.setOnClickListener(new RadioBankClickListener());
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
            case R.id.btn_bind://绑定银行卡
                // Trimmed, so leading and trailing spaces do not count toward the length check
                // below.
                bank_number = et_bank_card.getText().toString().trim();
                if (StringUtils.isEmptyAndNull(bank_number)) {
                    alertShow("您的银行卡号码不能为空");
                    return;
                }
                // Accepts 10 to 20 characters inclusive, so 19 passes and 9 fails; only the length
                // is checked, not whether the characters are digits.
                if (bank_number.length() > 20 || bank_number.length() < 10) {
                    alertShow("请检查您的卡号");
                    return;
                }
                // Stays empty until a bank has been picked, so this check catches a user who
                // skipped the picker.
                bank_name = et_bank_name.getText().toString().trim();
                if (StringUtils.isEmptyAndNull(bank_name)) {
                    alertShow("银行卡名称不能为空");
                    return;
                }
                bank_user_name = et_bank_card_name.getText().toString().trim();
                if (StringUtils.isEmptyAndNull(bank_user_name)) {
                    alertShow("银行卡名称不能为空");
                    return;
                }

                // The progress dialog is shown before the login check, so the else branch
                // dismisses it when the id or phone is missing; otherwise the request callbacks
                // dismiss it.
                ProgressDialogUtil.showProgressDialog(this, "绑定银行卡中......");
                if (!StringUtils.isEmptyAndNull(baseApp.userId) && !StringUtils.isEmptyAndNull(baseApp.userPhone)) {
                    bindbankinfo(baseApp.userId, baseApp.userPhone);
                } else {
                    ProgressDialogUtil.dismissProgressDialog();
                }
                break;


            default:
                break;
        }
    }

    //绑定
    private void bindbankinfo(String userId, String userPhone) {
        // The signature covers these exact values in this order, matching the arguments passed to
        // bindbankinfo below.
        String send ="action=bindbankinfo" + "&userid=" + userId + "&userphone=" + userPhone + "&bankname=" + bank_name+
                "&banknumber=" + bank_number+"&username=" + bank_user_name;
        LogUtils.e(TAG, "send======" + send);
        String resultMd5 = Md5Util.md5(send + "SIGN_SECRET_PLACEHOLDER");
        RetrofitPresenter.request(RetrofitPresenter.<MineInfoService>createApi(MineInfoService.class)
                        .bindbankinfo("bindbankinfo",userId, userPhone,bank_name, bank_number,bank_user_name, resultMd5.toUpperCase()),
                new RetrofitPresenter.IResponseListener<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> result) {
                        ProgressDialogUtil.dismissProgressDialog();
                        if (result.status >= 0) {
                            // Posted before the dialog so a listening withdrawal screen can
                            // re-query the bound card straight away.
                            EventBus.getDefault().post(new MessageEvent("REQUEST_CODE_BIND_ACTIVITY"));//绑定成功刷新列表
                            // Success hands the server message to a base-class helper along with
                            // this activity.
                            alertShowFinsh(result.msg,BindBarkActivity.this);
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

    /**
     * Builds a new single-choice dialog on every tap, pre-checking the index last stored in
     * OnBankClick.
     */
    class RadioBankClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            AlertDialog dialog = new AlertDialog.Builder(BindBarkActivity.this).setTitle("选择所属银行")
                    .setSingleChoiceItems(areas, OnBankClick.getIndex(), OnBankClick).create();

            areaListView = dialog.getListView();
            dialog.show();
        }
    }

    class RadioBankOnClick implements DialogInterface.OnClickListener {
        private int index;

        public RadioBankOnClick(int index) {
            this.index = index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        /**
         * For a single-choice list, whichButton is the tapped row's position. It is stored first
         * so that areas[index] reads the new pick, and dismissing on the tap means no confirm
         * button is needed.
         */
        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            setIndex(whichButton);
            et_bank_name.setText(areas[index]);
            LogUtils.e(TAG, "您已经选择了银行 :" + areas[index]);
            dialog.dismiss();
        }
    }

}
