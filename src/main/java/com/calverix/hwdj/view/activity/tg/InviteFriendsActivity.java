/*
 * Invite-friends screen that takes the user's profile entity from the launching intent and shows
 * its username, its id as the invite code, and its avatar loaded from userpach. The shown code
 * sends no request of its own, and the back arrow closes the screen.
 */
package com.calverix.hwdj.view.activity.tg;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverix.hwdj.R;
import com.calverix.hwdj.base.BaseActivity;
import com.calverix.hwdj.mvp.model.entity.MineInfoEntity;
import com.calverix.hwdj.utils.ImgUtils;
import com.calverix.hwdj.utils.IntentUtil;

import org.xutils.view.annotation.ViewInject;

/**
 * 邀请好友 邀请码即用户id
 */
public class InviteFriendsActivity extends BaseActivity {

    @ViewInject(R.id.iv_invite_avatar)
    private ImageView iv_invite_avatar;
    @ViewInject(R.id.tv_invite_name)
    private TextView tv_invite_name;
    @ViewInject(R.id.tv_invite_code)
    private TextView tv_invite_code;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_invite_friends;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("邀请好友", R.mipmap.ic_back, this);
        // The caller must put a MineInfoEntity on the intent as a serializable extra through
        // IntentUtil, because every line below reads fields from it.
        MineInfoEntity entity = (MineInfoEntity) IntentUtil.get().getSerializableExtra(this);
        tv_invite_name.setText(entity.username);
        // The id field serves as the invite code itself, so the code shown is exactly the user's
        // id with a label before it.
        tv_invite_code.setText("邀请码 " + entity.id);
        ImgUtils.setImageGlide(this, iv_invite_avatar, entity.userpach, R.mipmap.ic_user);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_left:
            // Both the arrow image and the layout around it reach finish(), so a tap on either one
            // closes the screen.
            case R.id.lil_left://返回键
                finish();
                break;
        }
    }
}
