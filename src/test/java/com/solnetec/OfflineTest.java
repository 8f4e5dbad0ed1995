/*
 * Robolectric tests that drive the app's offline workflow end to end against the test server:
 * signing in, downloading jobs and their lists into the SQLite database, opening the offline
 * screens from the login screen with the network off, editing jobs offline, and uploading them
 * back. The helpers build on one another: signIn sets main, download adds the download, and
 * goOffline turns the network off and builds Activity_Offline into offline. view() reads the main
 * screen's container fragment and screen() reads the offline one, so each works only after the
 * helper that sets its activity. Background work is awaited by polling the database or the views
 * with waitFor, or by advancing the main looper with idle().
 */
package com.solnetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.google.gson.JsonObject;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.solnetec.Fragments.Fragment_Offline_JobDetail;
import com.solnetec.Fragments.Fragment_Offline_JobList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Download for offline from the job list, the offline screens (Activity_Offline) and the upload. */
public class OfflineTest extends AppTest {

    /**
     * Set by signIn; view() and the main-screen clicks dereference it, so they need signIn to have
     * run first.
     */
    private MainActivity2 main;
    /**
     * Set by openOffline or directly by a test; screen(), boom(), save() and the pickers all read
     * their views through it.
     */
    private Activity_Offline offline;

    // ------------------------------------------------------------------ helpers

    /** Signs in as rezaei and opens the job list with its 3 new jobs. */
    private void signIn() throws Exception {
        // rows() gives -1 until the list has an adapter, so the wait cannot pass on an unbound
        // list.
        main = mainScreen().get();
        waitFor(() -> rows(view(R.id.list)) == 3);
    }

    /** Signs in and turns the history switch on, which lists the done job too. */
    private void signInWithHistory() throws Exception {
        signIn();
        // With history on, the list grows from 3 to 4, and later tests treat row 3 as that done
        // job (9004).
        view(R.id.btn_history).performClick();
        waitFor(() -> rows(view(R.id.list)) == 4);
    }

    /**
     * Waits until the consuming-materials table holds 20 rows, the condition every full download
     * in these tests is judged finished by.
     */
    private void download() throws Exception {
        signIn();
        view(R.id.btn_download).performClick();
        waitFor(() -> count(db().GetAllConsumingMaterials()) == 20);
    }

    /**
     * Sets both Wi-Fi and the shadowed active network. With on false the active network info is
     * null, so the app sees no connection; with on true it sees a connected Wi-Fi network.
     */
    private void network(boolean on) {
        Context app = RuntimeEnvironment.getApplication();
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(on);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(on
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Downloads the new jobs, turns the network off and opens the offline list from the login screen. */
    private void goOffline() throws Exception {
        download();
        openOffline();
    }

    /**
     * The network goes off before the login screen is launched, because with a connection the
     * offline button is GONE, as storedJobsWithoutNetworkOpenTheOfflineList shows. Building the
     * offline activity from the intent the login started passes on whatever extras the login put
     * there.
     */
    private void openOffline() {
        network(false);
        Activity_Login login = launchLogin();
        login.findViewById(R.id.btn_offline).performClick();
        offline = Robolectric.buildActivity(Activity_Offline.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /**
     * Advances the main looper's clock by millis, so tasks posted with delays inside that window
     * run, not only those already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * A fresh helper on the application context each call, so every assertion reads the current
     * stored state.
     */
    private Database_SQLite db() {
        return new Database_SQLite(RuntimeEnvironment.getApplication());
    }

    /**
     * Keeps null apart from an empty list: -1 for null, so assertEquals(0, count(...)) passes only
     * for a non-null empty result.
     */
    private static int count(List<String> rows) {
        return rows == null ? -1 : rows.size();
    }

    /**
     * -1 when the list has no adapter yet, which no row count can equal.
     */
    private static int rows(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** A view of the job list in the main screen. */
    private <T extends View> T view(int id) {
        // The fragment in R.id.container is looked up on each call, so the view follows whichever
        // fragment the main screen shows now.
        return main.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(id);
    }

    /** A view of the offline screen now shown. */
    private <T extends View> T screen(int id) {
        // Resolves against the offline screen's current fragment, so one id means different views
        // as the screen moves on; R.id.list is the job list, then the picker's list after an add
        // button.
        return offline.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(id);
    }

    /**
     * The dialog's message view sits in the activity window's view tree, so it is found from the
     * decor view rather than through a dialog object.
     */
    private static String dialogText(android.app.Activity activity) {
        return ((TextView) activity.getWindow().getDecorView().findViewById(R.id.description)).getText().toString();
    }

    /** The name in a row, the list laid out tall enough to bind every row. */
    private static String text(RecyclerView list, int position) {
        // getChildAt(position) equals the adapter row only when row 0 is the first child, which a
        // layout tall enough for every row keeps true.
        return ((TextView) laidOut(list).getLayoutManager().getChildAt(position).findViewById(R.id.txt_name)).getText().toString();
    }

    /** Scrolls the row into view, as a user does, and taps its view. */
    private static void clickRow(RecyclerView list, int position, int id) {
        // Scroll and idle first, because findViewHolderForAdapterPosition returns null for a row
        // that is not bound yet.
        list.scrollToPosition(position);
        idle(100);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        // Runs the work the click posted, such as a fragment change or a dialog, before the caller
        // looks for its views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the menu, finds the entry by its label text in the newest dialog, and clicks the
     * label's grandparent, the clickable item that holds it; found.get(0) throws if no entry shows
     * that text.
     */
    private void boom(int entry) {
        screen(R.id.BoomMenuButton).performClick();
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(found, offline.getString(entry), View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent().getParent()).performClick();
    }

    /**
     * Wi-Fi comes back on before the menu, so the upload sees a connection, then the confirm
     * dialog's yes button starts it.
     */
    private void confirmUpload() {
        network(true);
        boom(R.string.CircleMenu_Upload_complete);
        offline.getWindow().getDecorView().findViewById(R.id.btn_yes).performClick();
    }

    /**
     * Accepts the date dialog with its preset date. The report date takes a date only; the other
     * date buttons also open the fragment tagged "TimepickerDialog", confirmed with its ok button
     * after idling commits it.
     */
    private void pickDate(int button) {
        screen(button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        if (button != R.id.btn_ReportDate) {
            ((DialogFragment) offline.getSupportFragmentManager().findFragmentByTag("TimepickerDialog"))
                    .getDialog().findViewById(R.id.mdtp_ok).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Accepts the number dialog with the value it opens with.
     */
    private void pickNumber(int button) {
        screen(button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
    }

    /**
     * Taps the item at position in the newest list dialog; the view argument is null and the id is
     * the position, so the listener must rely on position alone.
     */
    private static void pickFromList(int position) {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView()
                .performItemClick(null, position, position);
        // Runs what the choice posted before the next step reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the first row the stored list shows for the search text. */
    private void pickSearched(int addButton, String text) {
        // Idling after the add button lets the picker fragment commit, so screen() finds its
        // search box and list rather than the detail's views.
        screen(addButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) screen(R.id.txt_search)).setText(text);
        screen(R.id.btn_search).performClick();
        clickRow(screen(R.id.list), 0, R.id.layout);
    }

    /**
     * Opens the first ongoing job, fills and saves its specification, adds manpower "مرادی" and
     * material "روغن", sets the status row's run status to the second entry and saves the detail.
     */
    private void completeFirstJob() {
        // After the save the app returns to the job list, so a second call opens the next ongoing
        // job, which closeStopsTheUploadAfterTheJobInFlight relies on for 9002.
        openDetail(0);
        pickSearched(R.id.btn_add_Manpower, "مرادی");
        pickSearched(R.id.btn_add_ConsumingMaterials, "روغن");
        // The status section is tapped before its rows are reached, as the other status tests also
        // do.
        screen(R.id.Status_layout).performClick();
        clickRow(screen(R.id.list_situation), 0, R.id.btn_RunStatus);
        // Entry index 1 here reaches the server as MPRI_IMP_STT 2 in the round-trip test.
        pickFromList(1);
        save();
    }

    /** Opens the ongoing job of the row, fills and saves its specification, which opens its detail. */
    private void openDetail(int row) {
        // Tapping a job row opens its specification screen, which fillSpecification completes.
        clickRow(screen(R.id.list), row, R.id.job_item_layout);
        fillSpecification();
    }

    private void fillSpecification() {
        // Status entry 0 is chosen; the round-trip test finds it on the server as MPWR_STT 1.
        screen(R.id.btn_Status).performClick();
        pickFromList(0);
        pickDate(R.id.btn_ReportDate);
        pickDate(R.id.btn_StartDate);
        pickDate(R.id.btn_EndDate);
        pickNumber(R.id.btn_StopDate);
        pickNumber(R.id.btn_RunTime);
        ((EditText) screen(R.id.txt_desc)).setText("سرویس انجام شد");
        // btn_next saves the specification and moves to the detail screen, which
        // aRecreatedSpecificationScreenStillSavesItsJob asserts.
        screen(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void save() {
        // The save asks for confirmation; btn_yes lives in the activity window, and idling runs
        // the save's follow-up work.
        screen(R.id.btn_save).performClick();
        offline.getWindow().getDecorView().findViewById(R.id.btn_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ------------------------------------------------------------------ download (job 10)

    @Test
    public void downloadStoresAllJobsWithTheirListsAndShowsProgress() throws Exception {
        // History on, so all four jobs, the done 9004 included, are downloaded.
        signInWithHistory();
        view(R.id.btn_download).performClick();
        // Straight after the click, before the worker is done, the overlay is shown and the list
        // hidden.
        assertEquals(View.VISIBLE, view(R.id.center_loading2).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.list).getVisibility());
        waitFor(() -> count(db().GetAllConsumingMaterials()) == 20);
        // Four jobs, 20 manpower and three descriptions for 9001, and the done job's status,
        // manpower and material rows are all stored.
        assertEquals(4, db().Select_JobList().size());
        assertEquals(20, db().GetAllManpower().size());
        assertEquals(3, db().Select_Job_Description(9001).size());
        assertTrue(db().GetJobStatus(9004).toString().contains("\"MPRI_MPWR_MPWO_PWO\":9004"));
        assertTrue(db().GetJobManpower(9004).toString().contains("\"MPPU_MOEM_OEM\":503"));
        assertTrue(db().GetJobMaterials(9004).toString().contains("\"MMPU_MITM_IITM_ITM\":7002"));

        // 600 ms of looper time lets the posted progress updates run. The final state shows "19 /
        // 20" with progress 19, and the overlay hidden.
        idle(600);
        assertEquals("19 / 20", ((TextView) view(R.id.offline_record_counter)).getText().toString());
        assertEquals(19, ((NumberProgressBar) view(R.id.number_progress_bar)).getProgress());
        assertEquals(View.GONE, view(R.id.center_loading2).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.list).getVisibility());
    }

    @Test
    public void nothingSelectedIsRefusedAndOnlySelectedJobsAreFetched() throws Exception {
        // Selection mode on with nothing ticked: the download is refused with a dialog, and
        // user_jobs stays at the one call made before it, so nothing was requested.
        signIn();
        main.findViewById(R.id.selected_job_img).performClick();
        view(R.id.btn_download).performClick();
        assertEquals("هیچ موردی برای دانلود انتخاب نشده است !!", dialogText(main));
        main.getWindow().getDecorView().findViewById(R.id.btn_ok).performClick();
        assertEquals(1, server.calls("userjobs/user_jobs"));

        // Ticking row 0 (job 9001) fetches through user_selected_jobs and stores only that job.
        clickRow(view(R.id.list), 0, R.id.job_item_layout);
        view(R.id.btn_download).performClick();
        waitFor(() -> count(db().GetAllConsumingMaterials()) == 20);
        assertEquals(1, server.calls("userjobs/user_selected_jobs"));
        assertEquals(1, db().Select_JobList().size());
        assertTrue(db().Select_JobList(9001).contains("\"MPWO_PWO\":9001"));
    }

    @Test
    public void storedListsOfferJustPmOrAllData() throws Exception {
        // A second download with lists already stored asks which data to fetch. The first choice
        // refetches jobs only: select_manpower stays at the first download's single call. The
        // second choice refetches everything, so the materials endpoint counts 2.
        download();
        view(R.id.btn_download).performClick();
        main.getWindow().getDecorView().findViewById(R.id.txt_first).performClick();
        waitFor(() -> count(db().Select_Job_Description(900)) == 2);
        Thread.sleep(200); // the worker's remaining stages hold no rows for new jobs
        assertEquals(1, server.calls("userjobs/select_manpower"));
        assertEquals(3, db().Select_JobList().size());
        assertEquals(20, db().GetAllManpower().size());

        view(R.id.btn_download).performClick();
        main.getWindow().getDecorView().findViewById(R.id.txt_second).performClick();
        waitFor(() -> count(db().GetAllConsumingMaterials()) == 20);
        assertEquals(2, server.calls("userjobs/select_consumingmaterials2"));
        assertEquals(3, db().Select_JobList().size());
        assertEquals(20, db().GetAllManpower().size());
    }

    @Test
    public void closeCancelsTheDownloadAndRollsBack() throws Exception {
        // Closing once the first job row exists hides the overlay at once.
        signIn();
        view(R.id.btn_download).performClick();
        waitFor(() -> db().JobExist());
        view(R.id.img_close).performClick();
        assertEquals(View.GONE, view(R.id.center_loading2).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.list).getVisibility());
        // Real time for the background worker to see the close and roll back. The 0 counts need
        // empty non-null lists, so the tables are read but hold nothing.
        Thread.sleep(300);
        assertFalse(db().JobExist());
        assertEquals(0, count(db().Select_Job_Description(9001)));
        assertEquals(0, count(db().GetAllManpower()));
        assertEquals(0, count(db().GetAllConsumingMaterials()));
    }

    // ------------------------------------------------------------------ offline entry (job 4)

    @Test
    public void storedJobsWithoutNetworkOpenTheOfflineList() throws Exception {
        // With stored jobs and a network the offline button is GONE; without a network it shows
        // and starts Activity_Offline, whose list holds the 3 downloaded jobs.
        download();
        assertEquals(View.GONE, launchLogin().findViewById(R.id.btn_offline).getVisibility());
        network(false);
        Activity_Login login = launchLogin();
        assertEquals(View.VISIBLE, login.findViewById(R.id.btn_offline).getVisibility());
        login.findViewById(R.id.btn_offline).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(Activity_Offline.class.getName(), intent.getComponent().getClassName());
        offline = Robolectric.buildActivity(Activity_Offline.class, intent).setup().get();
        assertEquals(3, rows(screen(R.id.list)));
    }

    // ------------------------------------------------------------------ offline list (job 13)

    @Test
    public void offlineListSearchesSelectsSwitchesAndDeletes() throws Exception {
        // Typing "PRS" filters to one row; tapping the search button again restores all three.
        goOffline();
        MaterialSearchView search = offline.findViewById(R.id.search_view);
        offline.findViewById(R.id.btnsearch).performClick();
        ((EditText) search.getChildAt(0)).setText("PRS");
        assertEquals(1, rows(screen(R.id.list)));
        offline.findViewById(R.id.btnsearch).performClick();
        assertEquals(3, rows(screen(R.id.list)));

        // Selection mode on, then rows 0 and 2 are ticked; the global list keeps their ids in tap
        // order.
        offline.findViewById(R.id.selected_job_img).performClick();
        clickRow(screen(R.id.list), 0, R.id.job_item_layout);
        ImageView tick = ((RecyclerView) screen(R.id.list)).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.img_tick);
        assertEquals(R.drawable.selected_tick1_1, shadowOf(tick.getDrawable()).getCreatedFromResId());
        clickRow(screen(R.id.list), 2, R.id.job_item_layout);
        assertEquals(List.of("9001", "900"), GlobalInfo.SelectedJob_List);

        // The completed list is empty and switching lists turns selection mode off; the ongoing
        // list shows 3 again.
        boom(R.string.CircleMenu_Complete_List);
        assertEquals(0, rows(screen(R.id.list)));
        assertEquals(View.VISIBLE, screen(R.id.txt_NoRecord).getVisibility());
        assertFalse(GlobalInfo.SelectedJob_IsActive);
        boom(R.string.CircleMenu_Ongoing_List);
        assertEquals(3, rows(screen(R.id.list)));

        // Deleting completed jobs leaves the 3 ongoing; deleting ongoing ones empties the list and
        // the job table.
        boom(R.string.CircleMenu_Delete_complete);
        assertEquals(3, rows(screen(R.id.list)));
        boom(R.string.CircleMenu_Delete_Ongoing);
        assertEquals(0, rows(screen(R.id.list)));
        assertFalse(db().JobExist());
    }

    // ------------------------------------------------------------------ work offline and upload (jobs 14, 15)

    @Test
    public void downloadWorkOfflineAndUploadRoundTrip() throws Exception {
        // Completing job 9001 returns to the list with 2 ongoing and stores its specification and
        // detail; the completed list then holds that one job.
        goOffline();
        completeFirstJob();
        assertTrue(offline.getVisibleFragment() instanceof Fragment_Offline_JobList);
        assertEquals(2, rows(screen(R.id.list)));
        assertTrue(db().Get_JobSpecification("9001").contains("\"MPWR_DES\":\"سرویس انجام شد\""));
        assertTrue(db().Get_JobDetail("9001").contains("\"MPPU_MOEM_OEM\":502"));
        boom(R.string.CircleMenu_Complete_List);
        assertEquals(1, rows(screen(R.id.list)));

        // At the upload's start the counter reads "0 / 1"; when the overlay hides, progress is 1
        // and 9001 is gone locally while the other two jobs stay.
        confirmUpload();
        assertEquals(View.VISIBLE, screen(R.id.center_loading2).getVisibility());
        assertEquals("0 / 1", ((TextView) screen(R.id.offline_record_counter)).getText().toString());
        waitFor(() -> screen(R.id.center_loading2).getVisibility() == View.GONE);
        assertEquals(1, ((NumberProgressBar) screen(R.id.number_progress_bar)).getProgress());
        assertEquals(0, rows(screen(R.id.list)));
        assertNull(db().Select_JobList(9001));
        assertEquals(2, db().Select_JobList().size());

        // The server got the specification (description, status 1) and the saved job with manpower
        // 502, material 7002 and run status 2.
        JsonObject spec = server.specification(9001);
        assertEquals("سرویس انجام شد", spec.get("MPWR_DES").getAsString());
        assertEquals(1, spec.get("MPWR_STT").getAsInt());
        JsonObject saved = server.savedJob(9001);
        assertEquals(502, saved.getAsJsonArray("Manpower").get(0).getAsJsonObject().get("MPPU_MOEM_OEM").getAsInt());
        assertEquals(7002, saved.getAsJsonArray("ConsumingMaterials").get(0).getAsJsonObject()
                .get("MMPU_MITM_IITM_ITM").getAsInt());
        assertEquals(2, saved.getAsJsonArray("JobStatus").get(0).getAsJsonObject().get("MPRI_IMP_STT").getAsInt());
    }

    @Test
    public void aDownloadedDoneJobOpensWithItsRowsTakesANewStatusAndIsSaved() throws Exception {
        // Row 3 is the done job 9004; its detail opens with the one stored status row and its
        // stored manpower and material.
        signInWithHistory();
        view(R.id.btn_download).performClick();
        waitFor(() -> count(db().GetAllConsumingMaterials()) == 20);
        openOffline();
        openDetail(3);
        assertEquals(1, rows(screen(R.id.list_situation)));
        assertEquals("رضا احمدی", text(screen(R.id.list_Manpower), 0));
        assertEquals("فیلتر روغن", text(screen(R.id.list_ConsumingMaterials), 0));

        // A new status is added and the manpower picked next lands in row 1 under it. The save
        // marks 9004 completed with both sequences and the old and new rows in its detail.
        screen(R.id.btn_add_situation).performClick();
        pickSearched(R.id.btn_add_Manpower, "مرادی");
        assertEquals(2, rows(screen(R.id.list_situation)));
        assertEquals("سعید مرادی", text(screen(R.id.list_Manpower), 1));
        save();
        assertEquals(List.of("9004"), db().Get_jobsCompleted());
        String detail = db().Get_JobDetail("9004");
        for (String saved : new String[]{"\"MPRI_SEQ\":1", "\"MPRI_SEQ\":2", "\"MPPU_MOEM_OEM\":503",
                "\"MPPU_MOEM_OEM\":502", "\"MMPU_MITM_IITM_ITM\":7002"})
            assertTrue(saved, detail.contains(saved));
    }

    @Test
    public void uploadWithNothingCompleteSaysThereIsNothingToSend() throws Exception {
        // With nothing completed the upload stops at a message and no specification is sent.
        goOffline();
        boom(R.string.CircleMenu_Upload_complete);
        assertEquals("رکوردی برای ارسال وجود ندارد !!", dialogText(offline));
        assertEquals(0, server.calls("userjobs/insert_jobspecifications"));
    }

    @Test
    public void closeStopsTheUploadAfterTheJobInFlight() throws Exception {
        // Two jobs completed, 9001 and 9002. Close shows the cancel spinner while 9001 finishes;
        // 9002 is never sent, and the local completed list still counts 2.
        goOffline();
        completeFirstJob();
        completeFirstJob();
        confirmUpload();
        screen(R.id.img_close).performClick();
        assertEquals(View.VISIBLE, screen(R.id.loading_cancel).getVisibility());
        assertEquals(View.GONE, screen(R.id.center_loading2).getVisibility());
        waitFor(() -> server.savedJob(9001) != null);
        idle(100);
        assertEquals(1, server.calls("userjobs/insert_jobspecifications"));
        assertNull(server.specification(9002));
        assertEquals(2, db().Get_jobsCompleted().size());
    }

    @Test
    public void aRefusedUploadIsCountedAndListedInTheLog() throws Exception {
        goOffline();
        completeFirstJob();
        // A fresh start loads the account stored at download time, whose password the server no
        // longer accepts.
        GlobalInfo.LoginData = null;
        // Stores the account the upload loads in place of the cleared login data.
        db().Add_UserInfo("rezaei", "pm0000");
        confirmUpload();
        waitFor(() -> screen(R.id.center_loading2).getVisibility() == View.GONE);
        // The refused job is counted in the log message and listed once in the log; it stays
        // completed locally, and neither the specification nor the job reaches the server.
        assertEquals(View.VISIBLE, screen(R.id.error_log_layout).getVisibility());
        assertEquals("1 مورد با خطا ارسال نشد", ((TextView) screen(R.id.txt_log_message)).getText().toString());
        screen(R.id.show_log).performClick();
        assertEquals(1, rows(screen(R.id.recycler_logs)));
        assertEquals(1, db().Get_jobsCompleted().size());
        assertNull(server.specification(9001));
        assertEquals(0, server.calls("userjobs/insertjob"));
    }

    // ------------------------------------------------------------------ offline list and upload mends

    @Test
    public void pullToRefreshReloadsTheListSoSearchStillFilters() throws Exception {
        goOffline();
        // Reads SwipeRefreshLayout's private listener by reflection to call onRefresh as a pull
        // would; after the reload, the search still filters to one row.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(screen(R.id.pullToRefresh))).onRefresh();
        offline.findViewById(R.id.btnsearch).performClick();
        ((EditText) ((MaterialSearchView) offline.findViewById(R.id.search_view)).getChildAt(0)).setText("PRS");
        assertEquals(1, rows(screen(R.id.list)));
    }

    @Test
    public void aCompletedJobWithoutSpecificationIsCountedAndTheRunEnds() throws Exception {
        goOffline();
        // Marks 9001 completed without any specification; the upload counts it as one failure,
        // ends, and sends no specification.
        db().Update_JobList(9001, 1);
        confirmUpload();
        waitFor(() -> screen(R.id.center_loading2).getVisibility() == View.GONE);
        assertEquals("1 مورد با خطا ارسال نشد", ((TextView) screen(R.id.txt_log_message)).getText().toString());
        assertEquals(0, server.calls("userjobs/insert_jobspecifications"));
    }

    @Test
    public void uploadOnMobileDataWithWifiOffSendsTheJob() throws Exception {
        // goOffline left Wi-Fi disabled, and only the active network is set to mobile. The menu
        // and confirm are clicked directly, since confirmUpload would turn Wi-Fi back on.
        goOffline();
        completeFirstJob();
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        boom(R.string.CircleMenu_Upload_complete);
        offline.getWindow().getDecorView().findViewById(R.id.btn_yes).performClick();
        waitFor(() -> server.savedJob(9001) != null);
    }

    @Test
    public void deletingAJobSpecificationRemovesIt() {
        // After the delete, the specification read back is the empty string.
        db().Add_Job_Specification("9001", "{}");
        db().Delete_Job_Specification(9001);
        assertEquals("", db().Get_JobSpecification("9001"));
    }

    // ------------------------------------------------------------------ offline specifications, detail and pickers (job 14)

    @Test
    public void aRecreatedSpecificationScreenStillSavesItsJob() throws Exception {
        // The specification fragment is rebuilt the way the system does, and filling it still
        // moves on to the detail and stores 9001's specification.
        goOffline();
        clickRow(screen(R.id.list), 0, R.id.job_item_layout);
        FragmentManager fm = offline.getSupportFragmentManager();
        Fragment shown = fm.findFragmentById(R.id.container);
        // As the system does: a new instance by the no-argument constructor, with the saved arguments.
        Fragment recreated = fm.getFragmentFactory().instantiate(offline.getClassLoader(), shown.getClass().getName());
        recreated.setArguments(shown.getArguments());
        fm.beginTransaction().replace(R.id.container, recreated).commitNow();
        fillSpecification();
        assertTrue(offline.getVisibleFragment() instanceof Fragment_Offline_JobDetail);
        assertNotNull(db().Get_JobSpecification("9001"));
    }

    @Test
    public void showDescriptionAfterANumberEditShowsTheDescriptions() throws Exception {
        goOffline();
        clickRow(screen(R.id.list), 0, R.id.job_item_layout);
        pickNumber(R.id.btn_StopDate);
        screen(R.id.btn_showDescription).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.list_JobDescription));
    }

    @Test
    public void rowsStayWithTheirStatusAndTheSaveKeepsEveryStatus() throws Exception {
        // A material is added under status 1, then a second status is added and selected, whose
        // material list is empty. Manpower then goes to status 2, and the saved rows carry
        // sequences 1 and 2.
        goOffline();
        openDetail(0);
        pickSearched(R.id.btn_add_ConsumingMaterials, "روغن");
        screen(R.id.btn_add_situation).performClick();
        screen(R.id.Status_layout).performClick();
        clickRow(screen(R.id.list_situation), 1, R.id.top_layout);
        assertEquals(0, rows(screen(R.id.list_ConsumingMaterials)));
        pickSearched(R.id.btn_add_Manpower, "مرادی");
        assertEquals(0, rows(screen(R.id.list_ConsumingMaterials)));
        save();
        String detail = db().Get_JobDetail("9001");
        assertTrue(detail.contains("\"MMPU_MPRI_SEQ\":1"));
        assertTrue(detail.contains("\"MPPU_MPRI_SEQ\":2"));
    }

    @Test
    public void aRecordJoinsTheSelectedStatusAfterAnEarlierStatusIsRemoved() throws Exception {
        // Two statuses are added (3 in all) and the middle one removed, leaving 2. The new row 1
        // is selected, and a manpower pick shows as its only row.
        goOffline();
        openDetail(0);
        screen(R.id.btn_add_situation).performClick();
        screen(R.id.btn_add_situation).performClick();
        screen(R.id.Status_layout).performClick();
        clickRow(screen(R.id.list_situation), 1, R.id.btn_remove);
        assertEquals(2, rows(screen(R.id.list_situation)));
        clickRow(screen(R.id.list_situation), 1, R.id.top_layout);
        pickSearched(R.id.btn_add_Manpower, "مرادی");
        assertEquals(1, rows(screen(R.id.list_Manpower)));
    }

    @Test
    public void rebuiltPickersListEachStoredRowOnce() throws Exception {
        // Detaching and reattaching each picker rebuilds its view; the list must still show 20
        // rows, not the stored rows twice. Back returns to the detail before the next picker.
        goOffline();
        openDetail(0);
        for (int add : new int[]{R.id.btn_add_Manpower, R.id.btn_add_ConsumingMaterials}) {
            screen(add).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            FragmentManager fm = offline.getSupportFragmentManager();
            Fragment picker = fm.findFragmentById(R.id.container);
            fm.beginTransaction().detach(picker).commitNow();
            fm.beginTransaction().attach(picker).commitNow();
            assertEquals(20, rows(screen(R.id.list)));
            offline.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aMaterialSearchWithoutMatchesStopsTheSpinner() throws Exception {
        // A search with no matches must leave the spinner hidden.
        goOffline();
        openDetail(0);
        screen(R.id.btn_add_ConsumingMaterials).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) screen(R.id.txt_search)).setText("xyz");
        screen(R.id.btn_search).performClick();
        assertEquals(View.GONE, screen(R.id.center_loading).getVisibility());
    }

    @Test
    public void aPickerRowTappedWhileTheListRebindsIsIgnored() throws Exception {
        goOffline();
        openDetail(0);
        for (int add : new int[]{R.id.btn_add_Manpower, R.id.btn_add_ConsumingMaterials}) {
            screen(add).performClick();
            idle(100);
            View row = ((RecyclerView) screen(R.id.list)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout);
            screen(R.id.btn_search).performClick();
            row.performClick();
            offline.onBackPressed();
            idle(100);
        }
        assertNull(GlobalInfo.NewRecord_Manpower);
        assertNull(GlobalInfo.NewRecord_ConsumingMaterials);
    }

    @Test
    public void aRemovedRowStaysRemovedAfterAnAddScreenAndIsNotSaved() throws Exception {
        goOffline();
        openDetail(0);
        pickSearched(R.id.btn_add_Manpower, "مرادی");
        screen(R.id.Manpower_layout).performClick();
        clickRow(screen(R.id.list_Manpower), 0, R.id.btn_remove);
        pickSearched(R.id.btn_add_ConsumingMaterials, "روغن");
        assertEquals(0, rows(screen(R.id.list_Manpower)));
        save();
        assertFalse(db().Get_JobDetail("9001").contains("مرادی"));
    }

    // ------------------------------------------------------------------ download's end and close (job 10)

    @Test
    public void aDownloadTheServerHasNoJobsForClosesItsOverlay() throws Exception {
        // Only the done job is ticked and history is turned off; the download for it must still
        // close the overlay and show the list and search button.
        signInWithHistory();
        main.findViewById(R.id.selected_job_img).performClick();
        clickRow(view(R.id.list), 3, R.id.job_item_layout); // the done job, no longer new
        view(R.id.btn_history).performClick();
        waitFor(() -> rows(view(R.id.list)) == 3);
        view(R.id.btn_download).performClick();
        waitFor(() -> view(R.id.center_loading2).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, view(R.id.list).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnsearch).getVisibility());
    }

    /** Starts the download and follows its progress closely until the condition holds. */
    private void downloadUntil(BooleanSupplier condition) throws Exception {
        // After the first job row exists, the main looper is advanced 10 ms at a time for up to 15
        // s of real time, so each posted progress step can be seen. A timeout does not fail here;
        // the caller's assertions decide.
        signIn();
        view(R.id.btn_download).performClick();
        waitFor(() -> db().JobExist());
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end)
            idle(10);
    }

    /**
     * The overlay's current stage title, which the next tests compare to the last stage's text.
     */
    private String progressTitle() {
        return ((TextView) view(R.id.offline_title)).getText().toString();
    }

    @Test
    public void theOverlayClosesOnlyAfterTheLastListIsStored() throws Exception {
        // When the overlay hides, the title is already the last stage's and the counter reads "19
        // / 20", so the close came after the last list was stored.
        downloadUntil(() -> view(R.id.center_loading2).getVisibility() == View.GONE);
        assertEquals("آماده سازی تمامی قطعات ...", progressTitle());
        assertEquals("19 / 20", ((TextView) view(R.id.offline_record_counter)).getText().toString());
    }

    @Test
    public void closeWhileTheMaterialsAreStoredRollsEverythingBack() throws Exception {
        // Closing during the last stage must roll back the jobs and both lists.
        downloadUntil(() -> progressTitle().equals("آماده سازی تمامی قطعات ..."));
        view(R.id.img_close).performClick();
        idle(10);
        Thread.sleep(300);
        assertFalse(db().JobExist());
        assertEquals(0, count(db().GetAllManpower()));
        assertEquals(0, count(db().GetAllConsumingMaterials()));
    }
}
