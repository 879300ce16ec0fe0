package com.calverix.hwdj;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calverix.hwdj.base.PPayApp;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.HwdjServer;

/**
 * Runs the app under Robolectric against the server stand-in, started in-process on a free port
 * for each test (fresh seed state), unless -Dhwdj.domain names a server that already runs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static final String GIVEN_DOMAIN = System.getProperty("hwdj.domain");
    protected HwdjServer server;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        if (GIVEN_DOMAIN == null) {
            server = HwdjServer.start(0);
            System.setProperty("hwdj.domain", server.getDomain());
        }
    }

    @After
    public void stopAll() {
        for (ActivityController<?> c : started) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished and destroyed by the app
            }
        }
        idle();
        if (server != null) {
            server.stop();
            // the next sandbox loads this class again and would read this test's domain as given
            System.clearProperty("hwdj.domain");
        }
    }

    protected <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, null);
    }

    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        return c.get();
    }

    /** The controller of an activity this test launched, to take it through the system's lifecycle. */
    protected ActivityController<?> controller(Activity a) {
        for (ActivityController<?> c : started) if (c.get() == a) return c;
        throw new AssertionError("not launched: " + a);
    }

    /** Launches the activity that {@code from} last started, with its intent. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        assertTrue("started " + intent.getComponent(), expected.getName().equals(intent.getComponent().getClassName()));
        return launch(expected, intent);
    }

    /** Stores the seeded user as logged in, where MainActivity reads it. */
    protected void logIn(String userId, String phone) {
        Context app = PPayApp.getInstance();
        app.getSharedPreferences("HWDJ_User_Info", Context.MODE_PRIVATE).edit()
                .putString("userId", userId).putString("account", phone).commit();
        PPayApp.getInstance().userId = userId;
        PPayApp.getInstance().userPhone = phone;
    }

    protected void logInSeeded() {
        logIn("100001", "13800000001");
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drains the main looper until the condition holds: answers come from Retrofit's io thread. */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** The text of the latest IosAlertDialog (title, message). */
    protected static String dialogText() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? "" : collect(d.getWindow().getDecorView());
    }

    /** Taps the button of the latest dialog that shows this text. */
    protected static void dialogButton(String label) {
        View b = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
        assertTrue("no button " + label, b != null);
        b.performClick();
        idle();
    }

    private static String collect(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) sb.append(collect(g.getChildAt(i)));
        }
        return sb.toString();
    }

    private static View find(View v, String label) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && label.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), label);
                if (f != null) return f;
            }
        }
        return null;
    }
}
