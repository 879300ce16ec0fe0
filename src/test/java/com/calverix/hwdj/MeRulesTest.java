/*
 * Drives the app's "me" screens under Robolectric against a stub server and checks each outcome
 * both on screen and in the server's state. The tests change stub records such as bank fields or
 * balances in place and only then open a screen, so the screen's first request already sees the
 * change. mineTab, open and withdraw chain the usual steps: log in, show the mine tab, tap a row,
 * and return the activity it started. settle and showing let a test confirm that nothing was sent,
 * or that a dialog is really on screen before it answers it.
 */
package com.calverix.hwdj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.calverix.hwdj.constant.CommonConstants;
import com.calverix.hwdj.view.activity.MainActivity;
import com.calverix.hwdj.view.activity.me.*;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubserver.State.Nike;
import stubserver.State.User;

/** The rules under jobs 15, 17 and 18: withdrawal checks, card length, bindgamesnike's "0", the update check on Wi-Fi. */
public class MeRulesTest extends AppTest {

    /**
     * Waiting for the expected name proves the profile reply for this user arrived, so later taps
     * act on the right account.
     */
    private MainActivity mineTab(String userId, String phone, String name) {
        logIn(userId, phone);
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.lil_mine);
        waitFor(() -> text(main, R.id.tv_me_name).equals(name));
        return main;
    }

    /**
     * next returns the activity that the tap started from `from`, typed as cls, so callers can go
     * on driving that screen.
     */
    private <T extends Activity> T open(Activity from, int id, Class<T> cls) {
        click(from, id);
        return next(from, cls);
    }

    private void withdraw(Activity money, String amount) {
        type(money, R.id.et_my_menoy, amount);
        click(money, R.id.btn_get_money);
    }

    @Test
    public void withdrawalNeedsCardPositiveBalanceAndAmountWithinIt() {
        // User 100001 starts with no card, so the screen warns on open, and asking to withdraw
        // offers binding; confirming must lead to BindBarkActivity.
        MainActivity main = mineTab("100001", "13800000001", "电竞小明");
        GatheringMoneyActivity noCard = open(main, R.id.tv_jj, GatheringMoneyActivity.class);
        waitFor(() -> dialogText().contains("暂未绑定银行卡"));
        withdraw(noCard, "10");
        assertTrue(dialogText().contains("暂无可用银行卡，是否去绑定银行卡？"));
        dialogButton("确定");
        next(noCard, BindBarkActivity.class);

        // The stub user is edited directly, and the screen is opened again so that its load picks
        // up the new card.
        User u = server.user("100001");
        u.bankname = "中国银行";
        u.banknumber = "6222000011112222";
        u.bankuser = "张明";
        GatheringMoneyActivity money = open(main, R.id.tv_jj, GatheringMoneyActivity.class);
        waitFor(() -> text(money, R.id.tv_bank_list).startsWith("中国银行"));
        // Empty input, "0" and "." are each refused on the device with the shown dialogs; "." is
        // handled like zero.
        withdraw(money, "");
        assertTrue(dialogText().contains("提现金额不能为空！"));
        withdraw(money, "0");
        assertTrue(dialogText().contains("输入提现金额必须大于0，才能提现！"));
        withdraw(money, ".");
        assertTrue(dialogText().contains("输入提现金额必须大于0，才能提现！"));
        // 128.51 is one cent over the balance of 128.5, so it is refused: no withdrawal is
        // recorded and the balance is unchanged. compareTo ignores scale, so 128.50 would also
        // match.
        withdraw(money, "128.51");
        waitFor(() -> dialogText().contains("提现金额超过可提现余额"));
        assertEquals(0, server.state.withdrawals.size());
        assertEquals(0, u.usermoney.compareTo(new java.math.BigDecimal("128.5")));

        // User 100004 has a card but nothing to withdraw, so even a positive amount of 10 gets a
        // different refusal and no withdrawal is stored.
        User poor = server.user("100004");
        poor.bankname = "中国银行";
        poor.banknumber = "6222000033334444";
        poor.bankuser = "阿杰";
        GatheringMoneyActivity zero = open(mineTab("100004", "13800000004", "阿杰"), R.id.tv_jj, GatheringMoneyActivity.class);
        waitFor(() -> text(zero, R.id.tv_bank_list).startsWith("中国银行"));
        withdraw(zero, "10");
        assertTrue(dialogText().contains("提现金额必须大于0，才能提现！"));
        assertEquals(0, server.state.withdrawals.size());
    }

    @Test
    public void bankCardNeeds10To20Digits() {
        logInSeeded();
        BindBarkActivity bind = launch(BindBarkActivity.class);
        // Item 0 of the bank chooser is picked, and the last assertion expects
        // CommonConstants.mGetCard[0] to be stored.
        click(bind, R.id.rlt_bind_card_bank);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        type(bind, R.id.et_bank_card_name, "张明");
        type(bind, R.id.et_bank_card, "");
        click(bind, R.id.btn_bind);
        assertTrue(dialogText().contains("您的银行卡号码不能为空"));
        // Nine digits are refused. The loop then tries exactly 10 and exactly 20 digits, the two
        // bounds, and each is accepted. Each wait ends only when the server holds that number, so
        // the second bind overwrites the first.
        type(bind, R.id.et_bank_card, "622202020");
        click(bind, R.id.btn_bind);
        assertTrue(dialogText().contains("请检查您的卡号"));
        for (String card : new String[] {"6222020200", "62220202001122334455"}) {
            type(bind, R.id.et_bank_card, card);
            click(bind, R.id.btn_bind);
            waitFor(() -> server.user("100001").banknumber.equals(card));
        }
        assertEquals(CommonConstants.mGetCard[0], server.user("100001").bankname);
    }

    /** Binds nick on the screen the list opens for tap, then waits for the list to show it. */
    private void bind(BindAccountActivity list, int tap, Class<? extends Activity> screen, String nick) {
        // The list stays open under the bind screen, and the wait ends when its row for tap shows
        // the new nickname.
        Activity a = open(list, tap, screen);
        type(a, R.id.et_gamenike, nick);
        click(a, R.id.btn_bind);
        waitFor(() -> text(list, tap).equals(nick));
    }

    /** Gives a request that should not have been sent the time to arrive. */
    private static void settle() throws InterruptedException {
        // Ten rounds of a 30 ms sleep followed by idle give about 300 ms in which reply threads
        // can finish and the main looper can run what they posted.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            idle();
        }
    }

    private Nike nike(String user, String game) {
        // get() throws if the user has no record for that game, which fails the test.
        return server.state.nikes.stream().filter(n -> n.userid.equals(user) && n.gamesid.equals(game)).findFirst().get();
    }

    @Test
    public void bindingOneNicknameLeavesTheOtherAsItIs() throws InterruptedException {
        // User 100002 starts with a QQ nickname for game "1" and a WeChat one for game "2"; both
        // must show before anything is bound.
        BindAccountActivity list = open(mineTab("100002", "13800000002", "小红"), R.id.rlt_me_glyx, BindAccountActivity.class);
        waitFor(() -> text(list, R.id.tv_bind_qq).equals("红红") && text(list, R.id.tv_bind_wzry_wx).equals("红红王者"));
        // Each call binds the other field of a game, and the checks below show that the field
        // already bound is unchanged, both on the server and in the list.
        bind(list, R.id.tv_bind_wx, BindAccountAGameActivity.class, "红红吃鸡");
        bind(list, R.id.tv_bind_wzry_qq, BindAccountWzGameActivity.class, "红红QQ");
        assertEquals("红红吃鸡/红红", nike("100002", "1").nikewechat + "/" + nike("100002", "1").nikeqq);
        assertEquals("红红王者/红红QQ", nike("100002", "2").nikewechat + "/" + nike("100002", "2").nikeqq);
        assertEquals("红红", text(list, R.id.tv_bind_qq));
        assertEquals("红红王者", text(list, R.id.tv_bind_wzry_wx));

        // an emptied field is refused: nothing is sent, the bound nickname stays
        for (Class<? extends Activity> screen : java.util.List.of(BindAccountAGameActivity.class, BindAccountWzGameActivity.class)) {
            // The ternary picks the list row that opens each game's screen.
            Activity a = open(list, screen == BindAccountAGameActivity.class ? R.id.tv_bind_wx : R.id.tv_bind_wzry_qq, screen);
            // Waiting for the prefilled nickname makes sure the field is emptied after the screen
            // has loaded it.
            waitFor(() -> text(a, R.id.et_gamenike).length() > 0);
            type(a, R.id.et_gamenike, "");
            click(a, R.id.btn_bind);
            waitFor(() -> "请输入您的游戏昵称".equals(ShadowToast.getTextOfLatestToast()));
            // settle gives a request that should not have been sent time to arrive before the
            // server values are checked.
            settle();
        }
        assertEquals("红红吃鸡", nike("100002", "1").nikewechat);
        assertEquals("红红QQ", nike("100002", "2").nikeqq);
        assertEquals("请输入您的游戏昵称", ShadowToast.getTextOfLatestToast());

        // a user with no nicknames: the field not bound stays unbound (not "0")
        BindAccountActivity none = open(mineTab("100004", "13800000004", "阿杰"), R.id.rlt_me_glyx, BindAccountActivity.class);
        bind(none, R.id.tv_bind_wzry_wx, BindAccountWzGameActivity.class, "阿杰王者");
        // Binding only the WeChat field leaves the QQ field as an empty string on the server, with
        // the unbound label shown and iv_22 hidden.
        assertEquals("", nike("100004", "2").nikeqq);
        assertEquals("去绑定", text(none, R.id.tv_bind_wzry_qq));
        assertEquals(View.INVISIBLE, none.findViewById(R.id.iv_22).getVisibility());
    }

    private static boolean showing(String msg) {
        // The null check comes first because no dialog may exist yet. isShowing keeps an earlier,
        // dismissed dialog with the same text from matching.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() && dialogText().contains(msg);
    }

    @Test
    public void newerVersionOnWifiAsksOnceAndCancelDownloadsNothing() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is the active one, so confirming the update goes straight to
        // the download, as the ProgressDialog check below shows.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        File apk = new File(CommonConstants.REPORT_FILE_PATH, "HWDJ.apk");
        // The APK is deleted first so that the exists and length checks reflect only this test.
        apk.delete();
        MyCenterActivity center = launch(MyCenterActivity.class);
        // The property is set only around the two checks and cleared in finally, so a failed wait
        // cannot leave it set for other tests.
        System.setProperty("hwdj.app.code", "2");
        try {
            click(center, R.id.rlt_my_version);
            waitFor(() -> showing("您的版本号比较低，建议您下载最新的"));
            dialogButton("取消");
            // After cancel, settle gives any download time to start; the file must still be
            // absent.
            settle();
            assertFalse(apk.exists());

            // Asking again shows the same prompt, so cancelling does not suppress later checks.
            click(center, R.id.rlt_my_version);
            waitFor(() -> showing("您的版本号比较低，建议您下载最新的"));
        } finally {
            System.clearProperty("hwdj.app.code");
        }
        dialogButton("确定");
        assertTrue(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog); // no mobile-data question
        // Done when the file has bytes and the progress dialog has been dismissed.
        waitFor(() -> apk.length() > 0 && !ShadowDialog.getLatestDialog().isShowing());
    }
}
