/*
 * Edits and stores one job's specification offline: report, start and end dates, stop and run
 * durations, status and description, saved as JSON in local SQLite under the job id. On every
 * resume it rebuilds the job description dialog from stored job detail JSON and refills the form
 * from the saved specification. Date buttons open a Persian date picker, and for start and end a
 * time picker after it; both send their result through the CurrentDatePickerOwner field. Duration
 * buttons open an hour and minute number dialog. The next button checks that no field still shows
 * the placeholder text, builds a JobSpecificationsModel from the view texts, saves it and asks the
 * events callback to show the offline job detail.
 */
package com.solnetec.Fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.solnetec.Adapters.Adapter_JobDescription;
import com.solnetec.CDialog;
import com.solnetec.Database_SQLite;
import com.solnetec.ErrorMessageHadler;
import com.solnetec.GlobalInfo;
import com.solnetec.Models.JobDescription_Model;
import com.solnetec.Models.JobDescription_Model_List;
import com.solnetec.Models.JobDetailModel;
import com.solnetec.Models.JobSpecificationsModel;
import com.solnetec.Models.JobStatus_Model;
import com.solnetec.R;
import com.solnetec.events;
import com.wang.avi.AVLoadingIndicatorView;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import ir.hamsaa.persiandatepicker.PersianDatePickerDialog;
import ir.hamsaa.persiandatepicker.api.PersianPickerDate;
import ir.hamsaa.persiandatepicker.api.PersianPickerListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import saman.zamani.persiandate.PersianDate;

/**
 * Every button in the layout routes to onClick here, and all the view texts act as the form's
 * state: GetDataForSave reads the values back out of the TextViews instead of from separate
 * fields.
 */
public class Fragment_Offline_JobSpecifications extends Fragment implements View.OnClickListener {
    private RelativeLayout center_loading;
    private RecyclerView list_JobDescription;
    private AVLoadingIndicatorView DescriptionDialog_Loading;
    private Dialog DescriptionDialog;
    private TextView StartDate;
    private TextView EndDate;
    private TextView StopDate;
    private TextView RunTime;
    private TextView Status;
    private TextView ReportDate, DescriptionDate_t;
    private String ReportDate_new;
    private EditText txt_desc;
    private View rootView, fragment;
    private events event;
    private int jobID;
    /**
     * Which field the shared date and time picker callbacks write into; it is set just before a
     * picker opens and read when the user confirms.
     */
    private DatePickerOwner CurrentDatePickerOwner;
    private String StartDateTime, EndDateTime, RunTime_value, StopDateTime;
    /**
     * Static, so the parsed description list outlives this instance and is replaced on every
     * loadDescription call.
     */
    public static JobDescription_Model_List _JobDescription_list;
    /**
     * Last specification read from SQLite by SetData; GetDataForSave falls back to its values for
     * the parts the user left as they were.
     */
    private JobSpecificationsModel jobsData;
    private RelativeLayout masterLayout;
    private TextView errorMessage;
    private RelativeLayout messageLayout;
    private ErrorMessageHadler errorHandler;

    /**
     * The job id is kept in the arguments too, so a fragment the system recreates reads it back in
     * onCreate and takes the callback from its host activity.
     */
    public static Fragment_Offline_JobSpecifications GetFragment(events _event, int _jobID) {
        Fragment_Offline_JobSpecifications Fragment = new Fragment_Offline_JobSpecifications();
        Fragment.event = _event;
        Fragment.jobID = _jobID;
        Bundle args = new Bundle();
        args.putInt("jobID", _jobID);
        Fragment.setArguments(args);

        return Fragment;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        fragment = view.findViewById(R.id.container);
    }

    /**
     * Reading jobID from the arguments covers a fragment the system recreated without going
     * through GetFragment. The host activity must implement events, or the cast throws
     * ClassCastException.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            jobID = getArguments().getInt("jobID");
        if (event == null)
            event = (events) getActivity();
    }

    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflating with attachToRoot false leaves attaching the view to the fragment manager.
        rootView = inflater.inflate(R.layout.fragment_job_specifications, container, false);
        rootView.findViewById(R.id.btn_next).setOnClickListener(this);
        rootView.findViewById(R.id.btn_StartDate).setOnClickListener(this);
        rootView.findViewById(R.id.btn_EndDate).setOnClickListener(this);
        rootView.findViewById(R.id.btn_StopDate).setOnClickListener(this);
        rootView.findViewById(R.id.btn_ReportDate).setOnClickListener(this);
        rootView.findViewById(R.id.btn_Status).setOnClickListener(this);
        rootView.findViewById(R.id.btn_RunTime).setOnClickListener(this);
        rootView.findViewById(R.id.btn_showDescription).setOnClickListener(this);

        ReportDate = rootView.findViewById(R.id.ReportDate);
        Status = rootView.findViewById(R.id.Status);
        StartDate = rootView.findViewById(R.id.StartDate);
        EndDate = rootView.findViewById(R.id.EndDate);
        StopDate = rootView.findViewById(R.id.StopDate);
        txt_desc = rootView.findViewById(R.id.txt_desc);
        RunTime = rootView.findViewById(R.id.RunTime);
        center_loading = rootView.findViewById(R.id.center_loading);
        masterLayout = rootView.findViewById(R.id.masterLayout);

        errorMessage = rootView.findViewById(R.id.txtErrorMessage);
        messageLayout = rootView.findViewById(R.id.messageLayout);
        DescriptionDate_t = rootView.findViewById(R.id.DescriptionDate_t);

        return rootView;
    }

    /**
     * Each picker button first resets its label to white, which clears the red mark that
     * All_Felds_Are_Filled sets on a missing field.
     */
    public void onClick(View e) {
        switch (e.getId()) {
            case R.id.btn_next:
                if (All_Felds_Are_Filled()) {
                    UpdateAndSaveData();
                }
                break;

            case R.id.btn_StartDate: {
                // The owner must be set before DatePicker runs, because the picker's listener
                // chooses the target field from it.
                CurrentDatePickerOwner = DatePickerOwner.Start;
                StartDate.setTextColor(Color.parseColor("#FFFFFF"));
                DatePicker();
            }
            break;

            case R.id.btn_EndDate: {
                CurrentDatePickerOwner = DatePickerOwner.End;
                EndDate.setTextColor(Color.parseColor("#FFFFFF"));
                DatePicker();
            }
            break;

            // Stop time and run time are durations, so they use the hour and minute number dialog
            // rather than the date and time pickers.
            case R.id.btn_StopDate: {
                StopDate.setTextColor(Color.parseColor("#FFFFFF"));
                ShowNumberDialog(StopDate);
            }
            break;

            case R.id.btn_ReportDate: {
                ReportDate.setTextColor(Color.parseColor("#FFFFFF"));
                CurrentDatePickerOwner = DatePickerOwner.Report;
                DatePicker();
            }
            break;

            case R.id.btn_Status: {
                Status.setTextColor(Color.parseColor("#FFFFFF"));
                ShowStatusDialog();
            }
            break;

            case R.id.btn_RunTime: {
                RunTime.setTextColor(Color.parseColor("#FFFFFF"));
                ShowNumberDialog(RunTime);
            }
            break;

            case R.id.btn_showDescription: {
                // The dialog exists only after onResume has run loadDescription, which creates it
                // through InitDescriptionsDialog.
                if (DescriptionDialog != null)
                    DescriptionDialog.show();
            }
            break;

            default:
                break;
        }
    }

    /**
     * Saves the model as JSON in local SQLite under the job id, then moves to the offline job
     * detail. Any exception hides the loader, shows the system error and keeps the user on this
     * screen.
     */
    private void UpdateAndSaveData() {
        try {
            center_loading.setVisibility(View.VISIBLE);
            // The handler is created for this save and shows its failure.
            errorHandler=new ErrorMessageHadler(getContext(),messageLayout,errorMessage);
            // A stop or run time text without a colon makes GetDataForSave throw, and the catch
            // below turns that into the system error while the user stays on this screen.
            JobSpecificationsModel model = GetDataForSave();
            String json = new Gson().toJson(model);
            Database_SQLite db = new Database_SQLite(getContext());
            db.Add_Job_Specification(String.valueOf(jobID), json);
            center_loading.setVisibility(View.GONE);
            // Navigation comes after the database write, so the detail screen opens only once the
            // specification is stored.
            event.Show_Offline_JobDetail(jobID);
        } catch (Exception e) {
            e.printStackTrace();
            center_loading.setVisibility(View.GONE);
            errorHandler.ShowSystemError();
        }

    }

    /**
     * Returns true only when every check passes. The flag named result actually means something is
     * missing. All seven checks always run, so every missing field is coloured red in a single
     * pass, and every filled one white, before the error dialog appears.
     */
    private boolean All_Felds_Are_Filled() {
        boolean result = false;

        // An unset field shows the placeholder string, so a label that contains it counts as
        // empty.
        if (Status.getText().toString().contains("ثبت نشده است")) {
            result = true;
            Status.setTextColor(Color.parseColor("#FF0000"));
        } else Status.setTextColor(Color.parseColor("#FFFFFF"));

        if (ReportDate.getText().toString().contains("ثبت نشده است")) {
            result = true;
            ReportDate.setTextColor(Color.parseColor("#FF0000"));
        } else ReportDate.setTextColor(Color.parseColor("#FFFFFF"));

        if (StartDate.getText().toString().contains("ثبت نشده است")) {
            result = true;
            StartDate.setTextColor(Color.parseColor("#FF0000"));
        } else StartDate.setTextColor(Color.parseColor("#FFFFFF"));

        if (RunTime.getText().toString().contains("ثبت نشده است")) {
            result = true;
            RunTime.setTextColor(Color.parseColor("#FF0000"));
        } else RunTime.setTextColor(Color.parseColor("#FFFFFF"));

        if (EndDate.getText().toString().contains("ثبت نشده است")) {
            result = true;
            EndDate.setTextColor(Color.parseColor("#FF0000"));
        } else EndDate.setTextColor(Color.parseColor("#FFFFFF"));

        // The description is the only free-text field, so it is tested for empty text; its caption
        // label, not the edit text, is the one coloured.
        if (txt_desc.getText().toString().equals("") || txt_desc.getText().toString() == "" || txt_desc.getText().toString().matches("")) {
            result = true;
            DescriptionDate_t.setTextColor(Color.parseColor("#FF0000"));
        } else DescriptionDate_t.setTextColor(Color.parseColor("#FFFFFF"));

        if (StopDate.getText().toString().contains("ثبت نشده است")) {
            result = true;
            StopDate.setTextColor(Color.parseColor("#FF0000"));
        } else StopDate.setTextColor(Color.parseColor("#FFFFFF"));

        if (result) {
            new CDialog(getContext(), R.string.Error, R.string.ErrorBody, R.string.OK, R.drawable.warning3).Show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Creates a new description dialog, then loads the stored description rows for this job. Each
     * JSON row is parsed as a JobDetailModel and copied into a JobDescription_Model. Exceptions
     * are only printed, which leaves the dialog empty.
     */
    private void loadDescription() {
        try {
            // Must run first, because it assigns list_JobDescription and
            // DescriptionDialog_Loading, which the loop below uses.
            InitDescriptionsDialog();
            Database_SQLite db = new Database_SQLite(getContext());
            List<String> list = db.Select_Job_Description(jobID);
            _JobDescription_list = new JobDescription_Model_List();
            _JobDescription_list.data = new ArrayList<>();

            if (list != null && list.size() > 0) {
                for (String s : list) {
                    JobDetailModel item = new Gson().fromJson(s, JobDetailModel.class);
                    // A row that parses to null is skipped, but the adapter is still rebuilt for
                    // that pass.
                    if (item != null) {
                        JobDescription_Model model = new JobDescription_Model();
                        model.Description = item.MSPI_DES;
                        model.Title = item.MSPI_NAM;
                        model.Condition = item.MSPI_CND;
                        model.Min = item.MSPI_TIM_MIN;
                        model.Hour = item.MSPI_TIM_HUR;

                        _JobDescription_list.data.add(model);
                    }

                    // The layout manager and adapter are set again on every pass. The one left
                    // after the loop wraps the whole list, since every pass shares the same static
                    // data list. With no rows no adapter is set and the loading indicator stays
                    // visible.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                    list_JobDescription.setLayoutManager(layoutManager);
                    Adapter_JobDescription adapter = new Adapter_JobDescription(getContext(), _JobDescription_list, null);
                    list_JobDescription.setAdapter(adapter);
                    DescriptionDialog_Loading.setVisibility(View.INVISIBLE);

                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Builds the model to save from the current view texts, using jobsData for values the texts do
     * not hold. Start and end texts have the form "date" or "date time"; a space splits them into
     * the date and time fields. All three dates are then padded by ClearDateTime.
     */
    private JobSpecificationsModel GetDataForSave() {
        Calendar.getInstance().get(Calendar.HOUR);
        JobSpecificationsModel model = new JobSpecificationsModel();
        model.JobStatus = new JobStatus_Model();

        Database_SQLite db = new Database_SQLite(getContext());
        // The stored user record is comma separated: the first part becomes UserName and the
        // second Password. A record without a comma makes split[1] throw.
        String user = db.Select_UserInfo();
        String[] split = user.split(",");
        model.UserName = split[0];
        model.Password = split[1];

        model.ID = jobID;

        // With nothing saved yet, an empty model stands in so the fallbacks below can read
        // jobsData without null checks.
        if(jobsData == null){
            jobsData = new JobSpecificationsModel();
        }

        if (ReportDate.getText() != jobsData.ReportDate) {
            model.ReportDate = ReportDate.getText().toString();
            model.ReportDate.replace(".", "/");
        } else model.ReportDate  = jobsData.ReportDate;

        if (StartDate.getText() != jobsData.StartDate) {

            model.StartDate = StartDate.getText().toString();

            model.StartDate.replace(".", "/");
            model.JobStatus.MPRI_STR_DTE = model.StartDate;
            String[] starts = model.StartDate.split(" ");
            // For example, a start text of date plus " 9:7" splits into the date and the time
            // "9:7", and JobStatus gets only the date part.
            if (starts.length > 1) {
                model.StartDate = starts[0];
                model.StartTime = starts[1];
                model.JobStatus.MPRI_STR_DTE = starts[0];

            } else {
                // A text holding only a date keeps the earlier saved start time, or "00:00" when
                // there is none or it reads "null".
                if (jobsData.StartTime !=null && jobsData.StartTime.length() > 0)
                    model.StartTime = jobsData.StartTime;
                if (model.StartTime == null || model.StartTime.toLowerCase() == "null" || model.StartTime.contains("null"))
                    model.StartTime = "00:00";
            }

        } else  {
            model.StartDate = jobsData.StartDate;
            model.JobStatus.MPRI_STR_DTE = jobsData.StartDate;
        }

        if (EndDate.getText() != jobsData.EndDate) {

            model.EndDate = EndDate.getText().toString().replace(".", "/");
            model.JobStatus.MPRI_FIN_DTE = model.EndDate;

            String[] ends = model.EndDate.split(" ");
            if (ends.length > 1) {
                model.EndDate = ends[0];
                model.EndTime = ends[1];
                model.JobStatus.MPRI_FIN_DTE = ends[0];


            } else {
                // Same fallback as for the start: the saved end time is kept, otherwise "00:00".
                if (jobsData.EndTime !=null && jobsData.EndTime.length() > 0)
                model.EndTime = jobsData.EndTime;
                if (model.EndTime == null || model.EndTime.toLowerCase() == "null" || model.EndTime.contains("null"))
                    model.EndTime = "00:00";
            }

        } else  {
            model.EndDate = jobsData.EndDate;
            model.JobStatus.MPRI_FIN_DTE = jobsData.EndDate;
        }
        // Stop and run texts are expected as hours:minutes. For example, "02:30" gives hour 2 and
        // minute 30, and the number dialog's "120:05" gives 120 and 5. Each value goes both onto
        // the model and onto its JobStatus.
        String[] stop = StopDate.getText().toString().split(":");
        if (stop.length>0){
            model.StopHour = Integer.valueOf(stop[0]);
            model.StopMinute = Integer.valueOf(stop[1]);
            model.JobStatus.MPRI_SPT_HUR = Integer.valueOf(stop[0]);
            model.JobStatus.MPRI_SPT_MIN = Integer.valueOf(stop[1]);
        }



        String[] runTime = RunTime.getText().toString().split(":");
        if (runTime.length > 0) {
            model.JobStatus.MPRI_IMT_HUR = Integer.valueOf(runTime[0]);
            model.JobStatus.MPRI_IMT_MIN = Integer.valueOf(runTime[1]);
            model.MPRI_IMT_HUR = Integer.valueOf(runTime[0]);
            model.MPRI_IMT_MIN = Integer.valueOf(runTime[1]);
        }

        if (!txt_desc.getText().equals(jobsData.Description))
            model.Description = txt_desc.getText().toString();

        // The status label is mapped back to a code by its text: complete-done is 1,
        // incorrect-complete is 2, incomplete is 3, the same order as the status dialog's list.
        if (Status.getText().equals(getResources().getString(R.string.Status_Complete_Done)))
            model.Status = 1;
        if (Status.getText().equals(getResources().getString(R.string.Status_Incorrect_Complete)))
            model.Status = 2;
        if (Status.getText().equals(getResources().getString(R.string.Status_InComplete)))
            model.Status = 3;

        // currentDate is today's Gregorian date as dd/MM/yyyy. It prefixes both JobStatus times
        // below, whatever dates were picked.
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        Date date = new Date();
        String currentDate = dateFormat.format(date);
        dateFormat = new SimpleDateFormat("dd/mm/yyyy HH:mm:ss");


        String[] end_time = model.EndTime.split(":");


        // SetData shows a saved null start time as the word "null" after the date; the split then
        // yields "null", which is reset here before the time is split.
        if (model.StartTime == null || model.StartTime.toLowerCase() == "null" || model.StartTime.contains("null"))
            model.StartTime = "00:00";


        String[] start_time = model.StartTime.split(":");
        if (end_time != null && end_time.length > 0) {
            // For example, an end time of "14:5" becomes today's dd/MM/yyyy followed by "
            // 14:5:00".
            model.JobStatus.MPRI_FIN_TIM = currentDate + " " + end_time[0] + ":" + end_time[1] + ":00";
        } else {
            Calendar calendar = Calendar.getInstance();
            model.JobStatus.MPRI_FIN_TIM = dateFormat.format(calendar.getTime());

        }

        if (start_time != null && start_time.length > 0) {
            model.JobStatus.MPRI_STR_TIM = currentDate + " " + start_time[0] + ":" + start_time[1] + ":00";
        } else {
            Calendar calendar = Calendar.getInstance();
            model.JobStatus.MPRI_STR_TIM = dateFormat.format(calendar.getTime());

        }
        model.StartDate = ClearDateTime(model.StartDate);
        model.ReportDate = ClearDateTime(model.ReportDate);
        model.EndDate = ClearDateTime(model.EndDate);


        return model;
    }

    // Pads month and day of a short y/m/d date to two digits
    private String ClearDateTime(String date) {
        String result;
        if (date.length() < 10) {
            String[] dt = date.split("/");
            if (dt.length > 1) {
                if (dt[1].length() != 2)
                    dt[1] = "0" + dt[1];
                if (dt[2].length() != 2)
                    dt[2] = "0" + dt[2];
            }

            result = dt[0] + "/" + dt[1] + "/" + dt[2];
        } else result = date;

        return result;


    }

    /**
     * Offers the three status strings in the order that GetDataForSave and SetData map to codes 1
     * to 3. A pick writes the text to the label and stores the list index in its tag.
     */
    private void ShowStatusDialog() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getContext());

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                getContext(),
                R.layout.item_dialog_list);
        arrayAdapter.add(getResources().getString(R.string.Status_Complete_Done));
        arrayAdapter.add(getResources().getString(R.string.Status_Incorrect_Complete));
        arrayAdapter.add(getResources().getString(R.string.Status_InComplete));

        builderSingle.setNegativeButton(
                R.string.Cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builderSingle.setAdapter(
                arrayAdapter,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String strName = arrayAdapter.getItem(which);
                        Status.setText(strName);
                        Status.setTag(which);
                    }
                });
        builderSingle.show();
    }

    /**
     * Runs on every resume, so the description list is reloaded and the form is refilled from
     * SQLite, replacing the texts shown on screen whenever a saved specification exists.
     */
    public void onResume() {
        super.onResume();
        loadDescription();
        SetData();

    }

    /**
     * Opens a Persian date picker. The selected date is written as year/month/day without zero
     * padding into the field that CurrentDatePickerOwner names. Start and End go on to the time
     * picker, and Report stays date only. Any exception is printed and no picker appears.
     */
    private void DatePicker() {
        try {
            Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.far_aramco);
            PersianDatePickerDialog picker = new PersianDatePickerDialog(getContext())
                    .setPositiveButtonString("باشه")
                    .setNegativeButton("بیخیال")
                    .setTodayButton("امروز")
                    .setTodayButtonVisible(true)
                    .setMinYear(1300)
                    .setMaxYear(-1)
                    .setMaxMonth(-2)
                    .setMaxDay(-3)
                    .setInitDate(1370, 3, 13)
                    .setActionTextColor(Color.GRAY)
                    .setTypeFace(typeface)
                    .setTitleType(2)
                    .setShowInBottomSheet(true)
                    .setListener(new PersianPickerListener() {
                        @Override
                        public void onDateSelected(PersianPickerDate persianPickerDate) {
                            switch (CurrentDatePickerOwner) {
                                case Start:
                                    // The date is kept in StartDateTime so that TimePicker can
                                    // append the time to it afterwards.
                                    StartDateTime = persianPickerDate.getPersianYear() + "/" + persianPickerDate.getPersianMonth() + "/" + persianPickerDate.getPersianDay();
                                    StartDate.setText(StartDateTime);
                                    TimePicker();
                                    break;
                                case End:
                                    EndDateTime = persianPickerDate.getPersianYear() + "/" + persianPickerDate.getPersianMonth() + "/" + persianPickerDate.getPersianDay();
                                    EndDate.setText(EndDateTime);
                                    TimePicker();
                                    break;

                                case Report:
                                    ReportDate_new = persianPickerDate.getPersianYear() + "/" + persianPickerDate.getPersianMonth() + "/" + persianPickerDate.getPersianDay();
                                    ReportDate.setText(ReportDate_new);
                                    break;

                                case Stop:
                                    break;
                                case RunTime:
                                    break;
                            }
                        }

                        @Override
                        public void onDismissed() {

                        }
                    });
            // Called after the builder chain, so it is the last initial date set before the picker
            // is shown.
            picker.setInitDate(new Date());
            picker.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a 24-hour time picker that starts at the current time. For Start and End it appends "
     * hour:minute" without zero padding to the date chosen just before, so day 5 of month 3 picked
     * at 9:07 reads year/3/5 9:7. If the user cancels, the field keeps only the date, which
     * GetDataForSave treats as date only.
     */
    private void TimePicker() {
        Calendar now = Calendar.getInstance();
        TimePickerDialog tpd = TimePickerDialog.newInstance(
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                        switch (CurrentDatePickerOwner) {
                            case Start:
                                StartDateTime += " " + hourOfDay + ":" + minute;
                                StartDate.setText(StartDateTime);
                                break;
                            case End:
                                EndDateTime += " " + hourOfDay + ":" + minute;
                                EndDate.setText(EndDateTime);
                                break;
                            case Report:

                                break;
                            case Stop:
                                StopDateTime = hourOfDay + ":" + minute;
                                StopDate.setText(StopDateTime);
                                break;
                            case RunTime:
                                RunTime_value = hourOfDay + ":" + minute;
                                RunTime.setText(RunTime_value);
                                break;
                        }
                    }
                },
                now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.MINUTE),
                now.get(Calendar.SECOND),
                true
        );
        tpd.show(getActivity().getSupportFragmentManager(), "TimepickerDialog");
    }

    /**
     * Reads the saved specification JSON for this job and, if one exists, fills every field from
     * it. A missing date shows today's Persian date instead. Start and end are shown as "date
     * time", the form GetDataForSave splits on the space.
     */
    private void SetData() {

        Database_SQLite db = new Database_SQLite(getContext());
        String jobSpecification = db.Select_Job_Specification(jobID);


        if (jobSpecification != null && jobSpecification.length() > 0) {
            // jobsData is only replaced here, so when nothing is stored it keeps any model from an
            // earlier resume.
            jobsData = new Gson().fromJson(jobSpecification, JobSpecificationsModel.class);
        }


        if (jobsData != null) {
            PersianDate pdate = new PersianDate();
            // Today's Persian date as year/month/day without padding, the same format the date
            // picker writes.
            String today = pdate.getShYear() + "/" + pdate.getShMonth() + "/" + pdate.getShDay();
            if (jobsData.ReportDate != null && jobsData.ReportDate.length() > 0)
                ReportDate.setText(jobsData.ReportDate.replace(".", "/"));
            else
                ReportDate.setText(today);

            if (jobsData.StartDate != null && jobsData.StartDate.length() > 0)
                StartDate.setText(jobsData.StartDate.replace(".", "/") + " " + jobsData.StartTime);
            else
                StartDate.setText(today);


            if (jobsData.EndDate != null && jobsData.EndDate.length() > 0)
                EndDate.setText(jobsData.EndDate.replace(".", "/") + " " + jobsData.EndTime);
            else
                EndDate.setText(today);

            // Stop and run times are shown unpadded, for example 2:5, which still splits back into
            // hour 2 and minute 5 when saved.
            StopDate.setText(jobsData.StopHour + ":" + jobsData.StopMinute);
            RunTime.setText(jobsData.JobStatus.MPRI_IMT_HUR + ":" + jobsData.JobStatus.MPRI_IMT_MIN);
            txt_desc.setText(jobsData.Description);
            // The main layout is made visible only when saved data exists.
            masterLayout.setVisibility(View.VISIBLE);
                // Only codes 1 to 3 change the label; any other value leaves the text the layout
                // set.
                switch (jobsData.Status)
                {
                    case 1:Status.setText(getResources().getString(R.string.Status_Complete_Done));
                        break;
                    case 2:Status.setText(getResources().getString(R.string.Status_Incorrect_Complete));
                        break;
                    case 3:Status.setText(getResources().getString(R.string.Status_InComplete));
                        break;
                }

        }
    }

    /**
     * Clears the two static new-record holders in GlobalInfo for consumed materials and manpower.
     */
    private void ResetGlobalInfoJobDetails() {
        GlobalInfo.NewRecord_ConsumingMaterials = null;
        GlobalInfo.NewRecord_Manpower = null;
    }

    /**
     * The number dialog is a local, so the description dialog in the DescriptionDialog field stays
     * for the show-description button.
     */
    private void ShowNumberDialog(final TextView textView) {
        final Dialog NumberDialog = new Dialog(getContext());
        NumberDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        NumberDialog.setContentView(R.layout.numeric_dialog);

        Button btn_ok = NumberDialog.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);

        // Hours range from 0 to 200 so durations beyond a day fit. Minutes range from 0 to 59.
        // Both start at 1 and do not wrap.
        final NumberPicker np_hour = NumberDialog.findViewById(R.id.hour);
        final NumberPicker np_minutes = NumberDialog.findViewById(R.id.minutes);

        np_hour.setMaxValue(200);
        np_hour.setMinValue(0);
        np_hour.setValue(1);
        np_hour.setWrapSelectorWheel(false);

        np_minutes.setMaxValue(59);
        np_minutes.setMinValue(0);
        np_minutes.setValue(1);
        np_minutes.setWrapSelectorWheel(false);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (np_hour != null && np_minutes != null) {
                    String hour = String.valueOf(np_hour.getValue());
                    String minute = String.valueOf(np_minutes.getValue());
                    // Single digits are padded, so hour 5 and minute 7 give "05:07"; an hour of
                    // 120 stays three digits.
                    if (hour.length() == 1)
                        hour = "0" + hour;
                    if (minute.length() == 1)
                        minute = "0" + minute;
                    textView.setText(hour + ":" + minute);
                }
                NumberDialog.dismiss();
            }
        });
        NumberDialog.show();
    }

    /**
     * Builds a new description dialog on each call and points list_JobDescription and
     * DescriptionDialog_Loading at its views, which loadDescription then fills. Its back button
     * only dismisses it.
     */
    private void InitDescriptionsDialog() {
        DescriptionDialog = new Dialog(getContext());
        DescriptionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DescriptionDialog.setContentView(R.layout.dialog_job_description);

        Button btn_back = DescriptionDialog.findViewById(R.id.btn_back);
        list_JobDescription = DescriptionDialog.findViewById(R.id.list_JobDescription);
        DescriptionDialog_Loading = DescriptionDialog.findViewById(R.id.loading);

        btn_back.setOnClickListener(this);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DescriptionDialog.dismiss();
            }
        });
    }

    /**
     * Names the target field for the shared picker callbacks. The onClick handler sets Start, End
     * and Report; Stop and RunTime each have a case of their own in TimePicker.
     */
    private enum DatePickerOwner {
        Start, End, Stop, Report, RunTime
    }
}
