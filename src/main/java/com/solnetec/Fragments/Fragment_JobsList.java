/*
 * Lists the user's work orders from a Retrofit service in a RecyclerView, and downloads them into
 * a local SQLite store for offline work. A download stores the jobs with their details, statuses
 * and per-job materials and staff, and in full mode the complete staff and materials tables too.
 * It runs as a chain of asynchronous calls: each call is started from the previous callback and
 * leaves its parsed result in a field. The last call hands off to a worker thread that writes
 * those fields into the database, while a Handler loop on the main thread polls shared counters to
 * drive the progress bar. The volatile DownloadCanceled flag, set by the close button, is checked
 * at every stage and the database is cleared when it is seen. Job selection state and login data
 * come from GlobalInfo statics.
 */
package com.solnetec.Fragments;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.orhanobut.dialogplus.DialogPlus;
import com.solnetec.Adapters.Adapter_JobsList;
import com.solnetec.CDialogPlus;
import com.solnetec.CHttpClient;
import com.solnetec.Database_SQLite;
import com.solnetec.DialogEvents;
import com.solnetec.ErrorMessageHadler;
import com.solnetec.GlobalInfo;
import com.solnetec.HttpInteerface;
import com.solnetec.Models.ConsumingMaterialsModel;
import com.solnetec.Models.ConsumingMaterialsModelByID;
import com.solnetec.Models.ConsumingMaterialsModelByID_List;
import com.solnetec.Models.ConsumingMaterialsModel_list;
import com.solnetec.Models.JobDescription_Model_List;
import com.solnetec.Models.JobDetailModel_list;
import com.solnetec.Models.JobDetailRequestModel;
import com.solnetec.Models.JobStatus_Model_list;
import com.solnetec.Models.ManpowerModel;
import com.solnetec.Models.ManpowerModelByID;
import com.solnetec.Models.ManpowerModelByID_List;
import com.solnetec.Models.ManpowerModel_List;
import com.solnetec.Models.UserJobsModel_list;
import com.solnetec.MultiSelectEvents;
import com.solnetec.R;
import com.solnetec.events;

import java.io.StringReader;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_JobsList extends Fragment {

    private View fragment;
    private RelativeLayout messageLayout;
    /**
     * Public so other code can call it; it is created in onCreateView and is null before then. It
     * only asks the adapter to redraw its bound rows after multi-select is switched on or off.
     */
    public MultiSelectEvents _MultiSelectEvents;
    private ImageView img_close;
    private NumberProgressBar number_progress_bar;
    private ImageView btn_history;

    /**
     * Stores the event sink and the new-jobs-only flag straight in fields rather than in an
     * arguments Bundle. Every call made on event below checks it for null first, but it is passed
     * as is to the adapter.
     */
    public static Fragment_JobsList GetFragment(events event, boolean ShowNewJobs)
    {
        Fragment_JobsList frg = new Fragment_JobsList();
        frg.event = event;
        frg.OnlyShowNewTasks = ShowNewJobs;
        return frg;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fragment = view.findViewById(R.id.container);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    private View rootView;
    private events event;
    private Adapter_JobsList adapter;
    private TextView txt_NoRecord;
    private RecyclerView list;
    private RelativeLayout center_loading;
    private ErrorMessageHadler errorHandler;
    private DialogEvents _dialogEvents;
    private ImageView btn_download;
    private UserJobsModel_list jobsData;
    private RelativeLayout center_loading2;
    /**
     * Defaults to true. It is toggled by the history button and sent as the boolean argument of
     * every job-list query, every download query and the adapter, so the list and the downloads
     * always use the same setting.
     */
    private boolean OnlyShowNewTasks = true;
    /**
     * Worker that writes the downloaded lists to SQLite. The poller reads isAlive on it to decide
     * whether to keep polling and whether a cancel is still the worker's to handle.
     */
    private Thread DownloadThread;
    /**
     * Created on the main thread in RunPreparationOfflineData, so the poller and the error
     * runnable posted from the worker both run on the UI thread, where views may be touched.
     */
    private Handler handler;
    private Runnable runnable;
    private Database_SQLite db;
    private TextView  offline_record_counter, offline_title;
    /**
     * Size of the list the worker is writing in its current stage. The worker sets it at the start
     * of each stage and the poller shows it on the right side of the record counter.
     */
    private int Offline_TotalRecordCount = 0;
    /**
     * Zero-based index of the record the worker is writing. For example, with 3 jobs the counter
     * reads 0 / 3, then 1 / 3, then 2 / 3, and the bar reaches 2 out of a maximum of 3 before the
     * next stage resets it.
     */
    private int Current_Offline_Count = 0;
    private boolean Start_OfflineNextStep = false;
    /**
     * Jobs returned by the download query; each download replaces this list. Worker stage 1 stores
     * each entry as JSON keyed by its ID.
     */
    private UserJobsModel_list offline_jobs = new UserJobsModel_list();
    private TextView errorMessage;
    private JobDescription_Model_List _JobDescription_list = new JobDescription_Model_List();
    /**
     * Details for the downloaded job ids. DownloadJobDescription fills it and worker stage 4
     * writes it to the database.
     */
    private JobDetailModel_list _JobDetail = new JobDetailModel_list();
    /**
     * Full staff and materials tables. They are fetched only in full mode and written by worker
     * stages 2 and 3; in just-jobs mode they are neither fetched nor written.
     */
    private ManpowerModel_List offline_Manpower = new ManpowerModel_List();
    private ConsumingMaterialsModel_list offline_ConsumingMaterials = new ConsumingMaterialsModel_list();
    /**
     * Worker stage code shared with the poller: 1 jobs, 4 details, 5 statuses, 6 per-job
     * materials, 7 per-job staff, 2 all staff, 3 all materials, 0 finished. It is volatile because
     * the worker writes it and the main thread reads it, and each download resets it to 1.
     */
    private volatile int CurrentPreparing = 1;
    /**
     * Only read and written by the poller on the main thread. The poller refreshes the stage title
     * and bar maximum only when this value differs from CurrentPreparing.
     */
    private int LastNumberPreparing = 0;
    /**
     * Per-job statuses, materials and staff. Their callbacks go on even when the body is empty, so
     * each of these lists then stays null or keeps the value from an earlier download.
     */
    private JobStatus_Model_list _StatusByID_list;
    private ConsumingMaterialsModelByID_List _ConsumingMaterials_list;
    private ManpowerModelByID_List _Manpower_list;
    /**
     * True when only the jobs and their per-job data are refreshed and the stored staff and
     * materials tables are kept. In that mode DownloadJobsManpower goes straight to the worker,
     * and worker stages 2 and 3 write nothing.
     */
    private boolean OfflineMode_JustJobs_without_all_data = false;
    /**
     * Set on the main thread by the close button and read by every network stage and every worker
     * loop. Whichever code sees it calls ClearAndRollback and sets it back to false, so one cancel
     * is handled once.
     */
    private volatile boolean DownloadCanceled = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_jobs_list, container, false);
        // Resets the job selection left from an earlier visit, so the download button falls back
        // to all-jobs mode until a selection is made again.
        GlobalInfo.SelectedJob_IsActive = false;
        if (GlobalInfo.SelectedJob_List != null)
        GlobalInfo.SelectedJob_List.clear();
        _MultiSelectEvents = new MultiSelectEvents() {
            @Override
            public void MultiSelectStatus(boolean isActive) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        };

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Empties the previous result's list before initList starts a fresh fetch, so old rows are
        // not kept across a resume.
        if (jobsData != null && jobsData.data != null) jobsData.data.clear();
        db = new Database_SQLite(getContext());
        initPage();
        initList();
    }

    private void initPage()
    {
        db = new Database_SQLite(getContext());
        number_progress_bar = rootView.findViewById(R.id.number_progress_bar);
        SwipeRefreshLayout pullToRefresh = rootView.findViewById(R.id.pullToRefresh);
        // Clears the rows at once, starts an unfiltered fetch and stops the swipe spinner without
        // waiting for the answer. From then on center_loading shows progress until the response
        // arrives.
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                DeleteAndClear_list();
                GetData("");
                pullToRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Binds every view and click listener, then starts the first unfiltered fetch. It runs on
     * every onResume, so the listeners are bound again each time. An exception here is only
     * printed, which can leave the page partly bound.
     */
    private void initList() {
        try {

            img_close = rootView.findViewById(R.id.img_close);
            // Cancel only sets the flag and restores the list and toolbar at once. The data work
            // sees the flag at its next stage check or record loop and clears the database then.
            img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DownloadCanceled = true;
                    if (event != null) event.ShowToolbarButton();
                    center_loading2.setVisibility(View.GONE);
                    list.setVisibility(View.VISIBLE);
                }
            });
            // The answers to dialog 102030 match the two buttons of the download dialog below. Yes
            // resets the store through ClearAndRollback and fetches everything; No runs only
            // ClearJobs and keeps the stored staff and materials.
            _dialogEvents = new DialogEvents() {
                @Override
                public void DialogResultYES(int ID) {
                    if (ID == 102030) {
                        ClearAndRollback();
                        OfflineMode_JustJobs_without_all_data = false;
                        // The selected ids are used only when selection mode is on and at least
                        // one id is picked; otherwise all jobs are downloaded.
                        String jobsID = GetSelectedJobsForDownload();
                        if (GlobalInfo.SelectedJob_IsActive && jobsID.length() > 0)
                            Download_SelectedJobs(jobsID);
                        else
                            Download_AllJobs();
                    }
                }

                @Override
                public void DialogResultNO(int ID) {
                    if (ID == 102030) {
                        if (db != null) db.ClearJobs();
                        OfflineMode_JustJobs_without_all_data = true;
                        String jobsID = GetSelectedJobsForDownload();
                        if (GlobalInfo.SelectedJob_IsActive && jobsID.length() > 0)
                            Download_SelectedJobs(jobsID);
                        else
                            Download_AllJobs();
                    }
                }
            };

            btn_history = rootView.findViewById(R.id.btn_history);
            btn_download = rootView.findViewById(R.id.btn_download);
            btn_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In selection mode with nothing picked, an error dialog is shown and nothing
                    // is cleared or downloaded.
                    String jobsID = GetSelectedJobsForDownload();
                    if (GlobalInfo.SelectedJob_IsActive && jobsID.length() <= 0) {
                        CDialogPlus pDlg = new CDialogPlus(getContext());
                        final DialogPlus _dialog = pDlg.ErrorDialog("هیچ موردی برای دانلود انتخاب نشده است !!", R.drawable.dont_no);
                        pDlg.OkButton(_dialog).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                _dialog.dismiss();
                            }
                        });
                        _dialog.show();
                    } else {
                        // A download is offered only when the last fetched list has rows. With a
                        // missing or empty list, an error dialog is shown instead.
                        if (jobsData != null && jobsData.data != null && jobsData.data.size() != 0) {
                                // When staff and materials are already stored, the user chooses
                                // between a jobs-only refresh and a full one. If either table is
                                // missing, the full download runs at once, without asking and
                                // without clearing the database first.
                                if (db.ManpowerExist() && db.ConsumingMaterialsExist()) {
                                    CDialogPlus pDlg = new CDialogPlus(getContext());
                                    final DialogPlus _dialog = pDlg.OfflineDownloadDialog();
                                    pDlg.JustDownloadPM(_dialog).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            _dialog.dismiss();
                                            // Only ClearJobs runs here, because this mode does not
                                            // download staff and materials again and relies on the
                                            // stored ones that ManpowerExist and
                                            // ConsumingMaterialsExist found.
                                            if (db != null) db.ClearJobs();
                                            OfflineMode_JustJobs_without_all_data = true;
                                            String jobsID = GetSelectedJobsForDownload();
                                            if (GlobalInfo.SelectedJob_IsActive && jobsID.length() > 0)
                                                Download_SelectedJobs(jobsID);
                                            else
                                                Download_AllJobs();
                                        }
                                    });
                                    pDlg.AllDownload(_dialog).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            _dialog.dismiss();
                                            // A full refresh resets the store through
                                            // ClearAndRollback first, so the worker writes every
                                            // table again from the downloaded data.
                                            ClearAndRollback();
                                            OfflineMode_JustJobs_without_all_data = false;
                                            String jobsID = GetSelectedJobsForDownload();
                                            if (GlobalInfo.SelectedJob_IsActive && jobsID.length() > 0)
                                                Download_SelectedJobs(jobsID);
                                            else
                                                Download_AllJobs();
                                        }
                                    });
                                    _dialog.show();
                                } else {
                                    OfflineMode_JustJobs_without_all_data = false;
                                    // No length check is needed here: selection mode with an empty
                                    // selection was already handled by the first branch of this
                                    // listener.
                                    if (GlobalInfo.SelectedJob_IsActive)
                                        Download_SelectedJobs(jobsID);
                                    else
                                        Download_AllJobs();
                                }
                        } else {
                            CDialogPlus pDlg = new CDialogPlus(getContext());
                            final DialogPlus _dialog = pDlg.ErrorDialog("دستور کاری به شما ارجاع داده نشده !!", R.drawable.dont_no);
                            pDlg.OkButton(_dialog).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    _dialog.dismiss();
                                }
                            });
                            _dialog.show();
                        }
                    }
                }
            });

            btn_history.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips the flag, swaps between the two history icons and refetches the list.
                    // The new flag value also applies to any later download.
                    if (OnlyShowNewTasks)
                    {
                        OnlyShowNewTasks = false;
                        btn_history.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.histoty_new2));
                    }
                    else
                    {
                        OnlyShowNewTasks = true;
                        btn_history.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.histoty_new1));
                    }
                    GetData("");
                }
            });

            txt_NoRecord = rootView.findViewById(R.id.txt_NoRecord);
            list = rootView.findViewById(R.id.list);
            center_loading = rootView.findViewById(R.id.center_loading);
            center_loading2 = rootView.findViewById(R.id.center_loading2);
            // Runs on every resume, so a download overlay left visible from before is hidden and
            // the list is shown again.
            center_loading2.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);

            offline_title = rootView.findViewById(R.id.offline_title);
            offline_record_counter = rootView.findViewById(R.id.offline_record_counter);
            errorMessage = rootView.findViewById(R.id.txtErrorMessage);
            messageLayout = rootView.findViewById(R.id.messageLayout);

            GetData("");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Joins the selected ids with commas and no spaces. For example, a selection of "12", "40",
     * "7" gives "12,40,7", and a null or empty selection gives an empty string.
     */
    private String GetSelectedJobsForDownload()
    {
        String result = "";
        if (GlobalInfo.SelectedJob_List != null && GlobalInfo.SelectedJob_List.size() > 0) {
            for (int i = 0; i < GlobalInfo.SelectedJob_List.size(); i++) {
                if (result.length() > 0) {
                    result += "," + GlobalInfo.SelectedJob_List.get(i);
                } else result = GlobalInfo.SelectedJob_List.get(i);
            }
        }
        return result;
    }

    /**
     * First step of the full-list chain. It fetches the job list again with the current flag and
     * no search filter, then passes the ids of the jobs that came back to DownloadJobDescription.
     */
    private void Download_AllJobs() {
        /*
        دانلود همه دستورات کاری
         */
        try {
            if (event != null) event.HideToolbarButton();
            // Saves the current login pair in the local database before any network call of the
            // download starts.
            db.Add_UserInfo(GlobalInfo.LoginData.username, GlobalInfo.LoginData.password);
            if (number_progress_bar != null)
            {
                // During the network stages the bar runs on a 0 to 100 scale: 15 here, then 35,
                // 48, 63, 78, 85 and 98. The worker later resets the maximum to each list's size.
                number_progress_bar.setMax(100);
                number_progress_bar.setProgress(15);
            }
            // Puts the worker back at stage 1, and makes the poller refresh the title and maximum
            // on its first tick because 0 differs from 1.
            LastNumberPreparing = 0;
            CurrentPreparing = 1;
            txt_NoRecord.setVisibility(View.INVISIBLE);
            center_loading2.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the list's layout space while the overlay is shown.
            list.setVisibility(View.INVISIBLE);
            offline_title.setText("دربافت دستورات ...");
            offline_record_counter.setText("00/00");

            errorHandler = new ErrorMessageHadler(getContext(), messageLayout, errorMessage);
            HttpInteerface httpInterface = CHttpClient.getRetrofitInstance().create(HttpInteerface.class);
            Call<String> call = httpInterface.GetUserJobs(GlobalInfo.LoginData, OnlyShowNewTasks);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        String result = "";
                        if (response != null && response.body() != null && response.body().length() > 0) {
                            Gson gson = new Gson();
                            // Overwrites offline_jobs; worker stage 1 reads this list later.
                            offline_jobs = gson.fromJson(response.body(), UserJobsModel_list.class);
                            // An empty result ends the chain here and restores the list and
                            // toolbar. No database clearing happens in this method, so a clear
                            // done by the caller before it stays in effect.
                            if (offline_jobs == null || offline_jobs.data == null || offline_jobs.data.size() == 0) {
                                center_loading2.setVisibility(View.GONE);
                                list.setVisibility(View.VISIBLE);
                                if (event != null) event.ShowToolbarButton();
                                return;
                            }
                            if (offline_jobs != null && offline_jobs.data != null) {
                                // Builds the id string from the server's answer. For example, jobs
                                // with ID 5 and 9 give "5,9", which is then used for the detail,
                                // status, material and staff queries.
                                for (int i = 0; i < offline_jobs.data.size(); i++) {
                                    if (result.length() > 0) {
                                        result += "," + String.valueOf(offline_jobs.data.get(i).ID);
                                    } else result = String.valueOf(offline_jobs.data.get(i).ID);
                                }
                                DownloadJobDescription(result);
                            }
                        } else
                            errorHandler.ShowSystemError();

                        // A body of two characters or fewer, such as an empty JSON array or
                        // object, also shows the no-record text.
                        if (response.body().length() <= 2) {
                            txt_NoRecord.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception ex) {
                        errorHandler.ShowSystemError();
                        center_loading2.setVisibility(View.GONE);
                        list.setVisibility(View.VISIBLE);
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    errorHandler.ShowSystemError();
                    center_loading2.setVisibility(View.GONE);
                    list.setVisibility(View.VISIBLE);
                    t.printStackTrace();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            center_loading2.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same first step as Download_AllJobs, but it asks only for the given ids. The later stages
     * receive the user's id string as it is, not ids rebuilt from the response.
     */
    private void Download_SelectedJobs(String _ids)
    {
        /*
        دانلود دستورات کاری انتخاب شده
         */
        try {
            if (event != null) event.HideToolbarButton();
            db.Add_UserInfo(GlobalInfo.LoginData.username, GlobalInfo.LoginData.password);
            if (number_progress_bar != null)
            {
                number_progress_bar.setMax(100);
                number_progress_bar.setProgress(15);
            }
            LastNumberPreparing = 0;
            CurrentPreparing = 1;
            txt_NoRecord.setVisibility(View.INVISIBLE);
            center_loading2.setVisibility(View.VISIBLE);
            list.setVisibility(View.INVISIBLE);
            offline_title.setText("دریافت دستورات ...");
            offline_record_counter.setText("00/00");
            errorHandler = new ErrorMessageHadler(getContext(), messageLayout, errorMessage);
            HttpInteerface httpInterface = CHttpClient.getRetrofitInstance().create(HttpInteerface.class);
            Call<String> call = httpInterface.GetSelectedJobs(GlobalInfo.LoginData, OnlyShowNewTasks, _ids);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        if (response != null && response.body() != null && response.body().length() > 0) {
                            Gson gson = new Gson();
                            offline_jobs = gson.fromJson(response.body(), UserJobsModel_list.class);
                            if (offline_jobs == null || offline_jobs.data == null || offline_jobs.data.size() == 0) {
                                center_loading2.setVisibility(View.GONE);
                                list.setVisibility(View.VISIBLE);
                                if (event != null) event.ShowToolbarButton();
                                return;
                            }
                            DownloadJobDescription(_ids);
                        } else
                            errorHandler.ShowSystemError();

                        if (response.body().length() <= 2) {
                            txt_NoRecord.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception ex) {
                        errorHandler.ShowSystemError();
                        center_loading2.setVisibility(View.GONE);
                        list.setVisibility(View.VISIBLE);
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    errorHandler.ShowSystemError();
                    center_loading2.setVisibility(View.GONE);
                    list.setVisibility(View.VISIBLE);
                    t.printStackTrace();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            center_loading2.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Second step: fetches the details of all the given ids in one call into _JobDetail, then
     * starts the status step. Unlike the later steps, an empty body stops the chain here with an
     * error.
     */
    private void DownloadJobDescription(String jobs_id) {
        try {
            // Every stage starts with this check, so a cancel takes effect between network calls:
            // the database is cleared, the flag is reset and the chain stops without another
            // request.
            if (DownloadCanceled)
            {
                ClearAndRollback();
                DownloadCanceled = false;
                return;
            }
            if (number_progress_bar != null)
            {
                number_progress_bar.setMax(100);
                number_progress_bar.setProgress(35);
                offline_title.setText("دریافت جزئیات ...");
                offline_record_counter.setText("00/00");
            }
            HttpInteerface httpInterface = CHttpClient.getRetrofitInstance().create(HttpInteerface.class);
            JobDetailRequestModel request = new JobDetailRequestModel();
            request.username = GlobalInfo.LoginData.username;
            request.password = GlobalInfo.LoginData.password;
            request.id = 1;
            Call<String> call = httpInterface.GetAllJobDetail(request, jobs_id);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        if (response != null && response.body() != null && response.body().length() > 0) {
                            Gson gson = new Gson();
                            _JobDetail = gson.fromJson(response.body(), JobDetailModel_list.class);
                            DownloadJobsStatus(jobs_id);
                        } else {
                            errorHandler.ShowSystemError();
                            center_loading2.setVisibility(View.GONE);
                        }
                    } catch (Exception ex) {
                        errorHandler.ShowSystemError();
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    errorHandler.ShowSystemError();
                    center_loading2.setVisibility(View.GONE);
                    t.printStackTrace();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            center_loading2.setVisibility(View.GONE);
        }
    }

    /**
     * Third step: fetches the statuses of the ids. An empty body leaves _StatusByID_list as it
     * was, and the chain still goes on to the materials step.
     */
    private void DownloadJobsStatus(String jobs_id)
    {
        /*
        دانلود وضعیت دستورات کاری
         */
        try {
            if (DownloadCanceled)
            {
                ClearAndRollback();
                DownloadCanceled = false;
                return;
            }
            if (number_progress_bar != null)
            {
                number_progress_bar.setMax(100);
                number_progress_bar.setProgress(48);
                offline_title.setText("دریافت وضعیت ها ...");
                offline_record_counter.setText("00/00");
            }
            HttpInteerface httpInterface = CHttpClient.getRetrofitInstance().create(HttpInteerface.class);
            JobDetailRequestModel request = new JobDetailRequestModel();
            request.username = GlobalInfo.LoginData.username;
            request.password = GlobalInfo.LoginData.password;
            request.id = 1;
            Call<String> call = httpInterface.JobStatus_all(request, jobs_id);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        if (response != null && response.body() != null && response.body().length() > 0) {
                            Gson gson = new Gson();
                            _StatusByID_list = gson.fromJson(response.body(), JobStatus_Model_list.class);
                        }
                        DownloadJobsConsumingMaterials(jobs_id);
                    } catch (Exception ex) {
                        errorHandler.ShowSystemError();
                        center_loading2.setVisibility(View.GONE);
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    errorHandler.ShowSystemError();
                    center_loading2.setVisibility(View.GONE);
                    t.printStackTrace();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            center_loading2.setVisibility(View.GONE);
        }
    }

    /**
     * Fourth step: fetches the per-job consumable materials into _ConsumingMaterials_list, then
     * starts the staff step. An empty body is tolerated in the same way as in the status step.
     */
    private void DownloadJobsConsumingMaterials(String jobs_id)
    {
        /*
        دانلود اطلاعات اقلام مصرفی همه دستورات کاری کاربر
         */
        try {
            if (DownloadCanceled)
            {
                ClearAndRollback();
                DownloadCanceled = false;
                return;
            }
            if (number_progress_bar != null)
            {
                number_progress_bar.setMax(100);
                number_progress_bar.setProgress(63);
                offline_title.setText("دریافت قطعات هر دستور ...");
                offline_record_counter.setText("00/00");
            }
            HttpInteerface httpInterface = CHttpClient.getRetrofitInstance().create(HttpInteerface.class);
            ConsumingMaterialsModelByID request = new ConsumingMaterialsModelByID();
            request.UserName = GlobalInfo.LoginData.username;
            request.Password = GlobalInfo.LoginData.password;
            request.MMPU_MPRI_MPWR_MPWO_PWO = 1;
            Call<String> call = httpInterface.ConsumingMaterials_all(request, jobs_id);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        if (response != null && response.body() != null && response.body().length() > 0) {
                            Gson gson = new Gson();
                            _ConsumingMaterials_list = gson.fromJson(response.body(), ConsumingMaterialsModelByID_List.class);
                        }
                        DownloadJobsManpower(jobs_id);
                    } catch (Exception ex) {
                        errorHandler.ShowSystemError();
                        center_loading2.setVisibility(View.GONE);
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    errorHandler.ShowSystemError();
                    center_loading2.setVisibility(View.GONE);
                    t.printStackTrace();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            center_loading2.setVisibility(View.GONE);
        }
    }

    /**
     * Fifth step: fetches the per-job staff into _Manpower_list. An empty body is tolerated here
     * as well.
     */
    private void DownloadJobsManpower(String jobs_id)
    {
        /*
        دانلود اطلاعات کارشناسان همه دستورات کاری کاربر
         */
        try {
            if (DownloadCanceled)
            {
                ClearAndRollback();
                DownloadCanceled = false;
                return;
            }
            if (number_progress_bar != null)
            {
                number_progress_bar.setMax(100);
                number_progress_bar.setProgress(78);
                offline_title.setText("دریافت کارشناسان هر دستور ...");
                offline_record_counter.setText("00/00");
            }
            HttpInteerface httpInterface = CHttpClient.getRetrofitInstance().create(HttpInteerface.class);
            ManpowerModelByID request = new ManpowerModelByID();
            request.UserName = GlobalInfo.LoginData.username;
            request.Password = GlobalInfo.LoginData.password;
            request.Mppu_Mpri_Mpwr_Mpwo_Pwo = 1;
            Call<String> call = httpInterface.Manpower_all(request, jobs_id);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        if (response != null && response.body() != null && response.body().length() > 0) {
                            Gson gson = new Gson();
                            _Manpower_list = gson.fromJson(response.body(), ManpowerModelByID_List.class);
                        }
                        // This is where the two modes part. Just-jobs mode starts the database
                        // writes now, while full mode first fetches the complete staff and
                        // materials tables.
                        if(OfflineMode_JustJobs_without_all_data)
                            RunPreparationOfflineData();
                        else
                            Download_AllManpower();
                    } catch (Exception ex) {
                        errorHandler.ShowSystemError();
                        center_loading2.setVisibility(View.GONE);
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    errorHandler.ShowSystemError();
                    center_loading2.setVisibility(View.GONE);
                    t.printStackTrace();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            center_loading2.setVisibility(View.GONE);
        }
    }

    /**
     * Full mode only: fetches the whole staff table in one call with fixed arguments. An empty
     * body shows an error, but the chain still moves on to materials and keeps the previous
     * offline_Manpower.
     */
    private void Download_AllManpower() {
        try {
            if (DownloadCanceled)
            {
                ClearAndRollback();
                DownloadCanceled = false;
                return;
            }
            if (number_progress_bar != null)
            {
                number_progress_bar.setMax(100);
                number_progress_bar.setProgress(85);
                offline_title.setText("دریافت تمامی اطلاعات کارشناسان ...");
                offline_record_counter.setText("00/00");
            }
            errorHandler.Cancel();
            center_loading2.setVisibility(View.VISIBLE);
            list.setVisibility(View.INVISIBLE);
            HttpInteerface httpInterface = CHttpClient.getRetrofitInstance().create(HttpInteerface.class);
            ManpowerModel request = new ManpowerModel();
            request.UserName = GlobalInfo.LoginData.username;
            request.Password = GlobalInfo.LoginData.password;
            Call<String> call = httpInterface.Manpower(request, 1, 1000000);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        if (response != null && response.body() != null && response.body().length() > 0) {
                            JsonReader reader = new JsonReader(new StringReader(response.body()));
                            // Lenient mode lets Gson accept slightly malformed JSON, such as
                            // unquoted names, that strict parsing would reject.
                            reader.setLenient(true);
                            offline_Manpower = new Gson().fromJson(reader, ManpowerModel_List.class);
                        } else
                            errorHandler.ShowSystemError();
                        Download_AllConsumingMaterials();
                    } catch (Exception ex) {
                        errorHandler.ShowSystemError();
                        center_loading2.setVisibility(View.GONE);
                        list.setVisibility(View.VISIBLE);
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    errorHandler.ShowSystemError();
                    center_loading2.setVisibility(View.GONE);
                    list.setVisibility(View.VISIBLE);
                    t.printStackTrace();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            center_loading2.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Last network step, full mode only: fetches the whole materials table and parses it
     * leniently. The worker starts after the body check unless an exception is thrown first.
     */
    private void Download_AllConsumingMaterials() {

        /*
        دانلود اطلاعات اقلام مصرفی و آماده سازی دیتابیس برای اضافه کردن اطلاعات دانلود شده به آن
         */
        try {
            if (DownloadCanceled)
            {
                ClearAndRollback();
                DownloadCanceled = false;
                return;
            }
            if (number_progress_bar != null) {
                number_progress_bar.setMax(100);
                number_progress_bar.setProgress(98);
                offline_title.setText("دریافت تمامی اطلاعات قطعات ...");
                offline_record_counter.setText("00/00");
            }
            errorHandler.Cancel();
            center_loading2.setVisibility(View.VISIBLE);
            list.setVisibility(View.INVISIBLE);
            HttpInteerface httpInterface = CHttpClient.getRetrofitInstance().create(HttpInteerface.class);
            ConsumingMaterialsModel request = new ConsumingMaterialsModel();
            request.UserName = GlobalInfo.LoginData.username;
            request.Password = GlobalInfo.LoginData.password;
            Call<String> call = httpInterface.ConsumingMaterials2(request, 1, 1000000);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        if (response != null && response.body() != null && response.body().length() > 0) {
                            JsonReader reader = new JsonReader(new StringReader(response.body()));
                            reader.setLenient(true);
                            offline_ConsumingMaterials = new Gson().fromJson(reader, ConsumingMaterialsModel_list.class);
                        } else
                            errorHandler.ShowSystemError();
                        //start offline save action, also when no materials came
                        RunPreparationOfflineData();
                    } catch (Exception ex) {
                        errorHandler.ShowSystemError();
                        center_loading2.setVisibility(View.GONE);
                        list.setVisibility(View.VISIBLE);
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    errorHandler.ShowSystemError();
                    center_loading2.setVisibility(View.GONE);
                    list.setVisibility(View.VISIBLE);
                    t.printStackTrace();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            center_loading2.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called from a Retrofit callback on the main thread, so the new Handler is bound to the main
     * looper. The worker started here writes each downloaded list to SQLite, while the poller
     * posted on that Handler shows its progress.
     */
    private void RunPreparationOfflineData() {
        if (DownloadCanceled)
        {
            ClearAndRollback();
            DownloadCanceled = false;
            return;
        }
        handler = new Handler();
        // Everything inside runs on the worker thread, except the poller and the error runnable,
        // which it posts to the main-thread handler.
        DownloadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // polls the worker's progress and updates the UI until it is finished
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        // the worker rolls back a cancel itself until its last stage is done
                        if (DownloadCanceled && (CurrentPreparing == 0 || !DownloadThread.isAlive()))
                        {
                            ClearAndRollback();
                            DownloadCanceled = false;
                            return;
                        }
                        // Sets the stage title and bar maximum when the stage changes. Stages 2
                        // and 3 do this only in full mode, since just-jobs mode writes nothing in
                        // them.
                        if (LastNumberPreparing != CurrentPreparing) {
                            switch (CurrentPreparing) {
                                case 1:
                                    if (offline_jobs != null && offline_jobs.data != null)
                                        number_progress_bar.setMax(offline_jobs.data.size());
                                    offline_title.setText("آماده سازی دستورات ...");
                                    LastNumberPreparing = 1;
                                    break;
                                case 2:
                                    if (!OfflineMode_JustJobs_without_all_data) {
                                        if (offline_Manpower != null && offline_Manpower.data != null)
                                            number_progress_bar.setMax(offline_Manpower.data.size());
                                        offline_title.setText("آماده سازی تمامی کارشناسان ...");
                                        LastNumberPreparing = 2;
                                    }
                                    break;
                                case 3:
                                    if (!OfflineMode_JustJobs_without_all_data) {
                                        if (offline_ConsumingMaterials != null && offline_ConsumingMaterials.data != null)
                                            number_progress_bar.setMax(offline_ConsumingMaterials.data.size());
                                        offline_title.setText("آماده سازی تمامی قطعات ...");
                                        LastNumberPreparing = 3;
                                    }
                                    break;
                                case 4:
                                    if (_JobDetail != null && _JobDetail.data != null)
                                        number_progress_bar.setMax(_JobDetail.data.size());
                                    offline_title.setText("آماده سازی جزئیات ...");
                                    LastNumberPreparing = 4;
                                    break;
                                case 5:
                                    if (_StatusByID_list != null && _StatusByID_list.data != null)
                                        number_progress_bar.setMax(_StatusByID_list.data.size());
                                    offline_title.setText("آماده سازی وضعیت ها ...");
                                    LastNumberPreparing = 4;
                                    break;
                                case 6:
                                    if (_ConsumingMaterials_list != null && _ConsumingMaterials_list.data != null)
                                        number_progress_bar.setMax(_ConsumingMaterials_list.data.size());
                                    offline_title.setText("آماده سازی قطعات هر دستور ...");
                                    LastNumberPreparing = 4;
                                    break;
                                case 7:
                                    if (_Manpower_list != null && _Manpower_list.data != null)
                                        number_progress_bar.setMax(_Manpower_list.data.size());
                                    offline_title.setText("آماده سازی کارشناسان هر دستور ...");
                                    LastNumberPreparing = 4;
                                    break;
                            }
                        }

                        if (DownloadCanceled && (CurrentPreparing == 0 || !DownloadThread.isAlive()))
                        {
                            ClearAndRollback();
                            DownloadCanceled = false;
                            return;
                        }
                        // Progress is the worker's zero-based index. For example, a stage of 10
                        // records ends with the bar at 9 of 10 and the counter at "9 / 10" until
                        // the next stage resets both.
                        number_progress_bar.setProgress(Current_Offline_Count);
                        offline_record_counter.setText(Current_Offline_Count + " / " + String.valueOf(Offline_TotalRecordCount));
                        // Polling goes on while the worker runs; CurrentPreparing is read once more
                        // after isAlive in case the worker finished in between, so the next tick
                        // reports it. A worker that ended on an error reports that itself.
                        if (!OfflineMode_JustJobs_without_all_data) {
                            if (CurrentPreparing == 0) {
                                // Finished: the overlay is hidden and the toolbar restored. The
                                // job list itself is not fetched again here.
                                center_loading2.setVisibility(View.GONE);
                                list.setVisibility(View.VISIBLE);
                                if (event != null) event.ShowToolbarButton();
                                //everything is done !!
                            } else if (DownloadThread.isAlive() || CurrentPreparing == 0) {
                                handler.postDelayed(this, 10);
                            }
                        } else {
                            if (CurrentPreparing == 0) {
                                center_loading2.setVisibility(View.GONE);
                                list.setVisibility(View.VISIBLE);
                                if (event != null) event.ShowToolbarButton();
                                //everything is done !!
                            } else if (DownloadThread.isAlive() || CurrentPreparing == 0) {
                                handler.postDelayed(this, 10);
                            }
                        }
                    }
                };
                // The first tick comes 500 ms after this point; later ticks follow every 10 ms
                // while polling goes on.
                handler.postDelayed(runnable, 500);
                try {
                    // the stages fall through, so each one runs after the previous
                    switch (CurrentPreparing)
                    {
                        // Stage 1 stores each job as JSON keyed by its ID. A null list here, or at
                        // any later stage that reads .data without a check, throws and lands in
                        // the catch block below.
                        case 1:
                            Offline_TotalRecordCount = offline_jobs.data.size();
                            for (int i = 0; i < offline_jobs.data.size(); i++) {
                                // Checked before every record, so a cancel stops the worker within
                                // one insert and its pause. The worker clears the database itself
                                // and resets the flag, so the poller then sees no pending cancel.
                                if (DownloadCanceled)
                                {
                                    ClearAndRollback();
                                    DownloadCanceled = false;
                                    return;
                                }
                                Current_Offline_Count = i;
                                db.Add_Job_To_JobList(String.valueOf(offline_jobs.data.get(i).ID), new Gson().toJson(offline_jobs.data.get(i)));
                                // The 5 ms pause per record sets a minimum time for each stage:
                                // 200 records take at least one second.
                                Thread.sleep(5);
                            }
                            // Jumps to 4 and falls through into case 4, so the stages run in the
                            // order 1, 4, 5, 6, 7, 2, 3 rather than in numeric order.
                            CurrentPreparing = 4;
                            Thread.sleep(10);
                        case 4:
                            Offline_TotalRecordCount = _JobDetail.data.size();
                            for (int i = 0; i < _JobDetail.data.size(); i++) {
                                if (DownloadCanceled)
                                {
                                    ClearAndRollback();
                                    DownloadCanceled = false;
                                    return;
                                }
                                Current_Offline_Count = i;
                                db.Add_JobDescription(String.valueOf(_JobDetail.data.get(i).ID), new Gson().toJson(_JobDetail.data.get(i)));
                                Thread.sleep(5);
                            }
                            CurrentPreparing = 5;
                            Thread.sleep(10);
                        case 5:
                            Offline_TotalRecordCount = _StatusByID_list.data.size();
                            for (int i = 0; i < _StatusByID_list.data.size(); i++) {
                                if (DownloadCanceled)
                                {
                                    ClearAndRollback();
                                    DownloadCanceled = false;
                                    return;
                                }
                                Current_Offline_Count = i;
                                // Statuses, per-job materials and per-job staff are each keyed by
                                // their own composite id field, with one database call per record.
                                db.Add_JobStatus(String.valueOf(_StatusByID_list.data.get(i).MPRI_MPWR_MPWO_PWO), new Gson().toJson(_StatusByID_list.data.get(i)));
                                Thread.sleep(5);
                            }
                            CurrentPreparing = 6;
                            Thread.sleep(10);
                        case 6:
                            Offline_TotalRecordCount = _ConsumingMaterials_list.data.size();
                            for (int i = 0; i < _ConsumingMaterials_list.data.size(); i++) {
                                if (DownloadCanceled)
                                {
                                    ClearAndRollback();
                                    DownloadCanceled = false;
                                    return;
                                }
                                Current_Offline_Count = i;
                                db.Add_JobMaterial(String.valueOf(_ConsumingMaterials_list.data.get(i).MMPU_MPRI_MPWR_MPWO_PWO), new Gson().toJson(_ConsumingMaterials_list.data.get(i)));
                                Thread.sleep(5);
                            }
                            CurrentPreparing = 7;
                            Thread.sleep(10);
                        case 7:
                            Offline_TotalRecordCount = _Manpower_list.data.size();
                            for (int i = 0; i < _Manpower_list.data.size(); i++) {
                                if (DownloadCanceled)
                                {
                                    ClearAndRollback();
                                    DownloadCanceled = false;
                                    return;
                                }
                                Current_Offline_Count = i;
                                db.Add_JobManpower(String.valueOf(_Manpower_list.data.get(i).Mppu_Mpri_Mpwr_Mpwo_Pwo), new Gson().toJson(_Manpower_list.data.get(i)));
                                Thread.sleep(5);
                            }
                            // Moves on to the full tables. In just-jobs mode, case 2 sets 0 and
                            // falls into case 3, which sets 0 again and breaks, so both full
                            // tables are skipped.
                            CurrentPreparing = 2;
                            Thread.sleep(10);
                        case 2:
                            if (!OfflineMode_JustJobs_without_all_data) {
                                //Add All Manpower To Database
                                if (offline_Manpower != null && offline_Manpower.data != null && offline_Manpower.data.size() > 0) {
                                    // An empty or missing staff table is skipped without error,
                                    // and the stage still moves on to 3.
                                    Offline_TotalRecordCount = offline_Manpower.data.size();
                                    for (int i = 0; i < offline_Manpower.data.size(); i++) {
                                        if (DownloadCanceled)
                                        {
                                            ClearAndRollback();
                                            DownloadCanceled = false;
                                            return;
                                        }
                                        Current_Offline_Count = i;
                                        db.Add_Manpower(new Gson().toJson(offline_Manpower.data.get(i)));
                                        Thread.sleep(5);
                                    }
                                }
                                CurrentPreparing = 3;
                                Thread.sleep(10);
                            }
                            else
                                CurrentPreparing = 0;
                        case 3:
                            if (!OfflineMode_JustJobs_without_all_data) {
                                //Add All ConsumingMaterials To Database
                                Database_SQLite db2 = new Database_SQLite(getContext());
                                // Materials are written inside one explicit transaction, opened on
                                // a second Database_SQLite instance, while the inserts go through
                                // db with that transaction passed in. A cancel rolls the
                                // transaction back before the full clear, and EndTransaction runs
                                // even when the list is empty.
                                SQLiteDatabase transaction = db2.OpenTransaction();
                                if (offline_ConsumingMaterials != null && offline_ConsumingMaterials.data != null && offline_ConsumingMaterials.data.size() > 0) {
                                    Offline_TotalRecordCount = offline_ConsumingMaterials.data.size();
                                    //start offline save action
                                    for (int i = 0; i < offline_ConsumingMaterials.data.size(); i++) {
                                        if (DownloadCanceled)
                                        {
                                            db2.RollbackTransaction(transaction);
                                            ClearAndRollback();
                                            DownloadCanceled = false;
                                            return;
                                        }
                                        Current_Offline_Count = i;
                                        db.Add_ConsumingMaterials(transaction, new Gson().toJson(offline_ConsumingMaterials.data.get(i)));
                                        Thread.sleep(5);
                                    }
                                }
                                db2.EndTransaction(transaction);
                                CurrentPreparing = 0;
                                Thread.sleep(10);
                            }
                            else
                                CurrentPreparing = 0;
                            break;
                    }
                    if (CurrentPreparing != 0)
                        Thread.sleep(10);
                } catch (Exception ex) {
                    // On any exception the worker clears the database from its own thread, then
                    // posts the error message and the UI restore to the main thread, since views
                    // may only be changed there.
                    ex.printStackTrace();
                    ClearAndRollback();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            errorHandler.ShowSystemError();
                            center_loading2.setVisibility(View.GONE);
                            list.setVisibility(View.VISIBLE);
                            if (event != null) event.ShowToolbarButton();
                        }
                    });
                }
            }
        });
        DownloadThread.start();
    }

    /**
     * Loads the visible list. A non-empty filter uses the filtered query and an empty string uses
     * the plain one, both with OnlyShowNewTasks. Each success replaces jobsData and builds a new
     * layout manager and adapter.
     */
    private void GetData(String jobNumberFilter) {
        try {
            txt_NoRecord.setVisibility(View.INVISIBLE);
            center_loading.setVisibility(View.VISIBLE);
            errorHandler = new ErrorMessageHadler(getContext(), messageLayout, errorMessage);
            HttpInteerface httpInterface = CHttpClient.getRetrofitInstance().create(HttpInteerface.class);
            Call<String> call = null;
            if (!"".equals(jobNumberFilter))
                call = httpInterface.GetUserJobsWithFilter(GlobalInfo.LoginData, jobNumberFilter, OnlyShowNewTasks);
            else
                call = httpInterface.GetUserJobs(GlobalInfo.LoginData, OnlyShowNewTasks);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        if (response != null && response.body() != null && response.body().length() > 0) {
                            Gson gson = new Gson();
                            jobsData = gson.fromJson(response.body(), UserJobsModel_list.class);
                            LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                            list.setLayoutManager(manager);
                            if (jobsData == null || jobsData.data == null || jobsData.data.size() == 0)
                                txt_NoRecord.setVisibility(View.VISIBLE);
                            // A new adapter is built even for an empty result, so the old rows
                            // disappear and the no-record text is left showing.
                            adapter = new Adapter_JobsList(getContext(), jobsData, event, OnlyShowNewTasks);
                            list.setAdapter(adapter);
                            center_loading.setVisibility(View.GONE);
                            list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                @Override
                                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                    recyclerView.canScrollVertically(1);
                                }
                            });
                        } else
                            errorHandler.ShowSystemError();

                        if (response.body().length() <= 2) {
                            txt_NoRecord.setVisibility(View.VISIBLE);
                        }

                        center_loading.setVisibility(View.GONE);
                    } catch (Exception ex) {
                        errorHandler.ShowSystemError();
                        center_loading.setVisibility(View.GONE);
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    errorHandler.ShowSystemError();
                    center_loading.setVisibility(View.GONE);
                    t.printStackTrace();
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
            center_loading.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws from the current jobsData. The adapter must already exist, which means a fetch must
     * have succeeded first.
     */
    private void Reload_jobs_list()
    {
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears the rows in place so the view empties before the refresh answer arrives. Both null
     * checks let it run before the first fetch has returned.
     */
    private void DeleteAndClear_list()
    {
        if (jobsData != null && jobsData.data != null) jobsData.data.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * Filters locally through the adapter and is ignored until a fetch has returned at least one
     * job. GetDataWithFilter asks the server instead.
     */
    public void setSeachValue(String SearchText)
    {
        if (adapter != null && jobsData != null && jobsData.data != null && jobsData.data.size() > 0)
            adapter.Filter(SearchText);
    }

    /**
     * Undoes the adapter filter, under the same condition as setSeachValue.
     */
    public void CancelSearch()
    {
        if (adapter != null && jobsData != null && jobsData.data != null && jobsData.data.size() > 0)
           adapter.CancelSearch();
    }

    /**
     * Server-side search; an empty string falls back to the unfiltered query in GetData.
     */
    public void GetDataWithFilter(String SearchText)
    {
        GetData(SearchText);
    }

    /**
     * Calls ClearDatabase on the shared db and creates db first if it was never set. It is the
     * reset used for cancel and failure, on both the main thread and the worker. Exceptions are
     * printed and swallowed, so a cancel or error path does not throw from here.
     */
    private void ClearAndRollback()
    {
        try {
             if (db == null) db = new Database_SQLite(getContext());

             db.ClearDatabase();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
