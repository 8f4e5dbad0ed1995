/*
 * Drives the main screen after a real sign-in, through its navigation drawer and the app update
 * flow. It covers log out with and without forgetting the account, the personal information and
 * monthly performance screens, and the settings switch. It also covers the update question and
 * download, and the what's-new dialog on the offline screen. Most tests start with signedIn, which
 * clears saved preferences and the cached config so the login screen fetches them again, then
 * builds MainActivity2 from the intent the login screen started. Drawer rows are reached by their
 * visible title and confirmations by the btn_yes button, with the main looper idled after each
 * tap.
 */
package com.solnetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.solnetec.Adapters.Adapter_MonthlyPerformance;
import com.solnetec.Fragments.Fragment_MonthlyPerformance;
import com.solnetec.Fragments.Fragment_PersonalInformation;
import com.solnetec.Fragments.Fragment_Settings;
import com.solnetec.Models.ConfigModel;
import com.solnetec.wheel.WheelListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

/** Jobs 5/6 (drawer), 11 (personnel screens), 12 (app update) and 16 (what's new). */
public class DrawerAndUpdateTest extends AppTest {

    /**
     * Runs after each test because GlobalInfo keeps these as statics that outlive the activities;
     * a leftover config or declined update would change the next test's flow.
     */
    @After
    public void plainConfig() {
        GlobalInfo.Config = new ConfigModel();
        GlobalInfo.CancelUpdate = false;
    }

    /**
     * The app's preference file, opened with mode 0 (private) as the app opens it.
     */
    private static SharedPreferences sppm() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sppm", 0);
    }

    /** Signs in as rezaei on the login screen (config fetched there) and starts what it opens. */
    private MainActivity2 signedIn() throws Exception {
        // Set to null so the wait below ends only once the login screen has fetched a fresh
        // config.
        GlobalInfo.Config = null;
        // commit writes synchronously, so no earlier sign-in or setting leaks into this test.
        sppm().edit().clear().commit();
        Activity_Login login = signIn("rezaei", "pm1234");
        waitFor(() -> GlobalInfo.Config != null);
        Intent main = opened(login);
        // Fails early when the login screen opened any screen other than the main one.
        assertEquals(MainActivity2.class.getName(), main.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity2.class, main).setup().get();
    }

    /** Opens the drawer and clicks the row showing the item's title. */
    private static void drawerItem(MainActivity2 main, int itemId) {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // Opening without animation and then idling lays out the menu rows so they can be found by
        // their text.
        shadowOf(Looper.getMainLooper()).idle();
        NavigationView nav = main.findViewById(R.id.nav);
        ArrayList<View> found = new ArrayList<>();
        // The match is the label inside a drawer row, so the click goes to its parent, the
        // clickable row.
        nav.findViewsWithText(found, nav.getMenu().findItem(itemId).getTitle(), View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirm(Activity activity) {
        // Looked up from the decor view so that views placed over the content view are found too.
        activity.getWindow().getDecorView().findViewById(R.id.btn_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment shown(MainActivity2 main) {
        // Whichever fragment currently fills the container.
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void versionItemAndLogOutClosesTheApp() throws Exception {
        MainActivity2 main = signedIn();
        NavigationView nav = main.findViewById(R.id.nav);
        // The bottom drawer item carries the version label.
        assertEquals("نسخه 1.3", nav.getMenu().findItem(R.id.bottom_menu).getTitle().toString());
        drawerItem(main, R.id.nav_logout);
        // The logout item only asks first; nothing finishes until confirm taps yes.
        assertFalse(main.isFinishing());
        confirm(main);
        assertTrue(main.isFinishing());
        // A plain logout keeps the saved user name, unlike the account removal tested next.
        assertEquals("rezaei", sppm().getString("Username", null));
    }

    @Test
    public void logOutAndRemoveAccountForgetsTheSignIn() throws Exception {
        MainActivity2 main = signedIn();
        assertEquals("rezaei", sppm().getString("Username", null));
        drawerItem(main, R.id.nav_logoutAccount);
        confirm(main);
        // Removing the account clears every saved preference and then opens the login screen.
        assertTrue(sppm().getAll().isEmpty());
        Intent next = nextScreen(main);
        assertEquals(Activity_Login.class.getName(), next.getComponent().getClassName());
        Activity_Login login = Robolectric.buildActivity(Activity_Login.class, next).setup().get();
        // Three seconds of looper time give any timed step of the login screen a chance to run;
        // the test expects no screen to open and the login panel to stay visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(nextScreen(login));
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_panel).getVisibility());
    }

    @Test
    public void personalInformationShowsItsTenCards() throws Exception {
        MainActivity2 main = signedIn();
        drawerItem(main, R.id.nav_personal_information);
        assertTrue(shown(main) instanceof Fragment_PersonalInformation);
        RecyclerView list = shown(main).getView().findViewById(R.id.list);
        // The list holds ten cards, and the first one is titled with R.string.fish.
        assertEquals(10, list.getAdapter().getItemCount());
        TextView first = list.getChildAt(0).findViewById(R.id.title);
        assertEquals(main.getString(R.string.fish), first.getText().toString());
    }

    /** Picks the year by its label in the year wheel, then the month by its place in the next. */
    private static void pick(String year, int month) {
        // The year wheel is the latest dialog. Its row is found by its label and clicked, which
        // selects it in WheelListView before btn_select confirms it.
        Dialog wheel = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        wheel.findViewById(R.id.wl_wheelView).findViewsWithText(found, year, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        wheel.findViewById(R.id.btn_select).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the year opens a second dialog for the month, so the latest dialog is fetched
        // again.
        wheel = ShadowDialog.getLatestDialog();
        // The wheel's first child is its column of rows, so month 8 is the child at index 7.
        WheelListView months = wheel.findViewById(R.id.wl_wheelView);
        ((ViewGroup) months.getChildAt(0)).getChildAt(month - 1).performClick();
        wheel.findViewById(R.id.btn_select).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void monthlyPerformanceAsksYearThenMonthAndShowsRowsOrNothing() throws Exception {
        MainActivity2 main = signedIn();
        drawerItem(main, R.id.nav_monthly_performance);
        assertTrue(shown(main) instanceof Fragment_MonthlyPerformance);
        View root = shown(main).getView();
        RecyclerView rows = root.findViewById(R.id.recyclerView);
        pick("1405", 8);
        // Ready once the list has an adapter and the cover over it is gone.
        waitFor(() -> rows.getAdapter() != null && root.findViewById(R.id.cover).getVisibility() == View.GONE);
        assertTrue(rows.getAdapter().getItemCount() > 0);
        // Exactly one request went out for the chosen month.
        assertEquals(1, server.calls("personal/monthlyperformance"));

        assertTrue(root.findViewById(R.id.button_panel).isShown());
        // The button panel opens the year and month dialogs again.
        root.findViewById(R.id.button_panel).performClick();
        pick("1405", 9);
        // A month without rows shows the nothing view instead, and the button panel stays visible
        // for another pick.
        waitFor(() -> root.findViewById(R.id.nothing).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, root.findViewById(R.id.button_panel).getVisibility());
    }

    @Test
    public void settingsSwitchIsSavedWhereTheLoginReadsIt() throws Exception {
        MainActivity2 main = signedIn();
        drawerItem(main, R.id.nav_settings);
        assertTrue(shown(main) instanceof Fragment_Settings);
        // The switch starts checked. A down touch and an up touch 50 ms apart toggle it as a tap
        // would.
        com.suke.widget.SwitchButton sw = shown(main).getView().findViewById(R.id.switch_button);
        assertTrue(sw.isChecked());
        long t = SystemClock.uptimeMillis();
        sw.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        sw.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // One second of looper time lets the switch's animation and listener finish before the
        // saved value is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(sppm().getBoolean("ServiceISActive", true));

        // Set to true first, so the assertion shows that the login screen read the stored false
        // back.
        GlobalInfo.ServiceStatusIsActive = true;
        launchLogin();
        assertFalse(GlobalInfo.ServiceStatusIsActive);
    }

    @Test
    public void updateDownloadsThePackageAndDeletesItWhenItsSignatureDiffers() throws Exception {
        // A last_version in the server config above the app's version makes the app ask about an
        // update after sign-in.
        server.config().addProperty("last_version", 1.4);
        MainActivity2 main = signedIn();
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(question.isShowing());
        assertEquals("نسخه 1.4", shadowOf(question).getMessage().toString());

        File apk = new File(Environment.getExternalStorageDirectory(), "Download/SaipaDiesel_PM.apk");
        // The expected size is that of the package file the test server serves.
        long size = new File("stubs/update/SaipaDiesel_PM.apk").length();
        apk.getParentFile().mkdirs(); // a device's standard Download folder
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only up to the task that starts the download: installAPK waits for the main looper.
        while (!(ShadowDialog.getLatestDialog() instanceof ProgressDialog))
            shadowOf(Looper.getMainLooper()).runOneTask();
        // A real-time deadline of 15 seconds, because the file is written by the download thread
        // while the test only sleeps.
        long end = System.currentTimeMillis() + 15000;
        while (apk.length() != size && System.currentTimeMillis() < end) Thread.sleep(20);
        assertEquals(size, apk.length());
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // After the full download the file disappears, the progress reads 100 and no installer
        // screen is started.
        waitFor(() -> !apk.exists());
        assertEquals(100, progress.getProgress());
        assertNull(nextScreen(main));
    }

    @Test
    public void declinedUpdateIsNotAskedAgainButAForcedOneIsAndHasNoNo() throws Exception {
        server.config().addProperty("last_version", 1.4);
        signedIn();
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        // Declining sets CancelUpdate, and the next sign-in in the same process shows no new
        // question.
        question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(GlobalInfo.CancelUpdate);
        signedIn();
        // The latest alert dialog is still the declined one, so no new question appeared.
        assertEquals(question, ShadowAlertDialog.getLatestAlertDialog());

        // With is_force set to 1 the question appears despite CancelUpdate, and its negative
        // button is hidden.
        server.config().addProperty("is_force", 1);
        signedIn();
        AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(forced != question && forced.isShowing());
        assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void offlineScreenShowsWhatIsNewOnceAfterAnUpdate() throws Exception {
        // The config is cleared and fetched again through a plain login launch before the offline
        // screen opens.
        GlobalInfo.Config = null;
        launchLogin();
        waitFor(() -> GlobalInfo.Config != null);
        // The flag that makes the offline screen show the what's-new dialog.
        sppm().edit().putBoolean("ShowUpdateDescription", true).commit();
        Robolectric.buildActivity(Activity_Offline.class).setup();
        Dialog whatsNew = ShadowDialog.getLatestDialog();
        assertTrue(whatsNew.isShowing());
        RecyclerView list = whatsNew.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getItemCount());
        whatsNew.findViewById(R.id.btn_back).performClick();
        // Closing the dialog clears the flag, so a second offline screen leaves the same dialog as
        // the latest one.
        assertFalse(sppm().getBoolean("ShowUpdateDescription", true));

        Robolectric.buildActivity(Activity_Offline.class).setup();
        assertEquals(whatsNew, ShadowDialog.getLatestDialog());
    }

    @Test
    public void monthlyPerformanceRowWithoutExtraRangesHidesTheReusedPanel() throws Exception {
        MainActivity2 main = signedIn();
        drawerItem(main, R.id.nav_monthly_performance);
        RecyclerView rows = shown(main).getView().findViewById(R.id.recyclerView);
        pick("1405", 8);
        waitFor(() -> rows.getAdapter() != null);
        Adapter_MonthlyPerformance adapter = (Adapter_MonthlyPerformance) rows.getAdapter();
        // The holder is made and bound by hand, so one view is bound to row 0 and then to row 1,
        // as a recycled row would be.
        Adapter_MonthlyPerformance.ViewHolder holder = adapter.createViewHolder(rows, 0);
        adapter.bindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.extra_panel).getVisibility());
        adapter.bindViewHolder(holder, 1);
        // Binding a row without extra ranges must hide the panel that the earlier row showed.
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.extra_panel).getVisibility());
    }
}
