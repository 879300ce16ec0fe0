/*
 * Tests of the screens reached from the mine tab: the profile, avatar upload, the update check,
 * game nicknames, card binding and withdrawal, and the record lists. Each test logs in as the
 * seeded user, opens screens by clicking and launching the intent that was started, acts on them,
 * and checks what the screen shows along with the server's state. A list is read by forcing a
 * layout of its RecyclerView and joining each row's texts into one line. Avatar images are PNGs
 * generated in memory, each filled with a single colour.
 */
package com.calverix.hwdj;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.calverix.hwdj.constant.CommonConstants;
import com.calverix.hwdj.view.activity.MainActivity;
import com.calverix.hwdj.view.activity.me.*;
import com.calverix.hwdj.view.activity.mp.GoumaiRecordActivity;
import com.calverix.hwdj.view.activity.mp.ZuanshiRecordActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.State.Nike;

/** Jobs 13, 14, 15, 17, 18, 19: the mine tab's profile, avatar, update, nicknames, withdrawal and records screens. */
public class MeJobsTest extends AppTest {

    /** MainActivity logged in as the seeded user, on the mine tab once it shows his name. */
    private MainActivity mineTab() {
        logInSeeded();
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.lil_mine);
        // Waiting until the name appears shows that the profile request has answered before any
        // test opens a sub-screen.
        waitFor(() -> text(main, R.id.tv_me_name).equals("电竞小明"));
        return main;
    }

    private <T extends Activity> T open(Activity from, int id, Class<T> cls) {
        // The click is followed by next, which fails if the click started a different activity
        // class.
        click(from, id);
        return next(from, cls);
    }

    /** The texts of the list's rows, one line per row. */
    private static String rows(Activity a) {
        RecyclerView list = a.findViewById(R.id.recycler_view);
        // Measuring and laying out at a fixed 1080 by 20000 pixels makes the list bind its rows as
        // children. A row that would fall beyond that height is left out of the text.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        StringBuilder sb = new StringBuilder();
        // Every row becomes one line. With no rows the result is empty, yet split on a newline
        // still returns one element, so a count of 1 can also mean an empty list.
        for (int i = 0; i < list.getChildCount(); i++) sb.append(texts(list.getChildAt(i))).append('\n');
        return sb.toString();
    }

    private static String texts(View v) {
        // A TextView gives its text followed by a space and its children are not visited, so a row
        // reads as its fields separated by spaces.
        if (v instanceof android.widget.TextView) return ((android.widget.TextView) v).getText() + " ";
        StringBuilder sb = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) sb.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    @Test
    public void profileIsShownAndSaved() {
        MyCenterActivity center = open(mineTab(), R.id.rlt_myinfo, MyCenterActivity.class);
        waitFor(() -> text(center, R.id.et_me_name).equals("电竞小明"));
        assertEquals("13800000001", text(center, R.id.et_me_phone));
        assertEquals("张明", text(center, R.id.et_me_realname));
        assertTrue(((RadioButton) center.findViewById(R.id.btn_man)).isChecked());

        // A blank nickname is refused on the screen, and the later save shows that spaces around a
        // nickname are trimmed away.
        type(center, R.id.et_me_name, " ");
        click(center, R.id.tv_right);
        assertTrue(dialogText().contains("请输入昵称!"));

        type(center, R.id.et_me_name, "  小明同学 ");
        type(center, R.id.et_me_realname, "张小明");
        click(center, R.id.btn_woman);
        click(center, R.id.tv_right);
        // The field showing the trimmed nickname is the sign that the save has answered.
        waitFor(() -> text(center, R.id.et_me_name).equals("小明同学"));
        assertTrue(dialogText().contains("修改成功"));
        assertEquals("小明同学", server.user("100001").username);
        assertEquals("张小明", server.user("100001").usertruename);
        assertEquals("女", server.user("100001").usersex);
        assertTrue(((RadioButton) center.findViewById(R.id.btn_woman)).isChecked());

        // Setting the server's sex field to null and opening a fresh profile screen checks which
        // radio button shows for an unset value, and the woman button is the one checked.
        server.user("100001").usersex = null; // a profile whose sex was never set
        MyCenterActivity unset = launch(MyCenterActivity.class);
        waitFor(() -> text(unset, R.id.et_me_name).equals("小明同学"));
        assertTrue(((RadioButton) unset.findViewById(R.id.btn_woman)).isChecked());
    }

    @Test
    public void avatarFromGalleryOrCameraIsCroppedAndUploaded() throws Exception {
        // keep external storage where CommonConstants put the avatar files when it first loaded
        ShadowEnvironment.setExternalStorageDirectory(new File(CommonConstants.REPORT_FILE_PATH).getParentFile().toPath());
        // The mounted storage state and the two granted permissions let the gallery and camera
        // paths run past the screen's permission checks.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MainActivity main = mineTab();
        ImageView avatar = main.findViewById(R.id.myinfo_iv_avatar);
        // This gives a starting point for the last check, which waits for a TransitionDrawable
        // once the new avatar has loaded.
        assertFalse(avatar.getDrawable() instanceof TransitionDrawable);
        MyCenterActivity center = open(main, R.id.rlt_myinfo, MyCenterActivity.class);
        waitFor(() -> text(center, R.id.et_me_name).equals("电竞小明"));
        ContentResolver resolver = center.getContentResolver();

        // gallery: the crop screen reads the picked photo through the app's content address; a cancelled crop uploads nothing
        Intent pick = choose(center, R.id.btn_select_from);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The picked photo is a 200 by 200 PNG of one colour, written under the test's external
        // storage.
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.png");
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), png(0x3366cc));
        shadowOf(center).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(center).getNextStartedActivityForResult().intent;
        // The pick returned a file address, but the crop screen receives a content address, and
        // reading from that address yields the same bytes.
        assertEquals("content", crop.getData().getScheme());
        try (InputStream in = resolver.openInputStream(crop.getData())) {
            assertArrayEquals(png(0x3366cc), in.readAllBytes());
        }
        // The crop is cancelled here, and the check before the successful crop confirms that no
        // upload has happened yet.
        shadowOf(center).receiveResult(crop, Activity.RESULT_CANCELED, new Intent());

        // camera: it writes the photo to the app's content address, the crop screen reads it there
        Intent shot = choose(center, R.id.btn_select_camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        // EXTRA_OUTPUT is the address the app gives the camera, and the test writes the photo
        // there through the resolver.
        Uri taken = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = resolver.openOutputStream(taken)) {
            out.write(png(0x33cc66));
        }
        // The camera result carries no data, so the app has to find the photo at the address it
        // handed to the camera.
        shadowOf(center).receiveResult(shot, Activity.RESULT_OK, new Intent());
        crop = shadowOf(center).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        try (InputStream in = resolver.openInputStream(crop.getData())) {
            assertArrayEquals(png(0x33cc66), in.readAllBytes());
        }
        // The crop's EXTRA_OUTPUT is used as a file path, and the test writes the cropped image
        // there before returning RESULT_OK to start the upload.
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] cropped = png(0xcc6633);
        Files.write(new File(out.getPath()).toPath(), cropped);
        assertFalse(server.state.uploads.containsKey("100001"));
        shadowOf(center).receiveResult(crop, Activity.RESULT_OK, new Intent());

        waitFor(() -> server.state.uploads.containsKey("100001"));
        // The server received exactly the cropped bytes, not the camera photo.
        assertArrayEquals(cropped, server.state.uploads.get("100001"));
        String url = server.user("100001").userpach;
        // The server stores the avatar address as its domain followed by upload/, the user id and
        // .png, and opening that address returns the uploaded bytes.
        assertEquals(server.getDomain() + "upload/100001.png", url);
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(cropped, in.readAllBytes());
        }
        // the mine tab showed the placeholder (no userpach); now Glide fades in the image loaded from userpach
        waitFor(() -> avatar.getDrawable() instanceof TransitionDrawable);
    }

    /** Taps the avatar, then a button of its popup: the picker or camera intent it starts. */
    private static Intent choose(MyCenterActivity center, int button) {
        click(center, R.id.rlt_me_avatar);
        // The popup is taken from the application's shadow, because the activity does not expose
        // it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(button).performClick();
        // The chosen button has to close the popup before it starts the picker or the camera.
        assertFalse(popup.isShowing());
        return shadowOf(center).getNextStartedActivityForResult().intent;
    }

    @Test
    public void updateCheckDownloadsButDoesNotInstallForeignApk() throws Exception {
        // REPORT_FILE_PATH was fixed when CommonConstants first loaded in this JVM: keep it on this test's
        // external storage, where the app's FileProvider would find the download if it tried to install it
        File apk = new File(CommonConstants.REPORT_FILE_PATH, "HWDJ.apk");
        // This points external storage at the parent of REPORT_FILE_PATH, so the app writes the
        // download to this exact file.
        ShadowEnvironment.setExternalStorageDirectory(apk.getParentFile().getParentFile().toPath());
        // Any earlier download is removed, so the bytes read later come from this run.
        apk.delete();
        MyCenterActivity center = open(mineTab(), R.id.rlt_myinfo, MyCenterActivity.class);
        click(center, R.id.rlt_my_version);
        waitFor(() -> dialogText().contains("当前版本为最新版本，无需更新!"));

        // Setting hwdj.app.code to 2 turns the same check into an offer to download. It is cleared
        // in finally so it cannot reach other tests.
        System.setProperty("hwdj.app.code", "2");
        try {
            click(center, R.id.rlt_my_version);
            waitFor(() -> dialogText().contains("是否要在2G/3G/4G网络状态下进行下载？"));
        } finally {
            System.clearProperty("hwdj.app.code");
        }
        dialogButton("确定");
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        // Confirming the download prompt opens a ProgressDialog for the download.
        assertTrue(progress instanceof android.app.ProgressDialog);
        waitFor(() -> !progress.isShowing()); // closed after the download and the install decision
        // The file holds the text the server sent and not a real package.
        assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").contains("not a signed APK"));
        // Every started activity is drained, and none of them may be an ACTION_VIEW intent, the
        // kind that would open the downloaded file to install it.
        for (Intent i; (i = shadowOf(center).getNextStartedActivity()) != null; ) {
            assertFalse(i.toString(), Intent.ACTION_VIEW.equals(i.getAction()));
        }
    }

    @Test
    public void gameNicknamesAreShownAndBound() {
        BindAccountActivity list = open(mineTab(), R.id.rlt_me_glyx, BindAccountActivity.class);
        waitFor(() -> text(list, R.id.tv_bind_wx).equals("明仔吃鸡") && text(list, R.id.tv_bind_wzry_qq).equals("明仔上分"));
        // iv_2 starts INVISIBLE and turns VISIBLE once the QQ-area nickname is bound.
        assertEquals(View.INVISIBLE, list.findViewById(R.id.iv_2).getVisibility());

        BindAccountAGameActivity pubg = open(list, R.id.tv_bind_qq, BindAccountAGameActivity.class);
        // The bind screen shows the game and the area it will bind, joined here with a space.
        assertEquals("和平精英 QQ区", text(pubg, R.id.tv_game_name) + " " + text(pubg, R.id.tv_game_adress));
        type(pubg, R.id.et_gamenike, "明仔QQ");
        click(pubg, R.id.btn_bind);
        // The list screen shows the new nickname after the bind, so the test waits on the list's
        // text and not on the bind screen.
        waitFor(() -> text(list, R.id.tv_bind_qq).equals("明仔QQ"));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, list.findViewById(R.id.iv_2).getVisibility());
        // On the server this bind updates nikeqq of the record with game id 1.
        assertEquals("明仔QQ", nike("100001", "1").nikeqq);

        BindAccountWzGameActivity wz = open(list, R.id.tv_bind_wzry_wx, BindAccountWzGameActivity.class);
        assertEquals("王者荣耀 微信区", text(wz, R.id.tv_game_name) + " " + text(wz, R.id.tv_game_adress));
        type(wz, R.id.et_gamenike, "明仔王者");
        click(wz, R.id.btn_bind);
        waitFor(() -> text(list, R.id.tv_bind_wzry_wx).equals("明仔王者"));
        // On the server this bind updates nikewechat of the record with game id 2.
        assertEquals("明仔王者", nike("100001", "2").nikewechat);
    }

    private Nike nike(String user, String game) {
        // This returns the first nickname record for the user and game ids, or null when there is
        // none.
        return server.state.nikes.stream().filter(n -> n.userid.equals(user) && n.gamesid.equals(game)).findFirst().orElse(null);
    }

    @Test
    public void cardIsBoundAndMoneyWithdrawn() {
        GatheringMoneyActivity money = open(mineTab(), R.id.tv_jj, GatheringMoneyActivity.class);
        // The balance is checked straight after opening, before the test waits for any server
        // answer.
        assertEquals("128.5", text(money, R.id.tv_myall_money));
        // With no card bound the screen prompts at once, and confirming leads to the card-binding
        // screen.
        waitFor(() -> dialogText().contains("暂未绑定银行卡"));
        dialogButton("确定");
        BindBarkActivity bind = next(money, BindBarkActivity.class);
        click(bind, R.id.rlt_bind_card_bank);
        // Choosing the third entry of the bank dialog fills the bank name with
        // CommonConstants.mGetCard[2].
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(CommonConstants.mGetCard[2], text(bind, R.id.et_bank_name));
        type(bind, R.id.et_bank_card, "6222020200112233445");
        type(bind, R.id.et_bank_card_name, "张明");
        click(bind, R.id.btn_bind);
        // The money screen's card line begins with the bank name and an opening parenthesis and
        // ends with the holder's name.
        waitFor(() -> text(money, R.id.tv_bank_list).startsWith("中国银行("));
        assertTrue(text(money, R.id.tv_bank_list).endsWith("), 张明"));
        assertEquals("6222020200112233445", server.user("100001").banknumber);

        type(money, R.id.et_my_menoy, "28.5");
        click(money, R.id.btn_get_money);
        waitFor(() -> dialogText().contains("提现申请已提交"));
        // Withdrawing 28.5 from 128.5 leaves 100. stripTrailingZeros followed by toPlainString
        // turns a scaled value such as 100.00 into the plain text 100.
        assertEquals("100", server.user("100001").usermoney.stripTrailingZeros().toPlainString());
        dialogButton("确定");
        TixianRecordActivity payouts = next(money, TixianRecordActivity.class);
        waitFor(() -> rows(payouts).contains("28.5"));
        // The payout record shows the card number the money goes to.
        assertTrue(rows(payouts).contains("收款卡号: 6222020200112233445"));

        ZijinRecordActivity log = open(money, R.id.tv_my_money_jmx, ZijinRecordActivity.class);
        // The withdrawal is the first row of the money log and shows a minus sign.
        waitFor(() -> rows(log).startsWith("提现 ") && rows(log).contains("-28.5"));
        // After the withdrawal the log holds exactly six rows.
        assertEquals(6, rows(log).split("\n").length);
    }

    @Test
    public void recordsListTheUsersRows() {
        MainActivity main = mineTab();
        Activity signups = open(main, R.id.tv_bmjl, BaomingRecordActivity.class);
        // Each wait compares a row count because rows puts one row per line. The seeded user has
        // five sign-ups, two tickets, two results and three diamond entries, one fewer than each
        // count polled here.
        waitFor(() -> rows(signups).split("\n").length == 5);
        assertTrue(rows(signups).startsWith("5V5胜负2号房"));
        Activity tickets = open(main, R.id.tv_wdmp, MenpiaoRecordActivity.class);
        waitFor(() -> rows(tickets).split("\n").length == 3);
        assertTrue(rows(tickets).startsWith("和平精英门票") && rows(tickets).contains("未使用"));
        Activity results = open(main, R.id.tv_zj, WarRecordActivity.class);
        waitFor(() -> rows(results).split("\n").length == 3);
        assertTrue(rows(results).contains("游戏名称: 王者荣耀") && rows(results).contains("胜利方"));
        // The diamond record screen is launched directly rather than reached from a mine-tab
        // entry.
        Activity diamonds = launch(ZuanshiRecordActivity.class);
        waitFor(() -> rows(diamonds).split("\n").length == 4);
        assertTrue(rows(diamonds).startsWith("购买和平精英门票"));
        // For the purchase record screen, only the title in tv_left is checked.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.activity_goumai_record), text(launch(GoumaiRecordActivity.class), R.id.tv_left));

        // After switching to another seeded user, every record screen listed must show its
        // empty-state view rtl_no_user.
        logIn("100004", "13800000004");
        for (Class<? extends Activity> c : java.util.List.of(BaomingRecordActivity.class, MenpiaoRecordActivity.class,
                WarRecordActivity.class, ZuanshiRecordActivity.class)) {
            Activity a = launch(c);
            waitFor(() -> a.findViewById(R.id.rtl_no_user).getVisibility() == View.VISIBLE);
        }
    }

    /**
     * Builds a 200 by 200 PNG in memory, filled with the given colour. The tests compare these
     * bytes and rely on equal arguments giving equal output.
     */
    static byte[] png(int rgb) throws java.io.IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(200, 200, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) for (int y = 0; y < 200; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
