/*
 * Shows and edits one job's specification form: report, start and end dates with times, stop and
 * run durations as hours:minutes, a status choice and a description. On each resume GetData
 * fetches the saved specifications and SetData writes them into the labels. The user then changes
 * them through a Persian date picker followed by a time picker, an hour/minute number dialog or a
 * status list. The next button runs All_Felds_Are_Filled, then GetDataForSave turns the label
 * texts back into a JobSpecificationsModel that UpdateAndSaveData posts, and on an OK reply the
 * host events callback opens the job detail. The label texts are the state shared between loading,
 * editing and saving, so their formats must stay in step.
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
import com.solnetec.CHttpClient;
import com.solnetec.ErrorMessageHadler;
import com.solnetec.GlobalInfo;
import com.solnetec.HttpInteerface;
import com.solnetec.Models.JobDescription_Model;
import com.solnetec.Models.JobDescription_Model_List;
import com.solnetec.Models.JobDetailModel;
import com.solnetec.Models.JobDetailModel_list;
import com.solnetec.Models.JobDetailRequestModel;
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
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import saman.zamani.persiandate.PersianDate;

public class Fragment_JobSpecifications extends Fragment implements View.OnClickListener {

    /**
     * Tells the shared picker callbacks in DatePicker and TimePicker which label to write into;
     * CurrentDatePickerOwner must be set before a picker opens, because the callbacks read it only
     * after the user picks.
     */
    private enum DatePickerOwner{
        Start,
        End,
        Stop,
        Report,
        RunTime
    }


    /**
     * Rebuilt from scratch on every non-empty job-detail reply in GetJobDescription and then
     * handed to the adapter; being static, it is shared by every instance of this fragment.
     */
    public static JobDescription_Model_List _JobDescription_list;
    /**
     * Holds whichever dialog was opened last: the hour/minute dialog and the job description
     * dialog both assign it, and their buttons dismiss through it.
     */
    private Dialog NumberDialog;
    private TextView DescriptionDate_t,
            ReportDate,
            Status,
            StartDate,
            EndDate,
            StopDate,
            RunTime;
    private EditText txt_desc;
    /**
     * Picked values in picker format: dates as year/month/day without zero padding, with "
     * hour:minute" appended for start and end once the time picker returns.
     */
    private String StartDateTime,EndDateTime,ReportDate_new,StopDateTime,RunTime_value;
    private DatePickerOwner CurrentDatePickerOwner;
    private View rootView;
    /**
     * Set by GetFragment and restored from the arguments in onCreate; sent as the ID in every
     * request this fragment makes.
     */
    private int jobID;
    /**
     * Specifications last loaded by GetData, with start and end times cut to "HH:mm"; it stays
     * null until a non-empty reply arrives, and GetDataForSave then compares against an empty
     * model.
     */
    private JobSpecificationsModel jobsData;
    private RelativeLayout center_loading,masterLayout,messageLayout;
    private TextView errorMessage;
    /**
     * Created anew at the start of GetData and UpdateAndSaveData; GetJobDescription makes none and
     * relies on the one GetData created in onResume.
     */
    private ErrorMessageHadler errorHandler;
    private View fragment;
    /**
     * Host callback used after a successful save; when it is null the save reply is handled as an
     * error.
     */
    private events event;
    private AVLoadingIndicatorView DescriptionDialog_Loading;
    private RecyclerView list_JobDescription;


    /**
     * Creates the fragment for one job. The job id is also kept in the arguments bundle and the
     * parent callback is taken from the host activity in onCreate, so a fragment the system
     * re-creates keeps both.
     */
    public static Fragment_JobSpecifications GetFragment(events parent_event, int id){
        Fragment_JobSpecifications jobSpecifications = new Fragment_JobSpecifications();
        jobSpecifications.event = parent_event;
        jobSpecifications.jobID = id;
        Bundle args = new Bundle();
        args.putInt("jobID", id);
        jobSpecifications.setArguments(args);
        return jobSpecifications;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fragment = view.findViewById(R.id.container);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments survive re-creation by the system, so jobID is read back here rather than
        // trusting the field set by GetFragment.
        if (getArguments() != null)
            jobID = getArguments().getInt("jobID");
        if (getActivity() instanceof events)
            event = (events) getActivity();
    }
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {


        rootView = inflater.inflate(
                R.layout.fragment_job_specifications,
                container,
                false);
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
        // Kept hidden until GetData's reply either fills the labels through SetData or finds no
        // saved data; if the request fails or errors, the form stays hidden.
        masterLayout.setVisibility(View.INVISIBLE);
        errorMessage = rootView.findViewById(R.id.txtErrorMessage);
        messageLayout = rootView.findViewById(R.id.messageLayout);
        DescriptionDate_t = rootView.findViewById(R.id.DescriptionDate_t);


        return rootView;
    }


    @Override
    public void onClick(View v) {
        // Each editing branch first resets its label to white, clearing any red marking left by
        // All_Felds_Are_Filled.
        switch (v.getId()) {
            // Start, End and Report record the owner before opening the date picker, since the
            // picker callback decides from it which label and field to fill.
            case R.id.btn_StartDate:
                CurrentDatePickerOwner = DatePickerOwner.Start;
                StartDate.setTextColor(Color.parseColor("#FFFFFF"));
                DatePicker();
                break;
            case R.id.btn_EndDate:
                CurrentDatePickerOwner = DatePickerOwner.End;
                EndDate.setTextColor(Color.parseColor("#FFFFFF"));
                DatePicker();
                break;
            // Stop and run time are durations rather than clock times, so they use the hour/minute
            // number dialog, which writes "HH:mm" straight into the given label.
            case R.id.btn_StopDate:
                StopDate.setTextColor(Color.parseColor("#FFFFFF"));
                ShowNumberDialog(StopDate);
                break;
            case R.id.btn_ReportDate:
                ReportDate.setTextColor(Color.parseColor("#FFFFFF"));
                CurrentDatePickerOwner = DatePickerOwner.Report;
                DatePicker();
                break;
            case R.id.btn_Status:
                Status.setTextColor(Color.parseColor("#FFFFFF"));
                ShowStatusDialog();
                break;
            case R.id.btn_RunTime:
                RunTime.setTextColor(Color.parseColor("#FFFFFF"));
                ShowNumberDialog(RunTime);
                break;
            // Saving starts only after every field passes validation; otherwise the failed fields
            // are marked red and a warning dialog is shown.
            case R.id.btn_next:
                boolean ready = All_Felds_Are_Filled();
                if (ready == false)
                    return;
                UpdateAndSaveData();
                break;
            case R.id.btn_showDescription:
                GetJobDescription();
                break;
        }

    }

    private void GetJobDescription() {



        try {

            // The dialog must be opened before the request, because opening it binds
            // list_JobDescription and DescriptionDialog_Loading, which the reply handler fills and
            // hides.
            ShowJobDescriptions();

            HttpInteerface apiInterface = CHttpClient.getRetrofitInstance().create(HttpInteerface.class);
            JobDetailRequestModel model = new JobDetailRequestModel();
            model.username = GlobalInfo.LoginData.username;
            model.password = GlobalInfo.LoginData.password;
            model.id = jobID;
            // The request carries the logged-in credentials and this job's id; the reply body is
            // read as a JSON string.
            Call<String> call = apiInterface.GetJobDetail(model);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        if (response != null && response.body() != null && response.body().length() > 0) {
                            Gson gson = new Gson();
                            JobDetailModel_list data = gson.fromJson(response.body(), JobDetailModel_list.class);
                            // A fresh list replaces the previous one on every non-empty reply; a
                            // reply with no items leaves it empty, so the dialog shows an empty
                            // list.
                            _JobDescription_list = new JobDescription_Model_List();
                            _JobDescription_list.data = new ArrayList<>();
                            if (data != null && data.data != null && data.data.size() > 0) {
                                // Each JobDetailModel is copied field by field into a
                                // JobDescription_Model: name to Title, description, condition, and
                                // the hour and minute values.
                                for(JobDetailModel item : data.data){
                                    JobDescription_Model description = new JobDescription_Model();
                                    description.Description = item.MSPI_DES;
                                    description.Title = item.MSPI_NAM;
                                    description.Condition = item.MSPI_CND;
                                    description.Min = item.MSPI_TIM_MIN;
                                    description.Hour = item.MSPI_TIM_HUR;
                                    _JobDescription_list.data.add(description);
                                }
                            }
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                            list_JobDescription.setLayoutManager(layoutManager);
                            Adapter_JobDescription adapter = new Adapter_JobDescription(getContext(), _JobDescription_list, null);
                            list_JobDescription.setAdapter(adapter);
                            // The spinner inside the dialog hides on every reply and on failure.
                            DescriptionDialog_Loading.setVisibility(View.INVISIBLE);
                        } else {
                            // An empty or missing body shows the system error through the handler
                            // made by GetData and stops the dialog spinner.
                            errorHandler.ShowSystemError();
                            center_loading.setVisibility(View.GONE);
                            DescriptionDialog_Loading.setVisibility(View.INVISIBLE);
                        }

                    } catch (Exception ex) {
                        errorHandler.ShowSystemError();
                        DescriptionDialog_Loading.setVisibility(View.INVISIBLE);
                        ex.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    errorHandler.ShowSystemError();
                    center_loading.setVisibility(View.GONE);
                    DescriptionDialog_Loading.setVisibility(View.INVISIBLE);
                    t.printStackTrace();
                }
            });
        } catch (Exception ex) {
            // Covers exceptions thrown while building or enqueuing the request; the dialog stays
            // open with its spinner.
            ex.printStackTrace();
            center_loading.setVisibility(View.GONE);
        }
    }

    /**
     * Called only after All_Felds_Are_Filled returns true. It shows the loading overlay, builds
     * the request from the labels, and posts it; the overlay is hidden only on the error paths,
     * since on success the host takes over through Show_JobDetail.
     */
    private void UpdateAndSaveData() {
        try {
            center_loading.setVisibility(View.VISIBLE);
            errorHandler = new ErrorMessageHadler(getContext(), messageLayout, errorMessage);
            JobSpecificationsModel model = this.GetDataForSave();
            model.UserName = GlobalInfo.LoginData.username;
            model.Password = GlobalInfo.LoginData.password;
            model.ID = jobID;
            HttpInteerface apiInterface = CHttpClient.getRetrofitInstance().create(HttpInteerface.class);
            // The request carries everything GetDataForSave gathered, with credentials and ID set
            // again here.
            Call<String> call = apiInterface.InsertJobSpecifications(model);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        // Success needs a non-empty body that contains "OK" and a host callback;
                        // anything else, including a null event, shows the system error and hides
                        // the overlay.
                        if (response != null && response.body() != null && response.body().length() > 0 && event != null && response.body().contains("OK")) {
                            event.Show_JobDetail(jobID);
                        } else {
                            errorHandler.ShowSystemError();
                            center_loading.setVisibility(View.GONE);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        errorHandler.ShowSystemError();
                        center_loading.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    t.printStackTrace();
                    errorHandler.ShowSystemError();
                    center_loading.setVisibility(View.GONE);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            center_loading.setVisibility(View.GONE);
        }
    }

    /**
     * Checks every field instead of stopping at the first miss, so all missing values turn red
     * together and the warning dialog appears only once.
     */
    private boolean All_Felds_Are_Filled(){
        boolean isValid = true;
        // A label that still holds this marker text has not been set by the user or filled from
        // loaded data; it turns red, and a set label turns back to white.
        if (Status.getText().toString().contains("ثبت نشده است")){
            Status.setTextColor(Color.parseColor("#FF0000"));
            isValid = false;
        }
        else
            Status.setTextColor(Color.parseColor("#FFFFFF"));

        if (ReportDate.getText().toString().contains("ثبت نشده است")){
            ReportDate.setTextColor(Color.parseColor("#FF0000"));
            isValid = false;
        }
        else
            ReportDate.setTextColor(Color.parseColor("#FFFFFF"));

        if (StartDate.getText().toString().contains("ثبت نشده است")){
            StartDate.setTextColor(Color.parseColor("#FF0000"));
            isValid = false;
        }
        else
            StartDate.setTextColor(Color.parseColor("#FFFFFF"));

        if (RunTime.getText().toString().contains("ثبت نشده است")){
            RunTime.setTextColor(Color.parseColor("#FF0000"));
            isValid = false;
        }
        else
            RunTime.setTextColor(Color.parseColor("#FFFFFF"));

        if (EndDate.getText().toString().contains("ثبت نشده است")){
            EndDate.setTextColor(Color.parseColor("#FF0000"));
            isValid = false;
        }
        else
            EndDate.setTextColor(Color.parseColor("#FFFFFF"));

        // The description is checked for empty text, and the red mark goes on its caption
        // DescriptionDate_t rather than on the edit box.
        if (txt_desc.getText().toString().equals("") || txt_desc.getText().toString() == "" || txt_desc.getText().toString().matches("")) {
            DescriptionDate_t.setTextColor(Color.parseColor("#FF0000"));
            isValid = false;
        } else {
            DescriptionDate_t.setTextColor(Color.parseColor("#FFFFFF"));
        }

        if (StopDate.getText().toString().contains("ثبت نشده است")) {
            StopDate.setTextColor(Color.parseColor("#FF0000"));
            isValid = false;
        } else {
            StopDate.setTextColor(Color.parseColor("#FFFFFF"));
        }

        // One summary dialog is shown for all failures together, after every field has been
        // checked.
        if (isValid == false){
            CDialog d = new CDialog(getContext(),R.string.Error,R.string.ErrorBody,R.string.OK,R.drawable.warning3);
            d.Show();
        }
        return isValid;
    }
    /**
     * Builds the save request from the label texts, falling back to jobsData for missing times,
     * and also fills a nested JobStatus_Model with the same dates, durations and times. Its
     * parsing matches the formats written by SetData, the pickers and the number dialog.
     */
    private JobSpecificationsModel GetDataForSave(){
        JobSpecificationsModel model = new JobSpecificationsModel();
        model.JobStatus = new JobStatus_Model();
        model.UserName = GlobalInfo.LoginData.username;
        model.Password = GlobalInfo.LoginData.password;
        model.ID = jobID;
        // With no data loaded yet, an empty model stands in so the comparisons and fallbacks below
        // run on null fields instead of failing.
        if (jobsData == null)
            jobsData = new JobSpecificationsModel();
        if (ReportDate.getText() != jobsData.ReportDate) {
            model.ReportDate = ReportDate.getText().toString();
            model.ReportDate.replace(".", "/");
        } else {
            model.ReportDate =  jobsData.ReportDate;
        }

        // A start label set by the pickers reads like "yyyy/5/7 8:5"; splitting on the space puts
        // "yyyy/5/7" in StartDate and JobStatus.MPRI_STR_DTE and "8:5" in StartTime.
        if (StartDate.getText() != jobsData.StartDate) {
            model.StartDate = StartDate.getText().toString();
            model.StartDate.replace(".", "/");
            model.JobStatus.MPRI_STR_DTE = model.StartDate;
            String[] dateAndTime = model.StartDate.split(" ");
            if (dateAndTime.length > 1) {
                model.StartDate = dateAndTime[0];
                model.StartTime = dateAndTime[1];
                model.JobStatus.MPRI_STR_DTE = dateAndTime[0];
            } else {
                if (jobsData.StartTime != null && jobsData.StartTime.length() > 0) {
                    model.StartTime = jobsData.StartTime;
                }
                if (model.StartTime == null || model.StartTime.toLowerCase() == "null" || model.StartTime.contains("null")) {
                    model.StartTime = "00:00";
                }
            }
        } else {
            model.StartDate = jobsData.StartDate;
            model.JobStatus.MPRI_STR_DTE = jobsData.StartDate;
        }

        // Same handling as the start date: dots become slashes, a time after the space goes to
        // EndTime, and the date part also fills JobStatus.MPRI_FIN_DTE.
        if (EndDate.getText() != jobsData.EndDate) {
            model.EndDate = EndDate.getText().toString().replace(".", "/");
            model.JobStatus.MPRI_FIN_DTE = model.EndDate;
            String[] dateAndTime = model.EndDate.split(" ");
            if (dateAndTime.length > 1) {
                model.EndDate = dateAndTime[0];
                model.EndTime = dateAndTime[1];
                model.JobStatus.MPRI_FIN_DTE = dateAndTime[0];
            } else {
                if (jobsData.EndTime != null && jobsData.EndTime.length() > 0) {
                    model.EndTime = jobsData.EndTime;
                }
                if (model.EndTime == null || model.EndTime.toLowerCase() == "null" || model.EndTime.contains("null")) {
                    model.EndTime = "00:00";
                }
            }
        } else {
            model.EndDate = jobsData.EndDate;
            model.JobStatus.MPRI_FIN_DTE = jobsData.EndDate;
        }


        // A stop label of "02:05" gives StopHour 2 and StopMinute 5 on both the model and
        // JobStatus; the label text must hold an hour and a minute separated by a colon.
        String[] StopDate_arr = StopDate.getText().toString().split(":");
        if (StopDate_arr.length > 0) {
            model.StopHour = Integer.valueOf(StopDate_arr[0]);
            model.StopMinute = Integer.valueOf(StopDate_arr[1]);
            model.JobStatus.MPRI_SPT_HUR = Integer.valueOf(StopDate_arr[0]);
            model.JobStatus.MPRI_SPT_MIN = Integer.valueOf(StopDate_arr[1]);
        }
        // Run time goes only to JobStatus; a label of "150:30" gives MPRI_IMT_HUR 150 and
        // MPRI_IMT_MIN 30.
        String[] RunTime_arr = RunTime.getText().toString().split(":");
        if (RunTime_arr.length > 0) {
            model.JobStatus.MPRI_IMT_HUR = Integer.valueOf(RunTime_arr[0]);
            model.JobStatus.MPRI_IMT_MIN = Integer.valueOf(RunTime_arr[1]);
        }

        // Description is set on the model only when this equality check against the loaded
        // description returns false.
        if (txt_desc.getText().equals(jobsData.Description) == false)
            model.Description = txt_desc.getText().toString();

        // Maps the status label back to the code SetData turned into it: 1, 2 or 3. A label
        // matching none of the three strings leaves the model's default status.
        if (Status.getText().equals(getResources().getString(R.string.Status_Complete_Done)) == true)
            model.Status = 1;
        if (Status.getText().equals(getResources().getString(R.string.Status_Incorrect_Complete)) == true)
            model.Status = 2;
        if (Status.getText().equals(getResources().getString(R.string.Status_InComplete)) == true)
            model.Status = 3;

        //------------fill job status data
        String today = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());
        // Used only in the fallback branches below, which stamp the current time instead of a
        // chosen one.
        DateFormat sdf = new SimpleDateFormat("dd/mm/yyyy HH:mm:ss");
        // EndTime is set on both branches above whenever the end label differs from the loaded
        // value; a loaded end date without a time shows as "date null", which gives "00:00" as
        // the start time does.
        if (model.EndTime == null || model.EndTime.toLowerCase() == "null" || model.EndTime.contains("null")) {
            model.EndTime = "00:00";
        }
        // From here, EndTime and StartTime always hold a value, so both splits have text to work
        // on.
        String[] finishTimeArr = model.EndTime.split(":");
        if (model.StartTime == null || model.StartTime.toLowerCase() == "null" || model.StartTime.contains("null")) {
            model.StartTime = "00:00";
        }
        String[] StartTimeArr = model.StartTime.split(":");
        // Finish and start times are joined to today's Gregorian day/month/year with zero seconds;
        // for example, an EndTime of "8:5" gives today + " 8:5:00".
        if (finishTimeArr != null && finishTimeArr.length > 0) {
            model.JobStatus.MPRI_FIN_TIM = today + " " + finishTimeArr[0] + ":" + finishTimeArr[1] + ":00";
        } else {
            Calendar calendar = Calendar.getInstance();
            model.JobStatus.MPRI_FIN_TIM = sdf.format(calendar.getTime());
        }
        if (StartTimeArr != null && StartTimeArr.length > 0) {
            model.JobStatus.MPRI_STR_TIM = today + " " + StartTimeArr[0] + ":" + StartTimeArr[1] + ":00";
        } else {
            Calendar calendar = Calendar.getInstance();
            model.JobStatus.MPRI_STR_TIM = sdf.format(calendar.getTime());
        }

        // Each date is padded by ClearDateTime just before sending, after all the comparisons
        // above have used the unpadded text.
        model.StartDate = ClearDateTime(model.StartDate);
        model.ReportDate = ClearDateTime(model.ReportDate);
        model.EndDate = ClearDateTime(model.EndDate);
        return model;
    }

    /**
     * Only strings shorter than ten characters are rebuilt: split on "/", a one-digit month or day
     * gets a leading zero, so "yyyy/5/7" becomes "yyyy/05/07". Strings of ten or more characters
     * pass through unchanged, and a rebuilt string must have three slash-separated parts.
     */
    private String ClearDateTime(String str){
        if (str.length() < 10){
            String[] arr = str.split("/");
            if (arr.length > 1){
                if (arr[1].length() != 2)
                    arr[1] = "0" + arr[1];
                if (arr[2].length() != 2)
                    arr[2] = "0" + arr[2];
            }
            str = arr[0] + "/"+arr[1]+"/"+arr[2];
        }
        return str;
    }

    /**
     * The three items are added in the order of status codes 1, 2 and 3, so the tapped index
     * stored as the tag is the code minus one; GetDataForSave reads the label text, not the tag.
     */
    private void ShowStatusDialog(){
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getContext());

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getContext(), R.layout.item_dialog_list);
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

    @Override
    public void onResume() {
        super.onResume();
        GetData();
        ResetGlobalInfoJobDetails();

    }

    /**
     * The listener writes year/month/day without padding, for example "yyyy/5/7". Start and End
     * then chain into TimePicker, which appends the time, while Report ends at the date.
     * Exceptions are printed and the picker simply does not open.
     */
    private void DatePicker() {
        try {

            Typeface typeFace = ResourcesCompat.getFont(getContext(), R.font.far_aramco);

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
                    .setTypeFace(typeFace)
                    .setTitleType(2)
                    .setShowInBottomSheet(true)
                    .setListener(new PersianPickerListener() {
                        @Override
                        public void onDateSelected(PersianPickerDate persianPickerDate) {
                            // An owner not listed here leaves every label untouched.
                            switch (CurrentDatePickerOwner){
                                case Start:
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

                            }

                        }
                        @Override
                        public void onDismissed() {
                        }
                    });
            picker.setInitDate(new Date());
            picker.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
    /**
     * Opens at the current time in 24-hour mode. The chosen time is appended unpadded, so picking
     * 8:05 for a start date of "yyyy/5/7" gives "yyyy/5/7 8:5". It reads the
     * CurrentDatePickerOwner set before DatePicker, so the owner must not change between the two
     * dialogs.
     */
    private void TimePicker() {
        Calendar now = Calendar.getInstance();
        TimePickerDialog tpd = TimePickerDialog.newInstance(
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute,
                                          int second) {
                        switch (CurrentDatePickerOwner){
                            case Start:
                                StartDateTime = StartDateTime + " " + hourOfDay + ":" + minute;
                                StartDate.setText(StartDateTime);
                                break;
                            case End:
                                EndDateTime = EndDateTime + " " + hourOfDay + ":" + minute;
                                EndDate.setText(EndDateTime);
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
        // Needs the host activity to show the dialog through its fragment manager.
        tpd.show(getActivity().getSupportFragmentManager(), "TimepickerDialog");

    }

    /**
     * Requests the saved specifications with the logged-in credentials and jobID. A usable reply
     * is parsed, has its times trimmed to hour and minute, and is passed to SetData, which also
     * reveals the form.
     */
    private void GetData() {
        try {
            center_loading.setVisibility(View.VISIBLE);
            errorHandler = new ErrorMessageHadler(getContext(), messageLayout, errorMessage);

            JobSpecificationsModel model = new JobSpecificationsModel();
            model.UserName = GlobalInfo.LoginData.username;
            model.Password = GlobalInfo.LoginData.password;
            model.ID = jobID;
            HttpInteerface apiInterface = CHttpClient.getRetrofitInstance().create(HttpInteerface.class);
            Call<String> call = apiInterface.GetJobSpecifications(model);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        // Any code other than 200 shows the system error; the loading overlay is
                        // hidden on every path through this handler.
                        if (response != null && response.code() == 200) {

                            // A null body, or one of exactly two characters such as an empty array
                            // "[]", means nothing is saved yet: the form is shown with its layout
                            // defaults and SetData is not called.
                            if (response.body() == null || response.body().length() == 2) {
                                center_loading.setVisibility(View.GONE);
                                masterLayout.setVisibility(View.VISIBLE);
                                return;
                            }

                            // The body is a JSON array; its first element is this job's
                            // specifications.
                            String json = response.body();
                            Gson gson = new Gson();
                            jobsData = gson.fromJson(json, JobSpecificationsModel[].class)[0];


                            // Server times carry a date part before "T"; only hour and minute are
                            // kept, so "...T08:30:00" becomes "08:30", the form that
                            // GetDataForSave later splits on ":".
                            if(jobsData.StartTime != null && jobsData.StartTime.length() > 0)
                            {
                                String[] TimeArr = jobsData.StartTime.split("T");
                                String[] TimeArr1 = TimeArr[1].split(":");
                                jobsData.StartTime = TimeArr1[0] + ":" + TimeArr1[1];
                            }

                            if(jobsData.EndTime != null && jobsData.EndTime.length() > 0)
                            {
                                String[] TimeArr = jobsData.EndTime.split("T");
                                String[] TimeArr1 = TimeArr[1].split(":");
                                jobsData.EndTime = TimeArr1[0] + ":" + TimeArr1[1];
                            }

                            SetData();

                        }
                        else {
                            errorHandler.ShowSystemError();
                        }
                        center_loading.setVisibility(View.GONE);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        errorHandler.ShowSystemError();
                        center_loading.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    t.printStackTrace();
                    errorHandler.ShowSystemError();
                    center_loading.setVisibility(View.GONE);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            center_loading.setVisibility(View.GONE);
        }

    }
    /**
     * Writes jobsData into the labels in the formats the save path reads back: dots in dates
     * become slashes, start and end get a space plus their time, and missing dates fall back to
     * today's Persian date as year/month/day. Stop and run time appear as hour:minute without
     * padding, so 2 and 5 give "2:5".
     */
    private void SetData(){
        PersianDate pdate = new PersianDate();
        String today = pdate.getShYear() + "/" + pdate.getShMonth() + "/" + pdate.getShDay();



        if (jobsData.ReportDate != null && jobsData.ReportDate.length() > 0) {
            ReportDate.setText(jobsData.ReportDate.replace(".", "/"));
        } else {
            ReportDate.setText(today);
        }
        if (jobsData.StartDate != null && jobsData.StartDate.length() > 0) {
            StartDate.setText(jobsData.StartDate.replace(".", "/") + " " + jobsData.StartTime);
        } else {
            StartDate.setText(today);
        }
        if (jobsData.EndDate != null && jobsData.EndDate.length() > 0) {
            EndDate.setText(jobsData.EndDate.replace(".", "/") + " " + jobsData.EndTime);
        } else {
            EndDate.setText(today);
        }
        StopDate.setText(jobsData.StopHour + ":" + jobsData.StopMinute);
        RunTime.setText(jobsData.MPRI_IMT_HUR + ":" + jobsData.MPRI_IMT_MIN);
        txt_desc.setText(jobsData.Description);
        masterLayout.setVisibility(View.VISIBLE);
        // Status codes 1 to 3 pick the matching string; any other code leaves the label with its
        // earlier text.
        switch (jobsData.Status){
            case 1:
                Status.setText(getResources().getString(R.string.Status_Complete_Done));
                break;
            case 2:
                Status.setText(getResources().getString(R.string.Status_Incorrect_Complete));
                break;
            case 3:
                Status.setText(getResources().getString(R.string.Status_InComplete));
                break;
        }

    }
    /**
     * Clears the two pending new records held in GlobalInfo so that none carries over into this
     * job's screens.
     */
    private void ResetGlobalInfoJobDetails(){
        GlobalInfo.NewRecord_ConsumingMaterials = null;
        GlobalInfo.NewRecord_Manpower = null;
    }

    /**
     * Hours range from 0 to 200 and minutes from 0 to 59, both starting at 1 and not wrapping. On
     * OK, a single digit gets a leading zero, so 5 and 7 give "05:07" while 150 stays "150:07";
     * the text goes straight into tv and the dialog closes.
     */
    private void ShowNumberDialog(TextView tv) {
        NumberDialog = new Dialog(getContext());
        NumberDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        NumberDialog.setContentView(R.layout.numeric_dialog);
        Button ok = NumberDialog.findViewById(R.id.btn_ok);
        ok.setOnClickListener(this);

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

        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if ((np_hour != null && np_minutes != null)) {
                    String h = String.valueOf(np_hour.getValue());
                    String m = String.valueOf(np_minutes.getValue());
                    if (h.length() == 1)
                        h = "0" + h;
                    if (m.length() == 1)
                        m = "0" + m;
                    tv.setText(h + ":" + m);
                }
                NumberDialog.dismiss();
            }
        });
        NumberDialog.show();
    }
    /**
     * Replaces NumberDialog with the description dialog and binds the list and spinner that
     * GetJobDescription's reply fills and hides; the back button dismisses it.
     */
    private void ShowJobDescriptions() {
        NumberDialog = new Dialog(getContext());
        NumberDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        NumberDialog.setContentView(R.layout.dialog_job_description);
        Button back = NumberDialog.findViewById(R.id.btn_back);

        list_JobDescription = NumberDialog.findViewById(R.id.list_JobDescription);
        DescriptionDialog_Loading = NumberDialog.findViewById(R.id.loading);

        back.setOnClickListener(this);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NumberDialog.dismiss();
            }
        });
        NumberDialog.show();
    }

}
