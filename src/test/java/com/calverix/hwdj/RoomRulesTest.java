/*
 * Checks, against the server's seeded rooms, what the room screens do: which label the sign-up
 * button shows for each room state and user, and which dialog and next screen follow each refusal
 * from signrooms. Navigation goes through RoomScreens: roomList taps a game and a room type on the
 * home tab, and openRoom taps a row and takes the activity it starts. Server state is changed
 * directly with signUp between steps, so a screen that is already open can be out of date when the
 * user confirms. The last test logs in from a room list and checks where the new home leads.
 */
package com.calverix.hwdj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calverix.hwdj.view.activity.MainActivity;
import com.calverix.hwdj.view.activity.home.GameListActivity;
import com.calverix.hwdj.view.activity.home.RoomDetailsActivity;
import com.calverix.hwdj.view.activity.home.RoomWzDetailsActivity;
import com.calverix.hwdj.view.activity.login.LoginActivity;
import com.calverix.hwdj.view.activity.me.BindAccountActivity;
import com.calverix.hwdj.view.fragment.InformationFragment;

import org.junit.Test;

/** The rules of the room screens: the button per resultstatus and sign-up, and signrooms' answers. */
public class RoomRulesTest extends RoomScreens {

    @Test
    public void roomButtonFollowsResultStatusSignUpAndFullRoom() {
        main = launch(MainActivity.class);
        // Added before any screen opens, so every load of 1102 in the loop already counts four
        // sign-ups.
        signUp("100004", "1102"); // 4/4: full
        // A room id's first character picks the game and its fourth is its list row plus one:
        // "2103" is row 2 of the second game's list and uses RoomWzDetailsActivity.
        String[][] cases = { // room, user, button
            {"1101", "100001", "立即报名"}, {"1101", "100002", "退出比赛"}, {"1102", "100001", "已满,等待比赛开始"},
            {"1103", "100001", "进入比赛"}, {"1103", "100003", "很遗憾,本场比赛无法参加"},
            {"1104", "100001", "比赛中"}, {"1105", "100001", "比赛已经结束"}, {"1106", "100001", "比赛流局结束"},
            {"2101", "100001", "立即报名"}, {"2101", "100002", "退出比赛"}, {"2102", "100001", "进入比赛"},
            {"2102", "100003", "很遗憾,本场比赛无法参加"}, {"2103", "100001", "比赛中"},
            {"2104", "100001", "比赛已经结束"}, {"2105", "100001", "比赛流局结束"}};
        GameListActivity list = null;
        for (String[] c : cases) {
            boolean game1 = c[0].startsWith("1");
            // A list is opened only at the first row of each game (indexes 0 and 8) and is reused
            // for that game's later rows. Reordering the table must keep those two indexes as each
            // game's first row, or list stays null or shows the wrong game.
            if (c == cases[0] || c == cases[8]) list = roomList(game1 ? 0 : 1, 0); // the game's first room type
            // Logging in before opening makes the room load carry this user's id, which decides
            // issign and so the expected label.
            logInAs(c[1]);
            Class<? extends Activity> screen = game1 ? RoomDetailsActivity.class : RoomWzDetailsActivity.class;
            // Worked: "1105".charAt(3) - '1' gives 4, the fifth row.
            Activity room = openRoom(list, c[0].charAt(3) - '1', screen);
            // Waiting for this room's own title keeps the check from reading data left by the
            // previously opened room.
            waitFor(() -> server.room(c[0]).roomstitle.equals(text(room, R.id.tv_game_manual)));
            // The message names the room and the user, so a failing row can be found.
            assertEquals(c[0] + " for " + c[1], c[2], text(room, R.id.btn_appointment));
        }
    }

    @Test
    public void signUpAnswersLeadToTheirScreens() {
        logInSeeded();
        main = launch(MainActivity.class);
        GameListActivity list = roomList(0, 0);
        // -1: the room filled up (1102, 3/4) while the screen was open
        RoomDetailsActivity room = open(list, 1);
        // The room is filled only on the server after the load, so the screen is stale when the
        // user confirms.
        signUp("100004", "1102");
        confirmSignUp(room);
        waitFor(() -> dialogText().contains("报名人数已满") && text(room, R.id.btn_appointment).equals("已满,等待比赛开始"));
        // Ticket 3 stays unused because signrooms rejects a full room before it looks for a
        // ticket.
        assertEquals("1", ticket("3").usestatus);
        // -1: signed up meanwhile elsewhere
        RoomDetailsActivity open = open(list, 0);
        // The same user is signed up on the server after the screen loaded, so confirming hits
        // signrooms' already-signed check.
        signUp("100001", "1101");
        confirmSignUp(open);
        waitFor(() -> dialogText().contains("您已报名本场比赛") && text(open, R.id.btn_appointment).equals("退出比赛"));

        // -3: no nickname for the game → bind nickname screen
        logInAs("100004");
        RoomDetailsActivity noNick = open(list, 0);
        confirmSignUp(noNick);
        waitFor(() -> dialogText().contains("请先绑定本游戏的昵称"));
        dialogButton("确定");
        // Confirming that dialog starts BindAccountActivity from the room screen.
        next(noNick, BindAccountActivity.class);

        // -2: no unused ticket of the room's kind → 确定 switches MainActivity to the tickets tab
        logInSeeded();
        // The second game's first room type; its row 0 is room 2101.
        GameListActivity wzList = roomList(1, 0);
        RoomWzDetailsActivity wz = openRoom(wzList, 0, RoomWzDetailsActivity.class);
        confirmSignUp(wz);
        // The message carries the room's ticket name, so it differs per game.
        waitFor(() -> dialogText().contains("您没有可用的王者荣耀门票，请先购买"));
        dialogButton("确定");
        // Both the room screen and its list close, leaving MainActivity in front.
        assertTrue(wz.isFinishing() && wzList.isFinishing());
        // MainActivity must now show the tickets tab, with its fragment visible and its icon
        // selected.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(InformationFragment.class.getName()).isVisible());
        assertTrue(main.findViewById(R.id.iv_analyze).isSelected());
        // No sign-up is stored, since signrooms returns -2 before adding one.
        assertTrue(server.state.signups.stream().noneMatch(s -> s.roomsid.equals("2101") && s.userid.equals("100001")));
    }

    @Test
    public void afterLoginFromRoomListHomesFirstGameRoutesItsRooms() {
        // Launched without logging in, so tapping a room first asks for login.
        main = launch(MainActivity.class);
        GameListActivity wzList = roomList(1, 0);
        rooms(wzList).getChildAt(0).performClick();
        idle();
        // Confirming that prompt starts LoginActivity from the room list.
        dialogButton("确定");
        LoginActivity login = next(wzList, LoginActivity.class);
        // The phone of seeded user 100001, following logInAs's pattern.
        type(login, R.id.edt_login_phone, "13800000001");
        type(login, R.id.edt_login_pwd, "abc123");
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
        // Login starts a new MainActivity; main is replaced so the helpers act on it.
        main = next(login, MainActivity.class);
        // the new home shows the first game's room types, untapped
        assertEquals("单排淘汰赛", rows(homeList(R.id.rw_game_type), R.id.tv_rooms_name, 2).get(0));
        homeList(R.id.rw_game_type).getChildAt(0).performClick();
        GameListActivity list = next(main, GameListActivity.class);
        waitFor(() -> rooms(list).getChildCount() > 0);
        // Row 0 there opens RoomDetailsActivity, the first game's room screen.
        openRoom(list, 0, RoomDetailsActivity.class);
    }

    /**
     * Returns once the manual text is non-empty, that is, once the room's info has been shown.
     */
    private RoomDetailsActivity open(GameListActivity list, int row) {
        RoomDetailsActivity room = openRoom(list, row, RoomDetailsActivity.class);
        waitFor(() -> text(room, R.id.tv_game_manual).length() > 0);
        return room;
    }

    /**
     * Takes any Activity so that both room screen classes can use it. It waits for the load, taps
     * the button, checks the confirmation question and confirms, leaving the server's answer to
     * the caller.
     */
    private static void confirmSignUp(Activity room) {
        waitFor(() -> text(room, R.id.tv_game_manual).length() > 0);
        click(room, R.id.btn_appointment);
        assertTrue(dialogText().contains("是否报名参加该比赛?"));
        dialogButton("确定");
    }
}
