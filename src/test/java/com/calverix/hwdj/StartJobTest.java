/*
 * Starts the app at the splash and checks that MainActivity opens only after about three seconds,
 * that each of the four tabs shows just its own fragment and selects just its own icon, and that
 * one back press warns with the exit toast instead of closing.
 */
package com.calverix.hwdj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;

import com.calverix.hwdj.view.activity.MainActivity;
import com.calverix.hwdj.view.activity.SplashActivity;
import com.calverix.hwdj.view.fragment.HomeFragment;
import com.calverix.hwdj.view.fragment.InformationFragment;
import com.calverix.hwdj.view.fragment.MineFragment;
import com.calverix.hwdj.view.fragment.OrderFragment;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Job 1: the splash opens MainActivity, whose four tabs switch fragments; back twice exits. */
public class StartJobTest extends AppTest {

    @Test
    public void splashOpensMainWithFourTabs() {
        SplashActivity splash = launch(SplashActivity.class);
        // At 2900 ms nothing has started; after 200 ms more the splash has finished, so the delay
        // falls between 2.9 and 3.1 s.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(splash.isFinishing());
        MainActivity main = next(splash, MainActivity.class);
        idle();

        Class<?>[] tabs = {HomeFragment.class, InformationFragment.class, OrderFragment.class, MineFragment.class};
        int[] tabIds = {R.id.lil_home, R.id.lil_analyze, R.id.lil_report, R.id.lil_mine};
        int[] iconIds = {R.id.iv_home, R.id.iv_analyze, R.id.iv_report, R.id.iv_mine};
        // Tabs are tapped from last to first, so the home tab ends visible for the lookup below.
        for (int i = 3; i >= 0; i--) {
            click(main, tabIds[i]);
            for (int j = 0; j < 4; j++) {
                android.support.v4.app.Fragment f = main.getSupportFragmentManager().findFragmentByTag(tabs[j].getName());
                // A tab not opened yet has no fragment, which counts as hidden.
                assertEquals(i == j, f != null && f.isVisible());
                assertEquals(i == j, main.findViewById(iconIds[j]).isSelected());
            }
        }
        View homeRoot = main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName()).getView();
        assertTrue(homeRoot.findViewById(R.id.rw_game_type) != null);

        // Only one press is made: MainActivity stays open and just shows the toast.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }
}
