package com.solnetec;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.ApiServer;

/**
 * Base of the app's tests: starts the API stand-in once for the sandbox (its data fresh for each
 * test), points GlobalInfo's addresses at it, and lets Retrofit deliver its callbacks on the main
 * looper as on a device.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Static, so every test in this JVM shares one server; only its data is reset per test.
     */
    protected static ApiServer server;

    @Before
    public void pointAtStandIn() throws Exception {
        if (server == null) {
            // Port 0 lets the system pick a free port; rootUrl() reports the one chosen.
            server = ApiServer.start(0);
            // Retrofit picks its Android platform (main-thread callbacks) by the VM's name.
            String vm = System.getProperty("java.vm.name");
            System.setProperty("java.vm.name", "Dalvik");
            // Initialising the class now, while the property reads Dalvik, fixes Platform's choice
            // for the rest of the run.
            Class.forName("retrofit2.Platform", true, AppTest.class.getClassLoader());
            // Put back so later code sees the real VM name.
            System.setProperty("java.vm.name", vm);
        }
        // Clears whatever the previous test changed on the server.
        server.reset();
        // The user allows what the app asks for, so no permission screen opens over it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RuntimeEnvironment.getApplication()
                .getPackageManager().getPackageInfo("com.solnetec", PackageManager.GET_PERMISSIONS)
                .requestedPermissions);
        // BaseURL is built from IP, so it has to be assigned after it.
        GlobalInfo.IP = server.rootUrl();
        GlobalInfo.BaseURL = GlobalInfo.IP + "api/";
    }

    /** A new login screen, started as the launcher starts it. */
    protected static Activity_Login launchLogin() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.solnetec");
        // setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(Activity_Login.class, launcher).setup().get();
    }

    /** Types the credentials into a new login screen and taps its button. */
    protected static Activity_Login signIn(String user, String password) {
        Activity_Login login = launchLogin();
        ((EditText) login.findViewById(R.id.user_name)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.btn_go).performClick();
        return login;
    }

    /** Signs in as the user-name user and starts the main screen that the login screen opens. */
    protected static ActivityController<MainActivity2> mainScreen() throws InterruptedException {
        // The main screen is started from the exact intent the login screen sent.
        return Robolectric.buildActivity(MainActivity2.class, opened(signIn("rezaei", "pm1234"))).setup();
    }

    /** Lets the calls and timers run until the activity opens a screen of the app; its intent. */
    protected static Intent opened(Activity activity) throws InterruptedException {
        // One-element array so the lambda can hand the intent back.
        Intent[] next = new Intent[1];
        waitFor(() -> {
            // Moves the clock 200 ms per pass so the app's delayed tasks come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return (next[0] = nextScreen(activity)) != null;
        });
        return next[0];
    }

    /** The next screen of the app the activity opened, past the permission requests, or null. */
    protected static Intent nextScreen(Activity activity) {
        Intent next;
        do {
            // Each call removes one started intent. Those without a component are skipped, and an
            // intent returned here is not returned again.
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    /** What the activity's window shows now, drawn into a bitmap. */
    protected static Bitmap screenshot(Activity activity) {
        // Runs pending layout work before the window is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        // The decor view must already be laid out; a width or height of 0 makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Lays a list out on a tall screen so every row is bound. */
    protected static RecyclerView laidOut(RecyclerView rv) {
        // 3000 px tall so that every row in these lists fits and gets bound.
        return laidOut(rv, 3000);
    }

    protected static RecyclerView laidOut(RecyclerView rv, int height) {
        // EXACTLY specs force this size whatever the layout params say; the width is fixed at 480.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, height);
        return rv;
    }

    /** Runs the main looper until the condition holds, while the app's HTTP calls go on. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Real time, not looper time, because HTTP replies come on real threads.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // Gives the network threads time to deliver before the looper runs again.
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }
}
