/*
 * Shows jobs saved on the device in SQLite, filtered by a status code (0 or 1), and lets the user
 * switch between the two lists, delete every stored job of one status, or upload the completed
 * jobs to the server. onResume rebuilds everything each time: the pull-to-refresh handler, the
 * boom menu, the view references and the list itself. An upload runs one job at a time:
 * Upload_By_Index picks the next job, Send_specification and Send_Detail post its two requests,
 * and their callbacks call Upload_By_Index again with the same index, so the chain moves one job
 * forward per round trip. The upload steps share the two status flags, Completed_jobs_ID,
 * ErrorCount, Logs, Send_Current_ID and CancelUpload, and they read the static selection and login
 * state in GlobalInfo.
 */
package com.solnetec.Fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.google.gson.Gson;
import com.nightonke.boommenu.BoomButtons.HamButton;
import com.nightonke.boommenu.BoomMenuButton;
import com.orhanobut.dialogplus.DialogPlus;
import com.solnetec.Adapters.Adapter_Logs;
import com.solnetec.Adapters.Adapter_Offline_JobsList;
import com.solnetec.CDialogPlus;
import com.solnetec.CHttpClient;
import com.solnetec.Database_SQLite;
import com.solnetec.ErrorMessageHadler;
import com.solnetec.GlobalInfo;
import com.solnetec.HttpInteerface;
import com.solnetec.Models.JobFinalModel;
import com.solnetec.Models.JobSpecificationsModel;
import com.solnetec.Models.UserJobsModel_detail;
import com.solnetec.Models.UserJobsModel_list;
import com.solnetec.Models.loginModel;
import com.solnetec.MultiSelectEvents;
import com.solnetec.R;
import com.solnetec.events;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A fragment that holds one page of the offline job screen; the host activity supplies the events
 * callback through GetFragment.
 */
public class Fragment_Offline_JobList extends Fragment {


    /**
     * rootView is the inflated page layout and every view lookup goes through it; fragment holds
     * the container view found once the view exists.
     */
    private View rootView, fragment;
    /**
     * Model behind the list adapter; InitData replaces it with a fresh instance on every reload.
     */
    private UserJobsModel_list JobsData;
    private Adapter_Offline_JobsList adapter;
    private RelativeLayout center_loading, messageLayout;
    private RecyclerView list;
    private TextView errorMessage;

    private RelativeLayout center_loading2;
    private events event;

    private boolean OnlyShowNewTasks = true;
    private ErrorMessageHadler errorHandler;
    private BoomMenuButton circleMenu;
    /**
     * Public so the host can tell this page that multi-select mode changed; the handler only
     * redraws the current adapter.
     */
    public MultiSelectEvents _MultiSelectEvents;
    /**
     * Set by the close icon during an upload. Upload_By_Index checks it at the start of each step,
     * so a request already in flight still completes before the run stops.
     */
    private boolean CancelUpload = false;

    /**
     * Each flag is set by the callback of one of a job's two requests, and Upload_By_Index reads
     * both and resets them once that job's round is over.
     */
    private boolean specification__status_is_ok = false, detail__status_is_ok = false;
    /**
     * String IDs of the completed jobs, reloaded at the start of every upload; the upload index
     * always points into this list.
     */
    private List<String> Completed_jobs_ID;
    /**
     * Status passed to Select_JobList_ByStatus: 0 for the ongoing list and 1 for the complete
     * list, as the menu buttons set it.
     */
    private int current_job_status = 0;

    private NumberProgressBar number_progress_bar;
    private TextView offline_title, offline_record_counter;
    private ImageView img_close;
    private RelativeLayout loading_cancel;
    private RelativeLayout error_log_layout;
    private TextView txt_log_message;
    private TextView close_log, show_log;
    private RecyclerView recycler_logs;
    private TextView txt_NoRecord;

    /**
     * Number of jobs in the current upload that did not get both requests accepted; reset by
     * Upload and shown when the run ends.
     */
    private int ErrorCount = 0;
    //<editor-fold desc="Logs Error">

    private List<String> Logs = new ArrayList<>();
    /**
     * Job ID used in log lines; the callbacks read this shared field rather than the jobID they
     * were started with.
     */
    private int Send_Current_ID = 0;
    //</editor-fold>

    public static Fragment_Offline_JobList GetFragment(events event, boolean OnlyShowNewTasks) {
        // The events host and the flag are assigned straight onto the new instance's fields, not
        // passed in an arguments Bundle.
        Fragment_Offline_JobList fragment = new Fragment_Offline_JobList();
        fragment.event = event;
        fragment.OnlyShowNewTasks = OnlyShowNewTasks;
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Found only after the view is created, because findViewById needs the inflated layout.
        fragment = view.findViewById(R.id.container);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_offline_jobs_list, container, false);

        // Each new view starts with multi-select off and an empty global selection, so selections
        // from an earlier page do not carry over.
        GlobalInfo.SelectedJob_IsActive = false;
        if (GlobalInfo.SelectedJob_List != null && GlobalInfo.SelectedJob_List.size() > 0)
            GlobalInfo.SelectedJob_List.clear();
        _MultiSelectEvents = new MultiSelectEvents() {
            @Override
            public void MultiSelectStatus(boolean IsActive) {
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
        };

        return rootView;
    }

    /**
     * Leaves multi-select mode: clears the global selection and tells the host through event,
     * which must be non-null here.
     */
    private void MultiSelected_Disable() {
        GlobalInfo.SelectedJob_IsActive = false;
        if (GlobalInfo.SelectedJob_List != null && GlobalInfo.SelectedJob_List.size() > 0)
            GlobalInfo.SelectedJob_List.clear();
        event.Disable_Multi_Select();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Empties the old rows before the rebuild; InitData then swaps in a new model and adapter.
        if (JobsData != null && JobsData.data != null)
            JobsData.data.clear();
        // Order matters: initList has to find the views before InitData runs, because InitData
        // uses list, txt_NoRecord and center_loading straight away.
        initPage();
        InitializeCircleMenu();
        initList();
        InitData(current_job_status);

    }

    private void initPage() {

        SwipeRefreshLayout pullToRefresh = rootView.findViewById(R.id.pullToRefresh);
        // A pull reloads the current status from the database; InitData finishes before returning,
        // so the spinner can stop at once.
        pullToRefresh.setOnRefreshListener(() -> {
            DeleteAndClear_list();
            InitData(current_job_status);
            pullToRefresh.setRefreshing(false);
        });
    }

    private void initList() {
        // Finds the upload overlay, the error log panel and the list views, and wires up their
        // click handlers; any failure is only printed.
        try {
            number_progress_bar = rootView.findViewById(R.id.number_progress_bar);
            offline_title = rootView.findViewById(R.id.offline_title);
            offline_record_counter = rootView.findViewById(R.id.offline_record_counter);
            img_close = rootView.findViewById(R.id.img_close);
            loading_cancel = rootView.findViewById(R.id.loading_cancel);


            error_log_layout = rootView.findViewById(R.id.error_log_layout);
            txt_log_message = rootView.findViewById(R.id.txt_log_message);
            // The error panel stays hidden until an upload ends with at least one failed job.
            error_log_layout.setVisibility(View.GONE);
            close_log = rootView.findViewById(R.id.close_log);
            recycler_logs = rootView.findViewById(R.id.recycler_logs);
            close_log.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    error_log_layout.setVisibility(View.GONE);
                }
            });
            show_log = rootView.findViewById(R.id.show_log);
            show_log.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap builds a new adapter over the Logs list, showing the entries
                    // recorded by the last upload.
                    recycler_logs.setVisibility(View.VISIBLE);
                    LinearLayoutManager myLayout = new LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false);
                    recycler_logs.setLayoutManager(myLayout);
                    Adapter_Logs adapter = new Adapter_Logs(getContext(), Logs);
                    recycler_logs.setAdapter(adapter);
                }
            });


            // Requests a stop: the overlay is swapped for the cancel indicator right away, but the
            // run only ends at the next CancelUpload check in Upload_By_Index.
            img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CancelUpload = true;
                    loading_cancel.setVisibility(View.VISIBLE);
                    center_loading2.setVisibility(View.GONE);
                }
            });
            // Assigned after the close handler is set up; that handler only reads it when tapped,
            // so the order is fine.
            center_loading2 = rootView.findViewById(R.id.center_loading2);
            center_loading2.setVisibility(View.GONE);

            txt_NoRecord = rootView.findViewById(R.id.txt_NoRecord);

            list = rootView.findViewById(R.id.list);
            center_loading = rootView.findViewById(R.id.center_loading);
            errorMessage = rootView.findViewById(R.id.txtErrorMessage);
            messageLayout = rootView.findViewById(R.id.messageLayout);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void InitializeCircleMenu() {
        try {

            // Builds five menu buttons in a fixed order: ongoing list, complete list, delete
            // ongoing, delete complete, upload.
            circleMenu = rootView.findViewById(R.id.BoomMenuButton);

            // One font is shared by the main text and the hint of every button.
            Typeface tf = ResourcesCompat.getFont(getContext(), R.font.far_aramco);

            // onResume rebuilds the menu every time, so earlier builders are cleared first and
            // buttons do not pile up.
            if (circleMenu != null)
                circleMenu.clearBuilders();
            HamButton.Builder ongoingButton = new HamButton.Builder()
                    .normalTextRes(R.string.CircleMenu_Ongoing_List)
                    .normalColorRes(R.color.menu0)
                    .textSize(14)
                    .maxLines(1)
                    .textGravity(Gravity.CENTER)
                    .subTextGravity(Gravity.CENTER)
                    .ellipsize(TextUtils.TruncateAt.MIDDLE)
                    .typeface(tf)
                    .listener(index -> {
                        // Switches to status 0: empties the visible list, reloads from the
                        // database and leaves multi-select mode.
                        DeleteAndClear_list();
                        current_job_status = 0;
                        InitData(current_job_status);
                        MultiSelected_Disable();
                    })
                    .subTypeface(tf)
                    .subNormalTextRes(R.string.CircleMenu_Ongoing_List_Hint);
            circleMenu.addBuilder(ongoingButton);

            HamButton.Builder completeButton = new HamButton.Builder()
                    .normalTextRes(R.string.CircleMenu_Complete_List)
                    .normalColorRes(R.color.menu1)
                    .textSize(14)
                    .maxLines(1)
                    .textGravity(Gravity.CENTER)
                    .subTextGravity(Gravity.CENTER)
                    .ellipsize(TextUtils.TruncateAt.MIDDLE)
                    .typeface(tf)
                    .listener(index -> {
                        // Same as the ongoing button, but loads status 1.
                        DeleteAndClear_list();
                        current_job_status = 1;
                        InitData(current_job_status);
                        MultiSelected_Disable();
                    })

                    .subTypeface(tf)
                    .subNormalTextRes(R.string.CircleMenu_Complete_List_Hint);
            circleMenu.addBuilder(completeButton);

            HamButton.Builder deleteOngoingButton = new HamButton.Builder()
                    .normalTextRes(R.string.CircleMenu_Delete_Ongoing)
                    .normalColorRes(R.color.menu2)
                    .textSize(14)
                    .maxLines(1)
                    .textGravity(Gravity.CENTER)
                    .subTextGravity(Gravity.CENTER)
                    .ellipsize(TextUtils.TruncateAt.MIDDLE)
                    .typeface(tf)
                    .listener(index -> {
                        // Deletes every stored job with status 0, then reloads whichever status is
                        // current; if the complete list is showing, it comes back unchanged.
                        Database_SQLite db = new Database_SQLite(getContext());
                        DeleteAndClear_list();
                        db.Delete_JobList_ByStatus(0);
                        db.close();
                        InitData(current_job_status);
                    })
                    .subTypeface(tf)
                    .subNormalTextRes(R.string.CircleMenu_Delete_Ongoing_Hint);
            circleMenu.addBuilder(deleteOngoingButton);

            HamButton.Builder deleteCompleteButton = new HamButton.Builder()
                    .normalTextRes(R.string.CircleMenu_Delete_complete)
                    .normalColorRes(R.color.menu3)
                    .textSize(14)
                    .maxLines(1)
                    .textGravity(Gravity.CENTER)
                    .subTextGravity(Gravity.CENTER)
                    .ellipsize(TextUtils.TruncateAt.MIDDLE)
                    .typeface(tf)
                    .listener(index -> {
                        // Deletes every stored job with status 1, then reloads the current status.
                        Database_SQLite db = new Database_SQLite(getContext());
                        DeleteAndClear_list();
                        db.Delete_JobList_ByStatus(1);
                        db.close();
                        InitData(current_job_status);
                    })
                    .subTypeface(tf)
                    .subNormalTextRes(R.string.CircleMenu_Delete_complete_Hint);
            circleMenu.addBuilder(deleteCompleteButton);

            HamButton.Builder uploadButton = new HamButton.Builder()
                    .normalTextRes(R.string.CircleMenu_Upload_complete)
                    .normalColorRes(R.color.menu4)
                    .textSize(14)
                    .maxLines(1)
                    .textGravity(Gravity.CENTER)
                    .subTextGravity(Gravity.CENTER)
                    .ellipsize(TextUtils.TruncateAt.MIDDLE)
                    .typeface(tf)
                    .listener(index -> {
                        // Asks the database for completed jobs first, so the network is only
                        // checked when there is something to send.
                        Database_SQLite sqLite = new Database_SQLite(getContext());
                        List<String> completedJobs = sqLite.Get_jobsCompleted();
                        sqLite.close();
                        if (completedJobs != null && completedJobs.size() != 0) {
                            // The upload goes on if either check passes. InternetIsConnected shows
                            // its own error dialog whenever it returns false, even when the mobile
                            // data check then lets the upload continue.
                            if (!InternetIsConnected() && !isMobileDataEnabled())
                                return;

                            // Upload starts only from the positive button; the negative button
                            // just closes the dialog.
                            CDialogPlus cDialogPlus = new CDialogPlus(getContext());
                            final DialogPlus _dialog = cDialogPlus.ConfirmDialog("برای ارسال اطلاعات مطمئن هستید ؟");
                            cDialogPlus.PositiveButton(_dialog)
                                    .setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            _dialog.dismiss();
                                            Upload();
                                        }
                                    });

                            cDialogPlus.NegativeButton(_dialog).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    _dialog.dismiss();
                                }
                            });
                            _dialog.show();
                        } else {
                            // No completed jobs: only an error dialog with an OK button is shown.
                            CDialogPlus cDialogPlus = new CDialogPlus(getContext());
                            final DialogPlus _dialog = cDialogPlus.ErrorDialog("رکوردی برای ارسال وجود ندارد !!", R.drawable.dont_no);
                            cDialogPlus.OkButton(_dialog).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    _dialog.dismiss();
                                }
                            });
                            _dialog.show();
                        }
                    })
                    .subTypeface(tf)
                    .subNormalTextRes(R.string.CircleMenu_Upload_complete_Hint);
            circleMenu.addBuilder(uploadButton);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Starts a full upload run: clears the logs, the error count and the ID list, resets the
     * overlay, then reads the completed IDs again from the database.
     */
    private void Upload() {
        try {
            Logs.clear();


            ErrorCount = 0;

            if (Completed_jobs_ID != null)
                this.Completed_jobs_ID.clear();
            Database_SQLite db = new Database_SQLite(getContext());
            // Login data must be in GlobalInfo before the first send, because both requests copy
            // the username and password from it.
            CheckLoginData(db);
            number_progress_bar.setMax(0);
            // The counter is reset first, so an empty run still shows a cleared value.
            offline_record_counter.setText("00 / 00");
            center_loading2.setVisibility(View.VISIBLE);
            loading_cancel.setVisibility(View.GONE);
            recycler_logs.setVisibility(View.INVISIBLE);
            error_log_layout.setVisibility(View.GONE);
            CancelUpload = false;
            this.Completed_jobs_ID = db.Get_jobsCompleted();
            if (Completed_jobs_ID != null && Completed_jobs_ID.size() > 0) {
                offline_record_counter.setText("0 / " + String.valueOf(Completed_jobs_ID.size()));
                number_progress_bar.setMax(Completed_jobs_ID.size());
                number_progress_bar.setProgress(0);
                // Starting at -1 skips the result-recording step, so the first call only sends job
                // 0. The same db object is passed down the whole chain and is closed when the run
                // ends or is cancelled.
                Upload_By_Index(db, -1);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            center_loading2.setVisibility(View.GONE);
        }
    }

    /**
     * index is the job whose round just ended, or -1 at the start. With three IDs: call(-1) sends
     * job 0; its callbacks call(0), which records job 0 and sends job 1; call(1) records job 1 and
     * sends job 2; call(2) records job 2 and, since 2 equals size-1, ends the run.
     */
    private void Upload_By_Index(Database_SQLite db, int index) {
        try {

            if (CancelUpload) {
                if (db != null)
                    db.close();
                center_loading2.setVisibility(View.GONE);
                return;
            }

            if (index >= 0) {
                // A job counts as sent only when both requests were accepted; then its local
                // record is removed with Delete_PM. Otherwise it is counted in ErrorCount and
                // kept. Both flags are reset either way so the next job starts from false.
                if (detail__status_is_ok && specification__status_is_ok) {
                    detail__status_is_ok = false;
                    specification__status_is_ok = false;
                    db.Delete_PM(Integer.parseInt(Completed_jobs_ID.get(index)));
                } else {
                    detail__status_is_ok = false;
                    specification__status_is_ok = false;
                    ErrorCount++;
                }
            }

            final int nextIndex = index + 1;
            // The last job has been recorded: the list is reloaded to show what is left, the
            // overlay is hidden and the database is closed.
            if (index == Completed_jobs_ID.size() - 1) {
                if (JobsData != null && JobsData.data != null)
                    JobsData.data.clear();
                adapter.notifyDataSetChanged();
                InitData(current_job_status);
                center_loading2.setVisibility(View.GONE);
                db.close();
                if (ErrorCount > 0) {
                    error_log_layout.setVisibility(View.VISIBLE);
                    // The "00" in the message text is replaced with the count; for example, two
                    // failed jobs turn "00" into "2".
                    txt_log_message.setText(txt_log_message.getText().toString().replace("00", String.valueOf(ErrorCount)));
                }
                return;
            }

            // Checked again just before the next send, so a cancel also stops the run before any
            // further request starts.
            if (CancelUpload) {
                if (db != null)
                    db.close();
                center_loading2.setVisibility(View.GONE);
                return;
            }

            // Progress counts the job being sent, so sending job index 0 shows 1 out of the
            // maximum set in Upload.
            number_progress_bar.setProgress(nextIndex + 1);
            // Both stored JSON strings are read now; the detail string is carried along until the
            // specification succeeds.
            final String specification = db.Get_JobSpecification(Completed_jobs_ID.get(nextIndex));
            final String detail = db.Get_JobDetail(Completed_jobs_ID.get(nextIndex));

            // Only jobs with a stored specification are sent, because the detail request starts
            // from the specification's success callback; a job without one counts as failed and
            // the run goes on with the next.
            if (specification != null && specification.length() > 0)
                Send_specification(db, detail, specification, Integer.valueOf(Completed_jobs_ID.get(nextIndex)), nextIndex);
            else
                Upload_By_Index(db, nextIndex);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns true only when Wi-Fi or mobile data is switched on and there is an active network of
     * one of those two types. Each false return first shows the connection error dialog.
     */
    private boolean InternetIsConnected() {
        try {
            WifiManager wifiManager = (WifiManager) this.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            boolean Wifi_enabled = wifiManager.isWifiEnabled();
            boolean mobile_enabled = isMobileDataEnabled();
            // Neither radio is enabled, so the active network is not checked.
            if (!mobile_enabled && !Wifi_enabled) {
                ShowConnectionError();
                return false;
            }
            ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean
                    isConnected = activeNetwork != null &&
                    activeNetwork.getType() == ConnectivityManager.TYPE_WIFI ||
                    activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE;
            if (isConnected)
                return true;
            else {
                ShowConnectionError();
                return false;
            }

        } catch (Exception ex) {
            // Any exception here, such as a missing context, also counts as offline and shows the
            // dialog.
            ShowConnectionError();
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * A single error dialog whose OK button only closes it; the network checks and the upload
     * button call it.
     */
    private void ShowConnectionError() {
        CDialogPlus cDialogPlus = new CDialogPlus(getContext());
        final DialogPlus _dialog = cDialogPlus.ErrorDialog("لطفا از ارتصال به اینترنت مطمئن شوید", R.drawable.dont_no);
        cDialogPlus.OkButton(_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _dialog.dismiss();
            }
        });
        _dialog.show();
    }

    /**
     * Returns false when the reflective call yields false, or when it throws and there is no
     * active network or the active one is not mobile.
     */
    private boolean isMobileDataEnabled() {
        ConnectivityManager connectivityService;
        connectivityService = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean mobileDataEnabled = false;
        try {

            // getMobileDataEnabled is reached through reflection on the connectivity service. If
            // the call throws, an active mobile network shows that mobile data is on.
            Class c = Class.forName(connectivityService.getClass().getName());
            Method method = c.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);
            mobileDataEnabled = (Boolean) method.invoke(connectivityService);
        } catch (Exception e) {
            NetworkInfo activeNetwork = connectivityService.getActiveNetworkInfo();
            mobileDataEnabled = activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE;
            e.printStackTrace();
        }

        return mobileDataEnabled;
    }

    /**
     * Fills GlobalInfo.LoginData from the stored user row only when it is still null. The row is
     * split on commas, and the first two parts become the username and password: "user,pass" gives
     * "user" and "pass", while "u,p,q" gives the password "p".
     */
    private void CheckLoginData(Database_SQLite dataBase) {
        // load saved login information
        if (GlobalInfo.LoginData == null) {
            String lData = dataBase.Select_UserInfo();
            if (lData != null && lData.length() > 0) {
                String[] strUserName_Pass = lData.split(",");
                if (strUserName_Pass != null && strUserName_Pass.length > 0) {
                    GlobalInfo.LoginData = new loginModel();
                    GlobalInfo.LoginData.username = strUserName_Pass[0];
                    GlobalInfo.LoginData.password = strUserName_Pass[1];
                }
            }
        }
    }

    /**
     * The first request for a job. Only an "OK" body moves on to the detail request. Any other
     * outcome sets the flag to false, adds a log entry and moves on to the next job.
     */
    private void Send_specification(final Database_SQLite _db, final String _detail, String _specification, final int jobID, final int _index) {

        try {
            // send specification
            Send_Current_ID = jobID;
            offline_title.setText("ارسال اطلاعات اولیه  " + Completed_jobs_ID.get(_index));
            // The stored JSON is parsed, and then the current credentials and the job ID overwrite
            // whatever values it held.
            final JobSpecificationsModel specificationsModel = new Gson().fromJson(_specification, JobSpecificationsModel.class);
            specificationsModel.UserName = GlobalInfo.LoginData.username;
            specificationsModel.Password = GlobalInfo.LoginData.password;
            specificationsModel.ID = jobID;

            // Retrofit's enqueue sends the request in the background and runs the callback on the
            // Android main thread, so the callbacks can update views.
            CHttpClient.getRetrofitInstance().create(HttpInteerface.class)
                    .InsertJobSpecifications(specificationsModel)
                    .enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            try {

                                    // A null event is treated as failure.
                                    if (event != null && response.body() != null && response.body().contains("OK")) {
                                        // The specification flag stays true until Upload_By_Index
                                        // reads it after the detail request finishes.
                                        specification__status_is_ok = true;
                                        Send_Detail(_db, _detail, _index);
                                    } else {
                                        Logs.add("L1 : Number " + Send_Current_ID + " encountered an error in specification ");
                                        specification__status_is_ok = false;
                                        // Continuing with the same index makes Upload_By_Index
                                        // record this job as failed and move on.
                                        Upload_By_Index(_db, _index);
                                    }

                            } catch (Exception ex) {
                                Logs.add("L2 : Number " + Send_Current_ID + " : " + ex.getMessage());
                                ex.printStackTrace();
                                specification__status_is_ok = false;
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            // A transport failure, such as no connection or a timeout, logs the
                            // job and advances the chain the same way as a rejected response.
                            Logs.add("L3 : Number " + Send_Current_ID + " : ");
                            t.printStackTrace();
                            specification__status_is_ok = false;
                            Upload_By_Index(_db, _index);
                        }
                    });

        } catch (Exception ex) {
            Logs.add("L4 : Number " + Send_Current_ID + " : " + ex.getMessage());
            ex.printStackTrace();
            specification__status_is_ok = false;
        }
    }

    /**
     * The second request for a job. Either outcome calls back into Upload_By_Index with the same
     * index, and that call records the job's result and sends the next one.
     */
    private void Send_Detail(final Database_SQLite _db, String _detail, final int _index) {

        try {
            offline_title.setText("ارسال اطلاعات تکمیلی " + Completed_jobs_ID.get(_index));
            // Only the credentials are overwritten here; the detail JSON keeps its own ID fields
            // as stored.
            final JobFinalModel jobfinalModel = new Gson().fromJson(_detail, JobFinalModel.class);
            jobfinalModel.UserName = GlobalInfo.LoginData.username;
            jobfinalModel.Password = GlobalInfo.LoginData.password;

            CHttpClient.getRetrofitInstance().create(HttpInteerface.class)
                    .FinalSaveJob(jobfinalModel)
                    .enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            try {
                                // Success needs HTTP 200, a body containing "Save Completed" and a
                                // non-null event.
                                if (response.code() == 200 && response.body().contains("Save Completed") && event != null) {
                                    detail__status_is_ok = true;
                                    Upload_By_Index(_db, _index);
                                } else {
                                    // Any other response marks the detail as failed, and the job
                                    // is kept in the database when Upload_By_Index records it.
                                    detail__status_is_ok = false;
                                    Logs.add("L5 : Number " + Send_Current_ID + " encountered an error in detail ");
                                    Upload_By_Index(_db, _index);
                                }
                            } catch (Exception ex) {
                                Logs.add("L6 : Number " + Send_Current_ID + " : " + ex.getMessage());
                                detail__status_is_ok = false;
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            Logs.add("L7 : Number " + Send_Current_ID + " : ");
                            detail__status_is_ok = false;
                            t.printStackTrace();
                            Upload_By_Index(_db, _index);
                        }
                    });

        } catch (Exception ex) {
            Logs.add("L8 : Number " + Send_Current_ID + " : " + ex.getMessage());
            ex.printStackTrace();
            detail__status_is_ok = false;
        }
    }

    /**
     * The query reads the current_job_status field, while _jobstatus only goes to the adapter;
     * every caller passes that field, so both values match.
     */
    private void InitData(int _jobstatus) {
        try {
            txt_NoRecord.setVisibility(View.INVISIBLE);
            // A new model is built on every call, and DeleteAndClear_list later empties whichever
            // model the current adapter holds.
            JobsData = new UserJobsModel_list();
            JobsData.data = new ArrayList<>();
            Database_SQLite sqLite = new Database_SQLite(getContext());
            List<String> jobs = sqLite.Select_JobList_ByStatus(current_job_status);
            if (jobs != null && jobs.size() > 0) {
                for (int i = 0; i < jobs.size(); i++) {
                    // Each stored row is a JSON string parsed into one list item.
                    JobsData.data.add(new Gson().fromJson(jobs.get(i), UserJobsModel_detail.class));
                }
            }
            LinearLayoutManager myLayout = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            list.setLayoutManager(myLayout);
            // The empty-list label is hidden at the top of every load and shown again only when no
            // rows were read.
            if (JobsData == null || JobsData.data == null || JobsData.data.size() == 0)
                txt_NoRecord.setVisibility(View.VISIBLE);

            // A new adapter replaces the old one each time, so searches and selection marks start
            // fresh after every reload.
            adapter = new Adapter_Offline_JobsList(getContext(), JobsData, event, _jobstatus);

            list.setAdapter(adapter);
            center_loading.setVisibility(View.GONE);
            list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    boolean bottomScroll = recyclerView.canScrollVertically(1);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            center_loading.setVisibility(View.GONE);
        }
    }

    /**
     * Empties the visible list at once, before a reload or delete. JobsData and adapter must
     * already exist, so InitData has to have run first.
     */
    private void DeleteAndClear_list() {
        JobsData.data.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Filters only when there are rows to filter; the matching is done by adapter.Filter.
     */
    public void setSeachValue(String searchValue) {
        if (adapter != null && JobsData != null && JobsData.data != null && JobsData.data.size() > 0)
            adapter.Filter(searchValue);
    }

    /**
     * Has the same guard as setSeachValue; the adapter restores its unfiltered list.
     */
    public void CancelSearch() {
        if (adapter != null && JobsData != null && JobsData.data != null && JobsData.data.size() > 0)
            adapter.CancelSearch();
    }

}
