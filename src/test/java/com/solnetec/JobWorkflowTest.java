/*
 * Tests the job workflow on the main screen after signing in. It covers the job list with its
 * history toggle, search and multi-select, and the specifications form filled through date, time,
 * number and list dialogs. It also covers the job detail, with status rows that each own their
 * manpower and material rows, and the final save to the server. Each test calls signIn, which
 * keeps the ActivityController in screen so closeMainScreen can destroy it afterwards. The helpers
 * below reach views through the fragment in R.id.container, lay lists out before reading rows, and
 * idle the main looper after each tap so posted work runs before the next check.
 */
package com.solnetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.solnetec.Fragments.Fragment_ConsumingMaterials;
import com.solnetec.Fragments.Fragment_JobDetail;
import com.solnetec.Fragments.Fragment_JobSpecifications;
import com.solnetec.Fragments.Fragment_JobsList;
import com.solnetec.Fragments.Fragment_Manpower;
import com.solnetec.Models.JobSpecificationsModel;
import com.solnetec.Models.loginModel;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Jobs 7-9: the online job list, job specifications, job detail and the final save. */
public class JobWorkflowTest extends AppTest {

    /**
     * Opaque red and white as ARGB ints, compared with TextView.getCurrentTextColor.
     */
    private static final int RED = 0xFFFF0000, WHITE = 0xFFFFFFFF;
    private ActivityController<MainActivity2> screen;
    private MainActivity2 main;

    /** Closing the screen ends its fragments, which forget the job detail's lists. */
    @After
    public void closeMainScreen() {
        // screen stays null when a test fails before signIn, so the destroy is skipped then.
        if (screen != null)
            screen.destroy();
    }

    // ------------------------------------------------------------ job list

    @Test
    public void jobListShowsNewJobsTogglesHistoryAndRefreshes() throws Exception {
        // The list opens with new jobs only: three rows, listed by their ids.
        signIn();
        assertEquals(List.of("9001", "9002", "900"), rows(R.id.list, R.id.id));
        // History adds a fourth row, and a second tap hides it again.
        v(R.id.btn_history).performClick();
        waitFor(() -> rows(R.id.list, R.id.id).size() == 4);
        v(R.id.btn_history).performClick();
        waitFor(() -> rows(R.id.list, R.id.id).size() == 3);

        // Kept so the wait below can tell when the refresh has set a new adapter.
        RecyclerView.Adapter<?> before = list(R.id.list).getAdapter();
        // SwipeRefreshLayout gives no public way to fire its listener, so the listener is read
        // reflectively from mListener and called as a pull would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(v(R.id.pullToRefresh))).onRefresh();
        waitFor(() -> list(R.id.list).getAdapter() != before);
        assertEquals(List.of("9001", "9002", "900"), rows(R.id.list, R.id.id));
    }

    @Test
    public void toolbarSearchFiltersTheRowsAsksTheServerAndShowsNoRecord() throws Exception {
        signIn();
        main.findViewById(R.id.btnsearch).performClick();
        EditText query = (EditText) ((ViewGroup) main.findViewById(R.id.search_view)).getChildAt(0);
        query.setText("هیدرولیک");
        // Typing alone filters the rows on the device, with no search action needed.
        assertEquals(List.of("9002"), rows(R.id.list, R.id.id));
        // Tapping search again closes the box and brings back every row.
        main.findViewById(R.id.btnsearch).performClick();
        assertEquals(List.of("9001", "9002", "900"), rows(R.id.list, R.id.id));

        // The equipment code is matched by the server only, not by the typing filter.
        main.findViewById(R.id.btnsearch).performClick();
        query.setText("CRN-007");
        // The search action sends the query to the server, whose answer holds the job with that
        // equipment code.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rows(R.id.list, R.id.id).equals(List.of("900")));

        query.setText("XYZ");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A query matching nothing shows the no-record text and leaves the list empty.
        waitFor(() -> v(R.id.txt_NoRecord).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(R.id.list, R.id.id).size());
    }

    @Test
    public void multiSelectTicksRowsAndCollectsTheSelectedJobs() throws Exception {
        signIn();
        // Turns multi-select on, which shows a tick on every row.
        main.findViewById(R.id.selected_job_img).performClick();
        assertEquals(List.of(View.VISIBLE, View.VISIBLE, View.VISIBLE), ticks());
        tapRow(R.id.list, 0, R.id.job_item_layout);
        tapRow(R.id.list, 2, R.id.job_item_layout);
        tapRow(R.id.list, 1, R.id.job_item_layout);
        // The second tap on row 1 unselects it, leaving rows 0 and 2 in the order they were
        // tapped.
        tapRow(R.id.list, 1, R.id.job_item_layout);
        assertEquals(List.of("9001", "900"), GlobalInfo.SelectedJob_List);
        // In multi-select a tap selects the row and does not open the specifications.
        assertTrue(shown() instanceof Fragment_JobsList);

        main.findViewById(R.id.selected_job_img).performClick();
        // Turning multi-select off hides every tick and empties the shared selection list.
        assertEquals(List.of(View.GONE, View.GONE, View.GONE), ticks());
        assertTrue(GlobalInfo.SelectedJob_List.isEmpty());
    }

    /**
     * Native graphics mode makes the screenshots hold real pixels for the comparisons below.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void multiSelectIconShowsOnTheToolbarAndCardFramesStayThin() throws Exception {
        signIn();
        View icon = main.findViewById(R.id.selected_job_img);
        int[] at = new int[2];
        icon.getLocationInWindow(at);
        // The center of the icon in window coordinates.
        int x = at[0] + icon.getWidth() / 2, y = at[1] + icon.getHeight() / 2;
        int inactive = screenshot(main).getPixel(x, y);
        // The icon's center differs from a pixel just inside its left edge, so something is drawn
        // on the toolbar there.
        assertNotEquals(screenshot(main).getPixel(at[0] + 1, y), inactive);
        icon.performClick();
        // Turning multi-select on changes what is drawn at the icon's center.
        assertNotEquals(inactive, screenshot(main).getPixel(x, y));

        View card = list(R.id.list).getLayoutManager().getChildAt(0).findViewById(R.id.top_layout);
        card.getLocationInWindow(at);
        Bitmap shown = screenshot(main);
        // The card's corner pixel differs from the pixel 5 px inside it, so a frame at the corner
        // is narrower than 5 px.
        assertNotEquals(shown.getPixel(at[0], at[1]), shown.getPixel(at[0] + 5, at[1] + 5));
    }

    // ------------------------------------------------------------ job specifications

    @Test
    public void specificationsFilledThroughThePickersAreSavedAndOpenTheDetail() throws Exception {
        signIn();
        openSpecifications(0);
        // For a new job every field starts as not registered.
        for (int id : new int[]{R.id.StartDate, R.id.EndDate, R.id.ReportDate, R.id.StopDate, R.id.RunTime, R.id.Status})
            assertEquals(main.getString(R.string.not_registered), text(id));
        fillSpecifications("سرویس انجام شد");
        // The form shows month, day and minute without padding; the values saved to the server
        // below are zero-padded.
        assertEquals("1405/9/10 8:5", text(R.id.StartDate));
        assertEquals("1405/9/11 16:30", text(R.id.EndDate));
        assertEquals("1405/9/12", text(R.id.ReportDate));
        assertEquals("02:30", text(R.id.StopDate));
        assertEquals("01:15", text(R.id.RunTime));
        assertEquals("کامل انجام شد", text(R.id.Status));

        // Next saves the specifications to the server and then opens the detail.
        v(R.id.btn_next).performClick();
        waitFor(() -> shown() instanceof Fragment_JobDetail);
        JsonObject saved = server.specification(9001);
        // The saved copy stores the dates zero-padded, times as a time of day on a fixed base
        // date, stop time split into hour and minute fields, and the run minutes under JobStatus.
        assertEquals("1405/09/10", saved.get("MPWR_STR_DTE").getAsString());
        assertEquals("1900-01-01T08:05:00", saved.get("MPWR_STR_TIM").getAsString());
        assertEquals("1900-01-01T16:30:00", saved.get("MPWR_FIN_TIM").getAsString());
        assertEquals("1405/09/12", saved.get("MPWR_REP_DTE").getAsString());
        assertEquals(2, saved.get("MPWR_TST__HUR").getAsInt());
        assertEquals(30, saved.get("MPWR_TST_MIN").getAsInt());
        assertEquals(15, saved.getAsJsonObject("JobStatus").get("MPRI_IMT_MIN").getAsInt());
        // Status entry 0 in the list dialog is saved as code 1.
        assertEquals(1, saved.get("MPWR_STT").getAsInt());
        assertEquals("سرویس انجام شد", saved.get("MPWR_DES").getAsString());

        // Back leads from the detail to the specifications, then to the list, whose toolbar
        // returns to its own buttons.
        main.onBackPressed();
        assertTrue(shown() instanceof Fragment_JobSpecifications);
        main.onBackPressed();
        assertTrue(shown() instanceof Fragment_JobsList);
        assertListToolbar();
    }

    @Test
    public void specificationsSaveWithAMissingFieldMarksItRedInOneDialog() throws Exception {
        signIn();
        openSpecifications(0);
        fillSpecifications("");
        // Dialogs shown before the save are set aside so that exactly one new dialog can be
        // counted.
        Set<Dialog> before = new HashSet<>(ShadowDialog.getShownDialogs());
        v(R.id.btn_next).performClick();
        idle();
        Set<Dialog> shownNow = new HashSet<>(ShadowDialog.getShownDialogs());
        shownNow.removeAll(before);
        assertEquals(1, shownNow.size());
        assertEquals(main.getString(R.string.ErrorBody), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Only the empty description's label turns red, while a filled field stays white.
        assertEquals(RED, ((TextView) v(R.id.DescriptionDate_t)).getCurrentTextColor());
        assertEquals(WHITE, ((TextView) v(R.id.StartDate)).getCurrentTextColor());
        // Nothing reached the server, and the form stays open.
        assertNull(server.specification(9001));
        assertTrue(shown() instanceof Fragment_JobSpecifications);
    }

    @Test
    public void savedSpecificationsLoadAndShowDescriptionListsTheChecklist() throws Exception {
        signIn();
        // The saved job shows only with history on, as the fourth row.
        v(R.id.btn_history).performClick();
        waitFor(() -> rows(R.id.list, R.id.id).size() == 4);
        openSpecifications(3);
        // Loaded values keep the server's padded dates and unpadded hours, unlike values picked in
        // the form.
        assertEquals("1405/08/20 09:00", text(R.id.StartDate));
        assertEquals("1405/08/20 11:30", text(R.id.EndDate));
        assertEquals("1405/08/21", text(R.id.ReportDate));
        assertEquals("2:30", text(R.id.StopDate));
        assertEquals("1:15", text(R.id.RunTime));
        assertEquals("کامل انجام شد", text(R.id.Status));
        assertEquals("سرویس انجام شد و باتری شارژ شد", text(R.id.txt_desc));

        // The checklist dialog loads its items and sets its loading view to INVISIBLE once they
        // are in.
        v(R.id.btn_showDescription).performClick();
        Dialog description = ShadowDialog.getLatestDialog();
        waitFor(() -> description.findViewById(R.id.loading).getVisibility() == View.INVISIBLE);
        assertEquals(List.of("روشن کردن آزمایشی", "کنترل باتری"),
                texts(laidOut(description.findViewById(R.id.list_JobDescription)), R.id.txt_title));
    }

    // ------------------------------------------------------------ job detail

    @Test
    public void jobDetailShowsTheJobAndEditsItsStatusRows() throws Exception {
        signIn();
        openDetail();
        assertEquals("سرویس ماهانه کمپرسور", text(R.id.txt_title));
        assertEquals("کمپرسور هوا", text(R.id.EquipmentName));
        // Tapping the header expands the job's details and its description checklist.
        v(R.id.top_layout).performClick();
        assertEquals(View.VISIBLE, v(R.id.expandable_layout).getVisibility());
        assertEquals("9001", text(R.id.id));
        assertEquals(List.of("بازدید سطح روغن", "تمیز کردن فیلتر هوا", "بررسی نشتی"),
                rows(R.id.list_JobDescription, R.id.txt_title));
        // Each tap on the description section toggles it open or closed.
        v(R.id.JobDesc_layout).performClick();
        assertEquals(View.VISIBLE, v(R.id.expandable_JobDescription).getVisibility());
        v(R.id.JobDesc_layout).performClick();
        assertEquals(View.GONE, v(R.id.expandable_JobDescription).getVisibility());

        // A job without status rows gets a first one; add a second and set it through the dialogs.
        assertEquals(List.of("کامل انجام شد"), rows(R.id.list_situation, R.id.RunStatus));
        // Adds a second status row, then sets its run status and machine status to entry 2 through
        // the list dialogs.
        v(R.id.btn_add_situation).performClick();
        tapRow(R.id.list_situation, 1, R.id.btn_RunStatus);
        chooseItem(2);
        tapRow(R.id.list_situation, 1, R.id.btn_MachineStatus);
        chooseItem(2);
        assertEquals(List.of("کامل انجام شد", "انجام نشد"), rows(R.id.list_situation, R.id.RunStatus));
        assertEquals(List.of("رفع اشکال شد", "نامرتبط"), rows(R.id.list_situation, R.id.MachineStatus));
        // Entry 2 in either dialog is stored as code 3, and the new row gets sequence 2.
        assertEquals(3, Fragment_JobDetail._StatusByID_list.data.get(1).MPRI_IMP_STT);
        assertEquals(3, Fragment_JobDetail._StatusByID_list.data.get(1).MPRI_MCH_STT);
        assertEquals(2, Fragment_JobDetail._StatusByID_list.data.get(1).MPRI_SEQ);
        // Removing row 1 leaves only the first status row.
        tapRow(R.id.list_situation, 1, R.id.btn_remove);
        assertEquals(List.of("کامل انجام شد"), rows(R.id.list_situation, R.id.RunStatus));

        // The boom menu opens as a dialog, and its entries are gathered from every TextView in the
        // dialog's window.
        v(R.id.BoomMenuButton).performClick();
        List<String> entries = new ArrayList<>();
        for (TextView t : find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class))
            entries.add(t.getText().toString());
        for (int res : new int[]{R.string.CircleMenu_Proposal, R.string.CircleMenu_Effects, R.string.CircleMenu_Reasons,
                R.string.CircleMenu_Actions, R.string.CircleMenu_Program, R.string.CircleMenu_Work_Order})
            assertTrue(entries.contains(main.getString(res)));
    }

    @Test
    public void manpowerAndMaterialsArePagedSearchedPickedFilteredByStatusAndRemoved() throws Exception {
        signIn();
        openDetail();
        // Adds one worker under the first status through the picker screen.
        v(R.id.btn_add_Manpower).performClick();
        pick(Fragment_Manpower.class, "کاظمی");
        assertEquals(List.of("محمد کاظمی"), rows(R.id.list_Manpower, R.id.txt_name));

        v(R.id.btn_add_situation).performClick();
        // Selecting the new second status shows that status's own manpower list, which is empty.
        tapRow(R.id.list_situation, 1, R.id.top_layout);
        assertEquals(0, rows(R.id.list_Manpower, R.id.txt_name).size());
        v(R.id.btn_add_ConsumingMaterials).performClick();
        pick(Fragment_ConsumingMaterials.class, "گریس");
        assertEquals(List.of("گریس نسوز"), rows(R.id.list_ConsumingMaterials, R.id.txt_name));

        // Back on the first status its worker returns, and the material added under status 2 is no
        // longer listed.
        tapRow(R.id.list_situation, 0, R.id.top_layout);
        assertEquals(List.of("محمد کاظمی"), rows(R.id.list_Manpower, R.id.txt_name));
        assertEquals(0, rows(R.id.list_ConsumingMaterials, R.id.txt_name).size());
        // Removes the worker under status 1, then switches to status 2 and removes its material.
        tapRow(R.id.list_Manpower, 0, R.id.btn_remove);
        assertEquals(0, rows(R.id.list_Manpower, R.id.txt_name).size());
        tapRow(R.id.list_situation, 1, R.id.top_layout);
        tapRow(R.id.list_ConsumingMaterials, 0, R.id.btn_remove);
        assertEquals(0, rows(R.id.list_ConsumingMaterials, R.id.txt_name).size());
    }

    // ------------------------------------------------------------ final save

    @Test
    public void finalSaveSendsTheJobReturnsToTheListAndTheJobReopensWithItsRows() throws Exception {
        signIn();
        openDetail();
        v(R.id.btn_add_Manpower).performClick();
        pick(Fragment_Manpower.class, "کاظمی");
        v(R.id.btn_add_ConsumingMaterials).performClick();
        pick(Fragment_ConsumingMaterials.class, "فیلتر هوا");
        v(R.id.btn_add_situation).performClick();
        tapRow(R.id.list_situation, 1, R.id.btn_RunStatus);
        // Entry 3 is stored as run-status code 4, which the saved job below must carry.
        chooseItem(3);
        v(R.id.btn_save).performClick();
        // The save asks first, and confirm taps yes.
        confirm();
        waitFor(() -> shown() instanceof Fragment_JobsList && list(R.id.list).getAdapter() != null);
        assertTrue(main.getVisibleFragment() instanceof Fragment_JobsList);
        assertListToolbar();
        // After the save the job leaves the list of new jobs.
        assertEquals(List.of("9002", "900"), rows(R.id.list, R.id.id));
        JsonObject saved = server.savedJob(9001);
        assertEquals(4, saved.getAsJsonArray("JobStatus").get(1).getAsJsonObject().get("MPRI_IMP_STT").getAsInt());
        // The first Manpower row sent carries the employee number of the worker that was picked.
        assertEquals(11001, saved.getAsJsonArray("Manpower").get(0).getAsJsonObject().get("MOEM_HEMP_EMP").getAsInt());

        // Reopening the job from history shows the status, manpower and material rows the save
        // sent.
        v(R.id.btn_history).performClick();
        waitFor(() -> rows(R.id.list, R.id.id).size() == 4);
        openSpecifications(0);
        v(R.id.btn_next).performClick();
        waitForDetail();
        assertEquals(List.of("کامل انجام شد", "باطل شد"), rows(R.id.list_situation, R.id.RunStatus));
        assertEquals(List.of("محمد کاظمی"), rows(R.id.list_Manpower, R.id.txt_name));
        assertEquals(List.of("فیلتر هوا"), rows(R.id.list_ConsumingMaterials, R.id.txt_name));
    }

    @Test
    public void finalSaveWithoutManpowerShowsTheFillAllFieldsBanner() throws Exception {
        signIn();
        openDetail();
        v(R.id.btn_save).performClick();
        confirm();
        assertEquals(main.getString(R.string.FillAllFieldsMessage), text(R.id.txtErrorMessage));
        // The message banner is expanded to a positive height.
        assertTrue(v(R.id.messageLayout).getLayoutParams().height > 0);
        // The save was stopped before anything reached the server.
        assertNull(server.savedJob(9001));
    }

    // ------------------------------------------------------------ steps

    /** Signs in as the user-name user on the login screen and starts the screen it opens. */
    private void signIn() throws InterruptedException {
        // Keeps the controller so closeMainScreen can destroy it after the test.
        screen = mainScreen();
        main = screen.get();
        // Waits for the job list fragment and the adapter it gets once the list request returns.
        waitFor(() -> shown() instanceof Fragment_JobsList && list(R.id.list).getAdapter() != null);
    }

    private void openSpecifications(int row) throws InterruptedException {
        tapRow(R.id.list, row, R.id.job_item_layout);
        // Idles first so the fragment change from the tap commits before polling starts.
        idle();
        // The form is ready once masterLayout is visible and the center loading view is gone.
        waitFor(() -> v(R.id.masterLayout).getVisibility() == View.VISIBLE
                && v(R.id.center_loading).getVisibility() == View.GONE);
    }

    private void fillSpecifications(String description) {
        // The start and end dates each lead on to the time picker; the report date is only a date.
        pickDate(R.id.btn_StartDate, 10);
        pickTime(8, 5);
        pickDate(R.id.btn_EndDate, 11);
        pickTime(16, 30);
        pickDate(R.id.btn_ReportDate, 12);
        // Stop time and run time come from hour and minute number pickers.
        setNumber(R.id.btn_StopDate, 2, 30);
        setNumber(R.id.btn_RunTime, 1, 15);
        v(R.id.btn_Status).performClick();
        // The first status entry, saved as code 1.
        chooseItem(0);
        ((EditText) v(R.id.txt_desc)).setText(description);
    }

    /** Opens job 9001's specifications, fills them and saves, which opens its detail. */
    private void openDetail() throws InterruptedException {
        // Row 0 is job 9001, which the server checks in the other tests read back.
        openSpecifications(0);
        fillSpecifications("انجام شد");
        v(R.id.btn_next).performClick();
        waitForDetail();
    }

    private void waitForDetail() throws InterruptedException {
        // The detail is ready once its parent layout shows and all three of its lists have
        // adapters.
        waitFor(() -> shown() instanceof Fragment_JobDetail && v(R.id.parentLeyout).getVisibility() == View.VISIBLE
                && list(R.id.list_situation).getAdapter() != null && list(R.id.list_Manpower).getAdapter() != null
                && list(R.id.list_ConsumingMaterials).getAdapter() != null);
    }

    /** On the manpower or materials screen: first page, the next on scrolling, a search, a tap. */
    private void pick(Class<? extends Fragment> screen, String search) throws InterruptedException {
        // Idles so the picker screen replaces the detail before its type is checked.
        idle();
        assertTrue(screen.isInstance(shown()));
        // A first page holds 15 rows. Scrolling a list laid out 400 px high to its end asks for
        // the next page, which brings the count to 20.
        waitFor(() -> list(R.id.list).getAdapter().getItemCount() == 15);
        laidOut(list(R.id.list), 400).scrollBy(0, 5000);
        waitFor(() -> list(R.id.list).getAdapter().getItemCount() == 20);
        ((EditText) v(R.id.txt_search)).setText(search);
        v(R.id.btn_search).performClick();
        waitFor(() -> list(R.id.list).getAdapter().getItemCount() == 1);
        // Tapping the match adds it to the detail and returns there, so the detail's readiness is
        // awaited again.
        tapRow(R.id.list, 0, R.id.layout);
        idle();
        waitForDetail();
        waitFor(() -> v(R.id.center_loading).getVisibility() == View.GONE);
    }

    /** The Persian date picker on today's year and month, the day set, then its positive button. */
    private void pickDate(int button, int day) {
        v(button).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        List<NumberPicker> wheels = find(picker.getWindow().getDecorView(), NumberPicker.class);
        // The year, month and day wheels come in that order; the year and month are fixed and only
        // the day varies.
        wheels.get(0).setValue(1405);
        wheels.get(1).setValue(9);
        wheels.get(2).setValue(day);
        // The positive button commits the date, and for start and end dates the time picker
        // follows.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The time picker the date picker opened, answered as its OK button does. */
    private void pickTime(int hour, int minute) {
        // Found by the fragment tag it was shown under.
        TimePickerDialog picker = (TimePickerDialog) main.getSupportFragmentManager().findFragmentByTag("TimepickerDialog");
        // Calls the listener directly with 0 seconds instead of driving the clock face, then
        // dismisses the picker as its OK button would.
        picker.getOnTimeSetListener().onTimeSet(picker, hour, minute, 0);
        picker.dismiss();
        idle();
    }

    private void setNumber(int button, int hour, int minute) {
        v(button).performClick();
        // The number dialog has separate hour and minute pickers and an OK button that applies
        // them.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.hour)).setValue(hour);
        ((NumberPicker) dialog.findViewById(R.id.minutes)).setValue(minute);
        dialog.findViewById(R.id.btn_ok).performClick();
    }

    /** Taps an entry of the list dialog shown last. */
    private void chooseItem(int position) {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView()
                .performItemClick(null, position, position);
        idle();
    }

    private void confirm() {
        // Idles first so the confirmation view exists before its yes button is looked up.
        idle();
        main.getWindow().getDecorView().findViewById(R.id.btn_yes).performClick();
        idle();
    }

    // ------------------------------------------------------------ views

    /** The job list's own toolbar: search and multi-select shown, back hidden. */
    private void assertListToolbar() {
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnsearch).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.selected_job_img).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btnBack).getVisibility());
    }

    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Searches only the shown fragment, so an id used by several screens resolves to the current
     * one.
     */
    private View v(int id) {
        return shown().getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    private RecyclerView list(int id) {
        return (RecyclerView) v(id);
    }

    private List<Integer> ticks() {
        List<Integer> out = new ArrayList<>();
        // Laid out 3000 px high so every row is a child before the ticks are read.
        RecyclerView rv = laidOut(list(R.id.list), 3000);
        for (int i = 0; i < rv.getChildCount(); i++)
            out.add(rv.getChildAt(i).findViewById(R.id.img_tick).getVisibility());
        return out;
    }

    private List<String> rows(int listId, int textId) {
        return texts(laidOut(list(listId)), textId);
    }

    /** The rows shown, leaving out those a removal animation still holds. */
    private static List<String> texts(RecyclerView rv, int textId) {
        List<String> out = new ArrayList<>();
        RecyclerView.LayoutManager rows = rv.getLayoutManager();
        for (int i = 0; i < rows.getChildCount(); i++)
            out.add(((TextView) rows.getChildAt(i).findViewById(textId)).getText().toString());
        return out;
    }

    private void tapRow(int listId, int row, int viewId) {
        // The row number is a position among the laid-out children, which matches the adapter
        // position while every row fits.
        laidOut(list(listId)).getLayoutManager().getChildAt(row).findViewById(viewId).performClick();
        idle();
    }

    private static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        // Depth-first with the root before its children, so matches come back in layout order.
        if (type.isInstance(root))
            out.add(type.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                out.addAll(find(((ViewGroup) root).getChildAt(i), type));
        return out;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ------------------------------------------------------------ detail rows kept by status, restore

    @Test
    public void statusRowsHighlightOnlyTheSelectedRowWhenRebound() throws Exception {
        signIn();
        openDetail();
        // Six more rows make seven, which forces rows to be bound again during layout.
        for (int i = 0; i < 6; i++)
            v(R.id.btn_add_situation).performClick();
        // Selects row 3 and then sets its run status; of the seven rows only index 3 may then show
        // black machine-status text.
        tapRow(R.id.list_situation, 3, R.id.top_layout);
        tapRow(R.id.list_situation, 3, R.id.btn_RunStatus);
        chooseItem(1);
        List<Boolean> black = new ArrayList<>();
        RecyclerView.LayoutManager rows = laidOut(list(R.id.list_situation)).getLayoutManager();
        for (int i = 0; i < rows.getChildCount(); i++)
            black.add(((TextView) rows.getChildAt(i).findViewById(R.id.MachineStatus_t)).getCurrentTextColor() == Color.BLACK);
        assertEquals(List.of(false, false, false, true, false, false, false), black);
    }

    @Test
    public void tappingAStatusRowWhileTheListChangesIsIgnored() throws Exception {
        signIn();
        openDetail();
        // Keeps row 0's view from before the list changes.
        View row = laidOut(list(R.id.list_situation)).getLayoutManager().getChildAt(0);
        v(R.id.btn_add_situation).performClick();
        // A tap on the stale view after a row was added is ignored, and the list keeps its two
        // rows.
        row.findViewById(R.id.btn_RunStatus).performClick();
        idle();
        assertEquals(2, rows(R.id.list_situation, R.id.RunStatus).size());
    }

    @Test
    public void finalSaveSendsTheMaterialsOfEveryStatus() throws Exception {
        signIn();
        openDetail();
        v(R.id.btn_add_Manpower).performClick();
        pick(Fragment_Manpower.class, "کاظمی");
        v(R.id.btn_add_situation).performClick();
        // The material is added while status 2 is selected; selecting status 1 before the save
        // must not drop it.
        tapRow(R.id.list_situation, 1, R.id.top_layout);
        v(R.id.btn_add_ConsumingMaterials).performClick();
        pick(Fragment_ConsumingMaterials.class, "گریس");
        tapRow(R.id.list_situation, 0, R.id.top_layout);
        v(R.id.btn_save).performClick();
        confirm();
        waitFor(() -> server.savedJob(9001) != null);
        // The material is sent with sequence 2, that of the status it was added under.
        assertEquals(2, server.savedJob(9001).getAsJsonArray("ConsumingMaterials").get(0).getAsJsonObject()
                .get("MMPU_MPRI_SEQ").getAsInt());
    }

    @Test
    public void materialAddedAfterRemovingTheFirstStatusShowsUnderTheSelectedOne() throws Exception {
        signIn();
        openDetail();
        v(R.id.btn_add_situation).performClick();
        // Removing the first status leaves the added one alone at row 0, which is then selected.
        tapRow(R.id.list_situation, 0, R.id.btn_remove);
        tapRow(R.id.list_situation, 0, R.id.top_layout);
        v(R.id.btn_add_ConsumingMaterials).performClick();
        pick(Fragment_ConsumingMaterials.class, "گریس");
        assertEquals(List.of("گریس نسوز"), rows(R.id.list_ConsumingMaterials, R.id.txt_name));
    }

    @Test
    public void removedManpowerStaysRemovedWhenItsStatusIsShownAgain() throws Exception {
        signIn();
        openDetail();
        v(R.id.btn_add_Manpower).performClick();
        pick(Fragment_Manpower.class, "کاظمی");
        // Removed under status 1; the selection then moves to status 2 and back.
        tapRow(R.id.list_Manpower, 0, R.id.btn_remove);
        v(R.id.btn_add_situation).performClick();
        tapRow(R.id.list_situation, 1, R.id.top_layout);
        tapRow(R.id.list_situation, 0, R.id.top_layout);
        assertEquals(0, rows(R.id.list_Manpower, R.id.txt_name).size());
    }

    @Test
    public void aRemovedStatusTakesItsMaterialsWithIt() throws Exception {
        signIn();
        openDetail();
        v(R.id.btn_add_situation).performClick();
        tapRow(R.id.list_situation, 1, R.id.top_layout);
        v(R.id.btn_add_ConsumingMaterials).performClick();
        pick(Fragment_ConsumingMaterials.class, "گریس");
        // Removes status 2 together with its material; the new status 2 added next must list no
        // material.
        tapRow(R.id.list_situation, 1, R.id.btn_remove);
        v(R.id.btn_add_situation).performClick();
        tapRow(R.id.list_situation, 1, R.id.top_layout);
        assertEquals(0, rows(R.id.list_ConsumingMaterials, R.id.txt_name).size());
    }

    @Test
    public void savedSpecificationsWithoutAnEndTimeSaveAndOpenTheDetail() throws Exception {
        // Stores a specification without an end time through the app's own Retrofit interface
        // before signing in.
        JobSpecificationsModel stored = new JobSpecificationsModel();
        stored.UserName = "rezaei";
        stored.Password = "pm1234";
        stored.ID = 9001;
        stored.StartDate = stored.EndDate = "1405/08/20";
        stored.StartTime = "09:00";
        stored.ReportDate = "1405/08/21";
        stored.Status = 1;
        stored.Description = "انجام شد";
        // execute runs the call synchronously, so the record exists before the list loads.
        CHttpClient.getRetrofitInstance().create(HttpInteerface.class).InsertJobSpecifications(stored).execute();
        signIn();
        openSpecifications(0);
        v(R.id.btn_next).performClick();
        waitFor(() -> shown() instanceof Fragment_JobDetail);
        // The missing end time is saved as midnight on the fixed base date.
        assertEquals("1900-01-01T00:00:00", server.specification(9001).get("MPWR_FIN_TIM").getAsString());
    }

    @Test
    public void specificationsRecreatedByTheSystemLoadTheirJob() throws Exception {
        // The sign-in is set directly on GlobalInfo, since no login screen runs in this test.
        GlobalInfo.LoginData = new loginModel();
        GlobalInfo.LoginData.username = "rezaei";
        GlobalInfo.LoginData.password = "pm1234";
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // Added to a plain AppCompatActivity with job id 9004; recreate destroys the activity and
        // builds it again from saved state.
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, Fragment_JobSpecifications.GetFragment(null, 9004)).commitNow();
        host.recreate();
        // After recreation the fragment loads job 9004 again and shows its stored start time.
        waitFor(() -> host.get().findViewById(R.id.masterLayout).getVisibility() == View.VISIBLE);
        assertEquals("1405/08/20 09:00", ((TextView) host.get().findViewById(R.id.StartDate)).getText().toString());
        host.destroy();
    }

    // ------------------------------------------------------------ manpower and materials pickers

    @Test
    public void tooLargeHoursMinutesAndQuantityPutBackTheStoredValues() throws Exception {
        signIn();
        openDetail();
        v(R.id.btn_add_Manpower).performClick();
        pick(Fragment_Manpower.class, "کاظمی");
        v(R.id.btn_add_ConsumingMaterials).performClick();
        pick(Fragment_ConsumingMaterials.class, "گریس");
        // Each field keeps its last valid number after an input too long for an int, and the
        // stored row value matches it.
        typeTooLarge(R.id.list_Manpower, R.id.edittext_hour, "7");
        assertEquals(7, Fragment_JobDetail.Current_Manpower_list.data.get(0).Mppu_Imt_Hur);
        typeTooLarge(R.id.list_Manpower, R.id.edittext_minute, "30");
        assertEquals(30, Fragment_JobDetail.Current_Manpower_list.data.get(0).Mppu_Imt_Min);
        typeTooLarge(R.id.list_ConsumingMaterials, R.id.edittext_Count, "5");
        // MMPU_QTY is compared with a delta of 0.
        assertEquals(5, Fragment_JobDetail.Current_ConsumingMaterials_list.data.get(0).MMPU_QTY, 0);
    }

    @Test
    public void aPageThatFailsIsAskedForAgainOnTheNextScroll() throws Exception {
        signIn();
        openDetail();
        for (int button : new int[]{R.id.btn_add_Manpower, R.id.btn_add_ConsumingMaterials}) {
            openPicker(button);
            // The stand-in refuses the second page: the sign-in it carries is wrong.
            String password = GlobalInfo.LoginData.password;
            // Swapped only for the second page and restored before the retry.
            GlobalInfo.LoginData.password = "wrong";
            laidOut(list(R.id.list), 400).scrollBy(0, 5000);
            waitFor(() -> v(R.id.center_loading).getVisibility() == View.GONE);
            GlobalInfo.LoginData.password = password;
            // Scrolling up a little and back down asks for the failed page again, bringing the
            // count to 20.
            list(R.id.list).scrollBy(0, -100);
            list(R.id.list).scrollBy(0, 5000);
            waitFor(() -> v(R.id.center_loading).getVisibility() == View.GONE);
            assertEquals(20, list(R.id.list).getAdapter().getItemCount());
            main.onBackPressed();
            waitForDetail();
        }
    }

    @Test
    public void aSearchWhileAPageIsLoadingShowsOnlyItsResults() throws Exception {
        signIn();
        openDetail();
        for (int button : new int[]{R.id.btn_add_Manpower, R.id.btn_add_ConsumingMaterials}) {
            // The stand-in answers nothing while it is held, so the first page is still loading.
            synchronized (server) {
                v(button).performClick();
                idle();
                ((EditText) v(R.id.txt_search)).setText(button == R.id.btn_add_Manpower ? "کاظمی" : "گریس");
                v(R.id.btn_search).performClick();
            }
            // Once released, both replies arrive. The half-second sleep and the idle give a late
            // first page time to land, and the count must still be 1.
            waitFor(() -> v(R.id.center_loading).getVisibility() == View.GONE);
            Thread.sleep(500);
            idle();
            assertEquals(1, list(R.id.list).getAdapter().getItemCount());
            main.onBackPressed();
            waitForDetail();
        }
    }

    @Test
    public void resumingASearchedListAddsNoUnfilteredRows() throws Exception {
        signIn();
        openDetail();
        for (int button : new int[]{R.id.btn_add_Manpower, R.id.btn_add_ConsumingMaterials}) {
            openPicker(button);
            // 16 rows match: a full first page, then the 16th.
            ((EditText) v(R.id.txt_search)).setText(button == R.id.btn_add_Manpower ? "ا" : "ر");
            v(R.id.btn_search).performClick();
            waitFor(() -> list(R.id.list).getAdapter().getItemCount() == 15);
            // Pausing and resuming must fetch the rest of the search, 16 rows in all, and not an
            // unfiltered page.
            screen.pause().resume();
            waitFor(() -> v(R.id.center_loading).getVisibility() == View.GONE);
            assertEquals(16, list(R.id.list).getAdapter().getItemCount());
            main.onBackPressed();
            waitForDetail();
        }
    }

    @Test
    public void removingARowUnderOneStatusKeepsTheRowsOfTheOthers() throws Exception {
        signIn();
        openDetail();
        v(R.id.btn_add_Manpower).performClick();
        pick(Fragment_Manpower.class, "کاظمی");
        v(R.id.btn_add_ConsumingMaterials).performClick();
        pick(Fragment_ConsumingMaterials.class, "گریس");
        v(R.id.btn_add_situation).performClick();
        // Selects status 2 before adding a second worker and a second material under it.
        tapRow(R.id.list_situation, 1, R.id.top_layout);
        v(R.id.btn_add_Manpower).performClick();
        pick(Fragment_Manpower.class, "مرادی");
        v(R.id.btn_add_ConsumingMaterials).performClick();
        pick(Fragment_ConsumingMaterials.class, "اورینگ");
        // Removing under status 2 must leave status 1's rows, which are read after switching back.
        tapRow(R.id.list_Manpower, 0, R.id.btn_remove);
        tapRow(R.id.list_ConsumingMaterials, 0, R.id.btn_remove);
        tapRow(R.id.list_situation, 0, R.id.top_layout);
        assertEquals(List.of("محمد کاظمی"), rows(R.id.list_Manpower, R.id.txt_name));
        assertEquals(List.of("گریس نسوز"), rows(R.id.list_ConsumingMaterials, R.id.txt_name));
    }

    /** Types a number into the first row's field, then one with more digits than an int holds. */
    private void typeTooLarge(int listId, int fieldId, String number) {
        EditText field = laidOut(list(listId)).getLayoutManager().getChildAt(0).findViewById(fieldId);
        field.setText(number);
        // Eleven digits, more than an int's ten, so the field puts back the number typed first.
        field.setText("99999999999");
        assertEquals(number, field.getText().toString());
    }

    /** Opens the manpower or materials screen and waits for its first page. */
    private void openPicker(int button) throws InterruptedException {
        v(button).performClick();
        idle();
        // Ready once the first page's 15 rows have arrived and loading has ended.
        waitFor(() -> list(R.id.list).getAdapter().getItemCount() == 15
                && v(R.id.center_loading).getVisibility() == View.GONE);
    }
}
