/*
 * Drives the logged-in MainActivity through its tickets, promotion and mine tabs and the recharge
 * popup. It checks the values shown from the server's seed, the changes a purchase or a recharge
 * leaves in server state, and the activity each entry starts. Every test logs in the seeded user,
 * launches MainActivity, switches tab with tab() and waits for loaded values before asserting. The
 * static helpers for tabs, dialogs, popups and list rows are shared with TabRulesTest.
 */
package com.calverix.hwdj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.graphics.drawable.TransitionDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.calverix.hwdj.view.activity.MainActivity;
import com.calverix.hwdj.view.activity.login.UserPrivacyActivity;
import com.calverix.hwdj.view.activity.login.UserProtocolActivity;
import com.calverix.hwdj.view.activity.me.BaomingRecordActivity;
import com.calverix.hwdj.view.activity.me.BindAccountActivity;
import com.calverix.hwdj.view.activity.me.GameCustomerActivity;
import com.calverix.hwdj.view.activity.me.GatheringMoneyActivity;
import com.calverix.hwdj.view.activity.me.MenpiaoRecordActivity;
import com.calverix.hwdj.view.activity.me.MyCenterActivity;
import com.calverix.hwdj.view.activity.me.WarRecordActivity;
import com.calverix.hwdj.view.activity.mp.AgentCenterActivity;
import com.calverix.hwdj.view.activity.mp.UserRechargeProActivity;
import com.calverix.hwdj.view.activity.mp.ZuanshiRecordActivity;
import com.calverix.hwdj.view.activity.tg.InviteFriendsActivity;
import com.calverix.hwdj.view.fragment.InformationFragment;
import com.calverix.hwdj.view.fragment.MineFragment;
import com.calverix.hwdj.view.fragment.OrderFragment;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.State;

/** Jobs 9-12 and 20: the tickets, promotion and mine tabs, recharge and the info pages. */
public class TabJobsTest extends AppTest {

    @Test
    public void ticketsTabShowsBalancesAndBuysATicket() {
        MainActivity main = mainLoggedIn();
        View tab = tab(main, R.id.lil_analyze, InformationFragment.class);
        RecyclerView rv = tab.findViewById(R.id.rv_mp);
        // Waits for both the diamond balance and all three ticket kinds before any assertion.
        waitFor(() -> "30".equals(text(tab, R.id.tv_t_zs)) && rv.getAdapter().getItemCount() == 3);
        assertEquals("128.5", text(tab, R.id.tv_t_jb));
        assertEquals("售价: 20", text(item(rv, "王者荣耀门票"), R.id.tv_cach_cost));

        // A purchase goes through a confirm dialog before buycach is called.
        item(rv, "和平精英门票").performClick();
        idle();
        assertTrue(dialogText().contains("是否确认购买和平精英门票 门票?"));
        dialogButton("购买");
        waitFor(() -> dialogText().contains("购买成功"));
        // Diamonds drop from 30 to 20, so this kind costs 10 in the seed.
        assertEquals(20, server.user("100001").usercost.intValue());
        // buycach appends the new ticket, so it is the last one; its id is the list size plus one.
        State.Ticket t = server.state.tickets.get(server.state.tickets.size() - 1);
        assertEquals("100001 1 1", t.userid + " " + t.cachid + " " + t.usestatus);
        // Three seeded tickets plus this one.
        assertEquals(4, server.state.tickets.size());

        // The record link on the tab opens the ticket history.
        click(main, R.id.tv_t_jl);
        opened(main, MenpiaoRecordActivity.class);
    }

    @Test
    public void rechargeOpensThePaymentPageOrTheWeChatPlugin() {
        MainActivity main = mainLoggedIn();
        View tab = tab(main, R.id.lil_analyze, InformationFragment.class);
        waitFor(() -> "30".equals(text(tab, R.id.tv_t_zs)));
        click(main, R.id.tv_t_cz);
        View popup = popup().getContentView();
        assertEquals("当前钻石 30", text(popup, R.id.tv_dq_zuanshi));

        // Picks the 50 amount and the rtl_zfb method; btn_zhifubao then submits whichever method
        // is chosen, as it does again for the WeChat case.
        tap(popup, R.id.rlt_50);
        tap(popup, R.id.rtl_zfb);
        tap(popup, R.id.btn_zhifubao);
        // getpayinfo answers with this message for any paytype other than "1".
        waitFor(() -> dialogShows("订单已创建，请在支付页完成支付"));
        dialogButton("确定");
        // The app opens the returned payment page with ACTION_VIEW. The orderid is 1 because each
        // new order's id is the order count plus one.
        Intent pay = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pay.getAction());
        assertEquals(server.getDomain() + "payorder.aspx?orderid=1", pay.getDataString());
        State.Order o = server.state.orders.get(0);
        // The rtl_zfb choice is sent as paytype 2, and the order stays unpaid.
        assertEquals("50 2 未支付", o.paymoney + " " + o.paytype + " " + o.status);

        // The popup stays open after the first order, so the method can be switched in place.
        tap(popup, R.id.rtl_wx);
        tap(popup, R.id.btn_zhifubao);
        waitFor(() -> dialogShows("订单已创建"));
        dialogButton("确定");
        // For paytype 1 the answer's appPayRequest goes to the pay plugin; lastRequest holds the
        // last request it got.
        UnifyPayRequest req = UnifyPayPlugin.getInstance(main).lastRequest;
        assertEquals("01", req.payChannel);
        // The server builds prepayid as "stub" plus the order id, so the second order gives stub2.
        // payData is the failure message.
        assertTrue(req.payData, req.payData.contains("\"prepayid\":\"stub2\""));
        assertEquals("1 未支付", server.state.orders.get(1).paytype + " " + server.state.orders.get(1).status);
        // No order is ever paid, so the diamond balance stays 30.
        assertEquals(30, server.user("100001").usercost.intValue());

        tap(popup, R.id.tv_user_agreement);
        opened(main, UserRechargeProActivity.class);
        tap(popup, R.id.tv_zuanshi_jilu);
        opened(main, ZuanshiRecordActivity.class);
        // Opening those screens leaves the popup closed.
        assertFalse(popup().isShowing());
    }

    @Test
    public void promotionTabShowsTeamAndOpensItsScreens() {
        MainActivity main = mainLoggedIn();
        View tab = tab(main, R.id.lil_report, OrderFragment.class);
        RecyclerView rv = tab.findViewById(R.id.rv_tg);
        // The check that tv_1 is not "0" waits for the team counts as well as for the name and the
        // list.
        waitFor(() -> "电竞小明".equals(text(tab, R.id.tv_hydl)) && rv.getAdapter().getItemCount() == 2
                && !"0".equals(text(tab, R.id.tv_1)));
        assertEquals("邀请码 100001", text(tab, R.id.tv_yqm));
        assertEquals("推荐人老王", text(tab, R.id.tv_top_name));
        assertEquals("￥ 128.5", text(tab, R.id.tv_my_momery_value));
        assertEquals("今日收益: 18.5 元", text(tab, R.id.tv_day));
        assertEquals("3 2 1", text(tab, R.id.tv_1) + " " + text(tab, R.id.tv_2) + " " + text(tab, R.id.tv_3));
        // A member's team count covers the users they invited plus those invited by them.
        assertEquals("团队人数: 1 人", text(item(rv, "小红"), R.id.tv_user_num));
        item(rv, "阿杰");

        // lil_two_user switches the list to second-level members, of which the seed has one.
        click(main, R.id.lil_two_user);
        assertEquals(1, rv.getAdapter().getItemCount());
        item(rv, "小刚");

        click(main, R.id.tv_tgm);
        opened(main, InviteFriendsActivity.class);
        click(main, R.id.iv_agent);
        opened(main, AgentCenterActivity.class);
        click(main, R.id.tv_my_withdrawal);
        // The withdrawal screen gets the coin balance as the extra IntentUtil_extra, the same
        // value the tab shows.
        assertEquals("128.5", opened(main, GatheringMoneyActivity.class).getSerializableExtra("IntentUtil_extra"));

        ((OrderFragment) main.getSupportFragmentManager().findFragmentByTag(OrderFragment.class.getName())).onRefresh();
        controller(main).pause().stop().destroy(); // the user leaves within the refresh's 800 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
    }

    @Test
    public void mineTabShowsUserRefreshesAndOpensEachEntry() {
        server.user("100001").userpach = server.getDomain() + "img/avatar100001.png";
        MainActivity main = mainLoggedIn();
        View tab = tab(main, R.id.lil_mine, MineFragment.class);
        ImageView avatar = tab.findViewById(R.id.myinfo_iv_avatar);
        waitFor(() -> "电竞小明".equals(text(tab, R.id.tv_me_name)));
        // The login icon is hidden once user data is shown.
        assertEquals(View.GONE, tab.findViewById(R.id.iv_login).getVisibility());
        // Glide cross-fades from the placeholder to the picture the stand-in serves
        waitFor(() -> avatar.getDrawable() instanceof TransitionDrawable
                && ((TransitionDrawable) avatar.getDrawable()).getDrawable(1) instanceof GlideBitmapDrawable);

        // The name changes only on the server, so it can reach the tab only through onRefresh
        // asking getuserinfo again.
        server.user("100001").username = "小明改名";
        MineFragment mine = (MineFragment) main.getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName());
        mine.onRefresh();
        waitFor(() -> "小明改名".equals(text(tab, R.id.tv_me_name)));

        // ids and screens are parallel arrays of equal length: entry i must open screens[i]. Both
        // rlt_myinfo and rlt_me_setting open MyCenterActivity.
        int[] ids = {R.id.tv_bmjl, R.id.tv_wdmp, R.id.tv_jj, R.id.tv_zj, R.id.rlt_myinfo, R.id.rlt_me_glyx,
                R.id.rlt_me_tjghy, R.id.rlt_me_kfzx, R.id.rlt_me_setting, R.id.rlt_me_agreement, R.id.rlt_me_privacy};
        Class<?>[] screens = {BaomingRecordActivity.class, MenpiaoRecordActivity.class, GatheringMoneyActivity.class,
                WarRecordActivity.class, MyCenterActivity.class, BindAccountActivity.class, InviteFriendsActivity.class,
                GameCustomerActivity.class, MyCenterActivity.class, UserProtocolActivity.class, UserPrivacyActivity.class};
        for (int i = 0; i < ids.length; i++) {
            click(main, ids[i]);
            // opened takes the started intent off the queue, so each step checks only its own
            // click.
            opened(main, screens[i]);
        }

        // This entry switches MainActivity to the tickets tab instead of starting an activity.
        click(main, R.id.rlt_me_mpsc);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(InformationFragment.class.getName()).isVisible());
        assertFalse(mine.isVisible());
        assertTrue(main.findViewById(R.id.iv_analyze).isSelected());
    }

    @Test
    public void infoPagesOpenAndShowTheirPage() throws Exception {
        MainActivity main = mainLoggedIn();
        View tab = tab(main, R.id.lil_mine, MineFragment.class);
        waitFor(() -> "电竞小明".equals(text(tab, R.id.tv_me_name)));
        click(main, R.id.rlt_me_agreement);
        // Each page is checked by the URL its WebView loaded and by fetching that URL from the
        // server.
        showsPage(next(main, UserProtocolActivity.class), "userprotocol.aspx", "用户协议");
        click(main, R.id.rlt_me_privacy);
        showsPage(next(main, UserPrivacyActivity.class), "userprivacy.aspx", "隐私政策");
        click(main, R.id.rlt_me_kfzx);
        showsPage(next(main, GameCustomerActivity.class), "customer.aspx", "联系客服");
        click(main, R.id.rlt_me_tjghy);
        InviteFriendsActivity invite = next(main, InviteFriendsActivity.class);
        assertEquals("电竞小明", text(invite, R.id.tv_invite_name));
        // The invite code is the user's id.
        assertEquals("邀请码 100001", text(invite, R.id.tv_invite_code));

        View tickets = tab(main, R.id.lil_analyze, InformationFragment.class);
        waitFor(() -> "30".equals(text(tickets, R.id.tv_t_zs)));
        click(main, R.id.tv_t_cz);
        // The recharge agreement is reached through the recharge popup, so the tickets tab is
        // opened first.
        tap(popup().getContentView(), R.id.tv_user_agreement);
        showsPage(next(main, UserRechargeProActivity.class), "rechargepro.aspx", "充值协议");
    }

    // ---------------------------------------------------------------- helpers

    private MainActivity mainLoggedIn() {
        logInSeeded();
        return launch(MainActivity.class);
    }

    /**
     * Returns the root view of the fragment tagged with the class's name. Calling it before that
     * fragment exists throws a NullPointerException.
     */
    static View tab(MainActivity main, int tabId, Class<?> fragment) {
        click(main, tabId);
        return main.getSupportFragmentManager().findFragmentByTag(fragment.getName()).getView();
    }

    /**
     * The showing check matters: the latest dialog stays recorded after it is dismissed, and its
     * text alone would still match.
     */
    static boolean dialogShows(String text) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && dialogText().contains(text);
    }

    /**
     * The popup window most recently shown in the app, or null before any has been shown.
     */
    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * idle runs the work queued by the click before the caller goes on.
     */
    static void tap(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** The list row that shows this text (laying the list out first). */
    static View item(RecyclerView rv, String label) {
        // Measuring at 1080 px wide and at most 4000 high, then laying out, makes the list build
        // its child rows; a row below that height is not searched.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Returns the first row holding a TextView whose whole text equals the label.
            if (hasText(rv.getChildAt(i), label)) return rv.getChildAt(i);
        }
        throw new AssertionError("no row " + label);
    }

    /**
     * Walks the view tree depth-first. Only TextViews are compared, by their whole text, so a
     * partial match fails.
     */
    private static boolean hasText(View v, String label) {
        if (v instanceof TextView) return label.contentEquals(((TextView) v).getText());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), label)) return true;
            }
        }
        return false;
    }

    /**
     * getNextStartedActivity takes the intent off the queue, so each call checks the next start
     * not yet checked.
     */
    private static Intent opened(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing opened for " + screen.getSimpleName(), intent != null);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The screen's WebView loads this page of the stand-in, which shows that title. */
    private void showsPage(Activity screen, String page, String title) throws Exception {
        // Besides checking the URL, the page is read back over HTTP as UTF-8 and must carry the
        // given title.
        String url = shadowOf((WebView) screen.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertEquals(server.getDomain() + page, url);
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>" + title + "</title>"));
        }
    }
}
