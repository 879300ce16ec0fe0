/*
 * Checks the home tab, the room list, room details with sign-up and quit, and entering started
 * matches, all against the stub server through helpers inherited from RoomScreens. Several tests
 * change server data during the run, such as a room title or a sign-up. They then advance the main
 * looper's clock with idleFor so that the app's refresh can show the change. roomList(game, type)
 * opens a room list, and openRoom opens one row's details screen; index 1 for the game leads to
 * RoomWzDetailsActivity. shownPage finds the slider page actually on screen so a tap reaches it.
 */
package com.calverix.hwdj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.calverix.hwdj.view.activity.MainActivity;
import com.calverix.hwdj.view.activity.home.BannerActivity;
import com.calverix.hwdj.view.activity.home.ContestantGameActivity;
import com.calverix.hwdj.view.activity.home.GameListActivity;
import com.calverix.hwdj.view.activity.home.OpenWzGameActivity;
import com.calverix.hwdj.view.activity.home.RoomDetailsActivity;
import com.calverix.hwdj.view.activity.home.RoomWzDetailsActivity;
import com.calverix.hwdj.view.activity.login.LoginActivity;
import com.daimajia.slider.library.SliderLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

import stubserver.State;

/** Jobs 5-8: home tab, room list, room details with sign-up and quit, entering a started match. */
public class RoomJobsTest extends RoomScreens {

    @Test
    public void homeShowsGamesBannersAndRoomTypes() {
        main = launch(MainActivity.class);
        // rows reads the given text view from the first n rows of a list, here the two game rows
        // and the default room types.
        assertEquals(List.of("和平精英", "王者荣耀"), rows(homeList(R.id.recycler_name), R.id.tv_game_name, 2));
        assertEquals(List.of("单排淘汰赛", "四排排名赛"), rows(homeList(R.id.rw_game_type), R.id.tv_rooms_name, 2));

        SliderLayout slider = home().findViewById(R.id.slider);
        List<String> urls = new ArrayList<>();
        // The URL is read four times, advancing after each read. The first three are the three
        // banners in any order, and the fourth repeats the first, so only three are in rotation.
        for (int i = 0; i < 4; i++, slider.moveNextPosition(false), idle()) urls.add(slider.getCurrentSlider().getUrl());
        String img = server.getDomain() + "img/banner";
        assertEquals(Set.of(img + "1.png", img + "2.png", img + "3.png"), new HashSet<>(urls.subList(0, 3)));
        assertEquals(urls.get(0), urls.get(3)); // the 4th banner is left out

        // Tapping the second game reloads the room types. The wait is on the first row, and the
        // whole list is then compared.
        homeList(R.id.recycler_name).getChildAt(1).performClick();
        waitFor(() -> rows(homeList(R.id.rw_game_type), R.id.tv_rooms_name, 3).get(0).equals("5V5胜负赛"));
        assertEquals(List.of("5V5胜负赛", "王者淘汰赛", "巅峰排名赛"), rows(homeList(R.id.rw_game_type), R.id.tv_rooms_name, 3));

        slider.moveNextPosition(false);
        idle();
        // The regex keeps the digit from a URL ending in "banner<d>.png", e.g.
        // ".../img/banner2.png" gives "2", which is then expected in the web page's id parameter.
        String id = slider.getCurrentSlider().getUrl().replaceAll(".*banner(\\d)\\.png", "$1");
        // The click goes to the visible page view, not to the slider, which shownPage locates.
        shownPage(slider).performClick();
        BannerActivity banner = next(main, BannerActivity.class);
        WebView web = banner.findViewById(R.id.web_view);
        assertEquals(server.getDomain() + "banner.aspx?id=" + id, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void roomListShowsRoomsAndOpensTheRightScreen() {
        main = launch(MainActivity.class);
        GameListActivity list = roomList(0, 0);
        assertEquals(List.of("海岛单排1号房", "海岛单排2号房", "雨林单排3号房", "沙漠单排4号房", "海岛单排5号房", "海岛单排6号房"),
                rows(rooms(list), R.id.tv_game_name, 6));
        View first = rooms(list).getChildAt(0);
        assertEquals("海岛单排挑战赛", text(first, R.id.tv_game_des));
        assertEquals("20:00", text(first, R.id.tv_des_time));
        assertEquals("当前报名数：1", text(first, R.id.tv_game_tpye2));
        assertEquals("当前报名数：3", text(rooms(list).getChildAt(1), R.id.tv_game_tpye2));

        // Signing up user 100004 for room 1102 changes only the server, so the list needs a
        // refresh to show it.
        signUp("100004", "1102"); // room 1102 is now full (4/4): pull to refresh shows it
        list.onRefresh();
        // The list is empty while the refresh is pending. The clock is then advanced 500 ms before
        // the refreshed rows are expected.
        waitFor(() -> rooms(list).getChildCount() == 0); // no stale row to tap until the answer
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> rows(rooms(list), R.id.tv_game_tpye2, 6).get(1).equals("已满"));

        // With no one logged in, tapping a room asks the user to log in. Confirming opens
        // LoginActivity and finishes the list.
        rooms(list).getChildAt(0).performClick();
        idle();
        assertTrue(dialogText().contains("请登录，才可以进入房间！"));
        dialogButton("确定");
        next(list, LoginActivity.class);
        assertTrue(list.isFinishing());

        // After logging in, the first game's room opens RoomDetailsActivity and the second game's
        // opens RoomWzDetailsActivity.
        logInSeeded();
        openRoom(roomList(0, 0), 0, RoomDetailsActivity.class);
        openRoom(roomList(1, 0), 0, RoomWzDetailsActivity.class);
    }

    @Test
    public void roomDetailsSignUpAndQuit() {
        logInSeeded();
        main = launch(MainActivity.class);
        RoomDetailsActivity room = openRoom(roomList(0, 0), 0, RoomDetailsActivity.class);
        // Waits for the sign-up label and the one entrant already seeded for room 1101.
        waitFor(() -> text(room, R.id.btn_appointment).equals("立即报名") && rooms(room).getChildCount() == 1);
        assertEquals("海岛单排挑战赛", text(room, R.id.tv_game_manual));
        assertEquals("微信区 | 单排淘汰赛 | 淘汰", text(room, R.id.tv_game_des));
        assertEquals("报名需支付: 和平精英门票", text(room, R.id.tv_game_need));
        assertEquals("击杀 2 /人", text(room, R.id.tv_rentou));
        assertEquals("50金币", text(room, R.id.tv_1));
        // The start time shown is characters 5 to 15 of the server's strattime string.
        assertEquals(server.room("1101").strattime.substring(5, 16), text(room, R.id.tv_start_time));
        WebView web = room.findViewById(R.id.web_content);
        assertEquals(server.getDomain() + "roomsJS.aspx?roomsid=1101", shadowOf(web).getLastLoadedUrl());

        click(room, R.id.btn_appointment);
        assertTrue(dialogText().contains("是否报名参加该比赛?"));
        dialogButton("确定");
        // After confirming, the entrants list grows to two. The new sign-up's ticket has usestatus
        // "0" and cachid "1".
        waitFor(() -> dialogText().contains("报名成功") && text(room, R.id.btn_appointment).equals("退出比赛"));
        assertEquals(2, rooms(room).getChildCount());
        State.SignUp s = server.state.signups.stream().filter(x -> x.roomsid.equals("1101") && x.userid.equals("100001"))
                .findFirst().get();
        assertEquals("0", ticket(s.ticketid).usestatus);
        assertEquals("1", ticket(s.ticketid).cachid);

        click(room, R.id.rlt_room_csry);
        ContestantGameActivity who = next(room, ContestantGameActivity.class);
        assertEquals(List.of("小红", "电竞小明"), rows(rooms(who), R.id.tv_name, 2));
        assertEquals("明仔吃鸡", text(rooms(who).getChildAt(1), R.id.tv_nikename));

        // Two title changes in a row, each shown after 31 s of clock, show that the refresh
        // repeats rather than firing once.
        for (String title : List.of("海岛单排加赛", "海岛单排决赛")) { // changed on the server: shown within 31 s
            server.room("1101").roomstitle = title;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
            waitFor(() -> text(room, R.id.tv_game_manual).equals(title));
        }

        // Quitting removes the sign-up, sets the ticket's usestatus back to "1", and the room
        // screen finishes after the message is acknowledged.
        click(room, R.id.btn_appointment);
        assertTrue(dialogText().contains("是否退出该比赛?"));
        dialogButton("确定");
        waitFor(() -> dialogText().contains("已退出比赛，门票已退回"));
        dialogButton("确定");
        assertTrue(room.isFinishing());
        assertTrue(server.state.signups.stream().noneMatch(x -> x.roomsid.equals("1101") && x.userid.equals("100001")));
        assertEquals("1", ticket(s.ticketid).usestatus);

        RoomWzDetailsActivity wz = openRoom(roomList(1, 0), 0, RoomWzDetailsActivity.class); // 2101
        waitFor(() -> text(wz, R.id.tv_game_manual).equals("峡谷胜负赛") && rooms(wz).getChildCount() == 1);
        assertEquals("胜利方奖励：20 /人", text(wz, R.id.tv_rentou));
        // After a stop and restart, a title change is still picked up within 31 s, and the web
        // page still points at room 2101.
        controller(wz).pause().stop(); // the app goes to the background and comes back
        controller(wz).restart().resume();
        server.room("2101").roomstitle = "峡谷胜负加赛";
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        waitFor(() -> text(wz, R.id.tv_game_manual).equals("峡谷胜负加赛"));
        assertEquals(server.getDomain() + "roomsJS.aspx?roomsid=2101",
                shadowOf((WebView) wz.findViewById(R.id.web_content)).getLastLoadedUrl());
    }

    @Test
    public void enterStartedMatchOpensTheGame() {
        logInSeeded();
        main = launch(MainActivity.class);
        // Row 2 is room 1103, which has already started, so the button offers to enter.
        RoomDetailsActivity room = openRoom(roomList(0, 0), 2, RoomDetailsActivity.class); // 1103, started
        waitFor(() -> text(room, R.id.btn_appointment).equals("进入比赛"));
        click(room, R.id.btn_appointment);
        assertTrue(dialogText().contains("请先安装和平精英APP!"));
        // Once the game's package is installed, tapping again starts an activity whose data URI
        // carries the game, room and user ids.
        install("com.tencent.tmgp.pubgmhd");
        click(room, R.id.btn_appointment);
        Intent game = shadowOf(room).getNextStartedActivity();
        assertEquals("pubgmhd1106467070://?gamesid=1&roomsid=1103&userid=100001", game.getDataString());

        RoomWzDetailsActivity wz = openRoom(roomList(1, 0), 1, RoomWzDetailsActivity.class); // 2102, started
        waitFor(() -> text(wz, R.id.btn_appointment).equals("进入比赛"));
        click(wz, R.id.btn_appointment);
        assertTrue(dialogText().contains("请先安装王者荣耀APP!"));
        install("com.tencent.tmgp.sgame");
        click(wz, R.id.btn_appointment);
        // This game goes through OpenWzGameActivity instead. It starts a VIEW intent for the room
        // page with the ids URL-encoded in data ("%3D" is "=", "%26" is "&") and then finishes
        // itself.
        OpenWzGameActivity open = next(wz, OpenWzGameActivity.class);
        Intent wzGame = shadowOf(open).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, wzGame.getAction());
        assertEquals(server.getDomain() + "roomsJS.aspx?roomsid=2102&data=gamesid%3D2%26roomsid%3D2102%26userid%3D100001",
                wzGame.getDataString());
        assertTrue(open.isFinishing());
    }

    /** The slider page on screen: the pager's child that shows the current slider's description. */
    private static View shownPage(SliderLayout slider) {
        // The pager can hold more than one page view at a time, so the visible page is found by
        // matching the current slider's description text rather than by child index.
        ViewGroup pager = slider.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_viewpager);
        String shown = slider.getCurrentSlider().getDescription();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (shown.equals(text(page, com.daimajia.slider.library.R.id.description))) return page;
        }
        // No matching page fails the test with the slider's description.
        throw new AssertionError("no page shows slider " + shown);
    }
}
