package com.calverix.hwdj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calverix.hwdj.view.activity.MainActivity;
import com.calverix.hwdj.view.activity.home.GameListActivity;
import com.calverix.hwdj.view.activity.home.RoomDetailsActivity;
import com.calverix.hwdj.view.activity.home.RoomWzDetailsActivity;
import com.calverix.hwdj.view.fragment.HomeFragment;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Config;

import stubserver.State;

/** The user's path to the rooms: home tab, room list, room screen (RoomJobsTest, RoomRulesTest). */
@Config(qualifiers = "h1200dp")
public abstract class RoomScreens extends AppTest {
    protected MainActivity main;

    protected View home() {
        return main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName()).getView();
    }

    protected RecyclerView homeList(int id) {
        return home().findViewById(id);
    }

    /** Taps the game at gamePos on the home tab, then its room type at typePos: the room list opens. */
    protected GameListActivity roomList(int gamePos, int typePos) {
        rows(homeList(R.id.rw_game_type), R.id.tv_rooms_name, 2);
        homeList(R.id.recycler_name).getChildAt(gamePos).performClick();
        String game = gamePos == 0 ? "单排淘汰赛" : "5V5胜负赛";
        waitFor(() -> game.equals(rows(homeList(R.id.rw_game_type), R.id.tv_rooms_name, 2).get(0)));
        homeList(R.id.rw_game_type).getChildAt(typePos).performClick();
        GameListActivity list = next(main, GameListActivity.class);
        waitFor(() -> rooms(list).getChildCount() > 0);
        return list;
    }

    protected <T extends Activity> T openRoom(GameListActivity list, int row, Class<T> cls) {
        rooms(list).getChildAt(row).performClick();
        idle();
        return next(list, cls);
    }

    protected static RecyclerView rooms(Activity a) {
        return a.findViewById(a instanceof RoomDetailsActivity || a instanceof RoomWzDetailsActivity
                ? R.id.recycler_view_ren : R.id.recycler_view);
    }

    /** The texts of view id in the first n rows, once n rows are shown. */
    protected static List<String> rows(RecyclerView rv, int id, int n) {
        waitFor(() -> rv.getChildCount() >= n);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < n; i++) out.add(text(rv.getChildAt(i), id));
        return out;
    }

    /** Logs in one of the seeded users 10000N (phone 1380000000N). */
    protected void logInAs(String userId) {
        logIn(userId, "1380000000" + userId.charAt(5));
    }

    /** A sign-up made on the server (another user, or this user elsewhere). */
    protected void signUp(String userId, String roomId) {
        State.SignUp s = new State.SignUp();
        s.userid = userId;
        s.roomsid = roomId;
        s.signtime = "2020-01-01 00:00:00";
        server.state.signups.add(s);
    }

    protected State.Ticket ticket(String id) {
        return server.state.tickets.stream().filter(t -> t.id.equals(id)).findFirst().get();
    }

    protected void install(String pkg) {
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = pkg;
        shadowOf(main.getPackageManager()).installPackage(p);
    }
}
