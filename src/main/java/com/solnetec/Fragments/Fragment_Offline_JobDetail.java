/*
 * Shows one job stored on the device for offline work, lets the user edit its statuses, consumed
 * materials and manpower, and saves the result to the local SQLite database as JSON. GetData reads
 * the job header plus either the saved detail or the download-time rows, fills the static master
 * lists, and builds the description, status, materials and manpower sections. Selecting a status
 * filters the master lists into the current lists the adapters show. Records chosen on the add
 * screens return through GlobalInfo and are merged when the view is rebuilt. SaveData gathers the
 * rows of every listed status, stores them, resets the static lists and leaves the screen.
 */
package com.solnetec.Fragments;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.nightonke.boommenu.BoomMenuButton;
import com.orhanobut.dialogplus.DialogPlus;
import com.solnetec.Adapters.Adapter_ConsumingMaterials;
import com.solnetec.Adapters.Adapter_JobDescription;
import com.solnetec.Adapters.Adapter_JobStatus;
import com.solnetec.Adapters.Adapter_Manpower;
import com.solnetec.CDialogPlus;
import com.solnetec.DataListType;
import com.solnetec.Database_SQLite;
import com.solnetec.DialogEvents;
import com.solnetec.ErrorMessageHadler;
import com.solnetec.GlobalInfo;
import com.solnetec.ListEvents;
import com.solnetec.Models.ConsumingMaterialsModel;
import com.solnetec.Models.ConsumingMaterialsModelByID;
import com.solnetec.Models.ConsumingMaterialsModelByID_List;
import com.solnetec.Models.JobDescription_Model;
import com.solnetec.Models.JobDescription_Model_List;
import com.solnetec.Models.JobDetailModel;
import com.solnetec.Models.JobDetailModel_list;
import com.solnetec.Models.JobFinalModel;
import com.solnetec.Models.JobStatus_Model;
import com.solnetec.Models.JobStatus_Model_list;
import com.solnetec.Models.ManpowerModel;
import com.solnetec.Models.ManpowerModelByID;
import com.solnetec.Models.ManpowerModelByID_List;
import com.solnetec.Models.UserJobsModel_detail;
import com.solnetec.R;
import com.solnetec.events;

import java.util.ArrayList;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Acts as the click listener for its own views and as the callback handed to the four list
 * adapters, so list removals, status selection and the status pickers all come back here and edit
 * the shared static lists.
 */
public class Fragment_Offline_JobDetail extends Fragment implements View.OnClickListener, DialogEvents, ListEvents {

    // Transition
    private View fragment;
    /**
     * The job id is kept in the arguments too, so a fragment the system recreates reads it back in
     * onCreate and takes the callback from its host activity.
     */
    public static Fragment_Offline_JobDetail GetFragment(events _event, int _JobID){
        Fragment_Offline_JobDetail fragment_job = new Fragment_Offline_JobDetail();
        fragment_job.event = _event;
        fragment_job.JobID = _JobID;
        Bundle args = new Bundle();
        args.putInt("JobID", _JobID);
        fragment_job.setArguments(args);
        return fragment_job;
    }
    /**
     * Keeps the inflated container view in fragment; this runs after onCreateView, so GetData has
     * already filled the screen by then.
     */
    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        this.fragment = v.findViewById(R.id.container);
    }
    // End Transition

    private events event;
    /**
     * Set only in SaveData, once the manpower check passes and before the database write, and
     * never reset in this fragment.
     */
    public  boolean Job_is_Saved = false;
    /**
     * Stays 0 until GetFragment or onCreate sets it; every database query here is keyed by it, and
     * new statuses copy it into MPRI_MPWR_MPWO_PWO.
     */
    private int JobID = 0;
    private View rootView;
    private TextView errorMessage;
    private RelativeLayout messageLayout, parentLeyout, center_loading;
    private ErrorMessageHadler errorHandler;
    private BoomMenuButton circleMenu;


    //----------------------مواد مصرفی-------------------------------------//
    /* آرایه اصلی مواد مصرفی*/
    public static ConsumingMaterialsModelByID_List Master_ConsumingMaterials_list;
    // لیست ثانوی مواد مصرفی که در حین کار با برنامه پر شده و هربار کالبک ایمپل شود ، مجدد بازسازی میشود
    public static ConsumingMaterialsModelByID_List Current_ConsumingMaterials_list;
    private Adapter_ConsumingMaterials ConsumingMaterials_adapter;
    private RecyclerView RecyclerView_ConsumingMaterials;
    private ExpandableLayout expandable_ConsumingMaterialsLayout;
    private ImageView img_ConsumingMaterialsLayout;

    //----------------------جزییات-------------------------------------//
    private ExpandableLayout InfoExpandable;
    private ImageView btn_infoExpand;


    //-----------------------گزارش نفرات------------------------------//
    /* آرایه اصلی گزارش نفرات*/
    public static ManpowerModelByID_List Master_Manpower_list;
    /**
     * Holds the manpower rows of the current status only, rebuilt from Master_Manpower_list by
     * ReloadManpowerByStatus; the manpower adapter is built over it, and SaveData requires it to
     * have at least one row.
     */
    public static ManpowerModelByID_List Current_Manpower_list;
    private Adapter_Manpower Manpower_adapter;
    private RecyclerView RecyclerView_Manpower;
    private ExpandableLayout expandable_Manpower;
    private ImageView img_ManpowerLayout;


    //------------------وضعیت------------------------------------//
    public static JobStatus_Model_list _StatusByID_list;
    /**
     * Created in InitStatusByID_list; AddNewSituation, the removal callback and the pickers all
     * notify it, so they need it to exist first.
     */
    private Adapter_JobStatus Status_adapter;
    private RecyclerView RecyclerView_Status;
    private ExpandableLayout expandable_Status;
    private ImageView img_StatusLayout;
    /**
     * SelectedStatusNumber tags records coming back from the add screens, while
     * CurrentStatusNumber filters the shown lists and tells SaveData which status's rows come from
     * the current lists. Both start at 1 and JobStatusOnClick sets them together; only
     * SelectedStatusNumber is reset in onDestroy and SaveData.
     */
    public int SelectedStatusNumber = 1, CurrentStatusNumber= 1;


    //------------------شرح شغل------------------------------------//
    public static JobDescription_Model_List _JobDescription_list;
    private Adapter_JobDescription JobDescription_adapter;
    private RecyclerView RecyclerView_JobDescription;
    private ExpandableLayout expandable_JobDescription;
    private ImageView img_JobDescriptionLayout;


    /**
     * Parsed in GetData; SaveData copies its fields into the saved model, so saving needs GetData
     * to have parsed a job row first.
     */
    private UserJobsModel_detail jobQuickView ;
    private JobDetailModel_list _JobDetail;
    /**
     * Stays null until the first GetData on this instance; once it is non-null, a later GetData
     * skips reloading the stored rows, so they are not appended to the master lists a second time.
     */
    private JobFinalModel finalModel;
    private Bundle savedState = null;



    /**
     * The host activity must implement events, or the cast throws ClassCastException. With no
     * arguments, JobID keeps its initial 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null)
            JobID = getArguments().getInt("JobID");
        if(event == null)
            event = (events) getActivity();
    }


    /**
     * Inflates the layout, binds every view field and click handler, and only then calls GetData,
     * which depends on those fields. This runs on every rebuild of the view, and each rerun of
     * GetData is where a record left in GlobalInfo gets merged.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_job_detail3, container, false);

        RecyclerView_ConsumingMaterials = rootView.findViewById(R.id.list_ConsumingMaterials);
        RecyclerView_Manpower = rootView.findViewById(R.id.list_Manpower);
        RecyclerView_Status = rootView.findViewById(R.id.list_situation);
        RecyclerView_JobDescription = rootView.findViewById(R.id.list_JobDescription);
        center_loading = rootView.findViewById(R.id.center_loading);
        errorMessage = rootView.findViewById(R.id.txtErrorMessage);
        messageLayout = rootView.findViewById(R.id.messageLayout);
        parentLeyout = rootView.findViewById(R.id.parentLeyout);
        // The content is shown from the start; GetData makes it visible again and hides the
        // loading indicator once the job header parses.
        parentLeyout.setVisibility(View.VISIBLE);

        btn_infoExpand = rootView.findViewById(R.id.btn_expand_infoBox);
        btn_infoExpand.setOnClickListener(this);
        rootView.findViewById(R.id.btn_add_ConsumingMaterials).setOnClickListener(this);
        rootView.findViewById(R.id.btn_add_Manpower).setOnClickListener(this);
        rootView.findViewById(R.id.btn_add_situation).setOnClickListener(this);
        rootView.findViewById(R.id.btn_save).setOnClickListener(this);
        InfoExpandable = rootView.findViewById(R.id.expandable_layout);
        errorHandler = new ErrorMessageHadler(getContext(), messageLayout, errorMessage);

        // Each expandable section has a header include. The clickable layout and the arrow image
        // are looked up inside that include, while the expandable body is looked up in the root
        // view.
        View btn_expand_ConsumingMaterialsLayout = rootView.findViewById(R.id.custom_expanded_button_ConsumingMaterialsLayout);
        RelativeLayout layout_ConsumingMaterialsLayout= btn_expand_ConsumingMaterialsLayout.findViewById(R.id.ConsumingMaterialsLayout_layout);
        layout_ConsumingMaterialsLayout.setOnClickListener(this);
        expandable_ConsumingMaterialsLayout = rootView.findViewById(R.id.expandable_ConsumingMaterialsLayout);
        img_ConsumingMaterialsLayout = btn_expand_ConsumingMaterialsLayout.findViewById(R.id.img_ConsumingMaterialsLayout);

        View btn_expand_listManpower = rootView.findViewById(R.id.custom_expanded_button_Manpower);
        RelativeLayout layout_Manpower = btn_expand_listManpower.findViewById(R.id.Manpower_layout);
        layout_Manpower.setOnClickListener(this);
        expandable_Manpower = rootView.findViewById(R.id.expandable_Manpower);
        img_ManpowerLayout = btn_expand_listManpower.findViewById(R.id.img_Manpower);

        View btn_expand_Status = rootView.findViewById(R.id.custom_expanded_button_situation);
        RelativeLayout layout_Status = btn_expand_Status.findViewById(R.id.Status_layout);
        layout_Status.setOnClickListener(this);
        expandable_Status = rootView.findViewById(R.id.expandable_situation);
        img_StatusLayout = btn_expand_Status.findViewById(R.id.img_StatusLayout);

        View btn_expand_JobDescription = rootView.findViewById(R.id.custom_expanded_button_JobDescription);
        RelativeLayout layout_JobDesc = btn_expand_JobDescription.findViewById(R.id.JobDesc_layout);
        layout_JobDesc.setOnClickListener(this);
        expandable_JobDescription = rootView.findViewById(R.id.expandable_JobDescription);
        img_JobDescriptionLayout = btn_expand_JobDescription.findViewById(R.id.img_JobDescriptionLayout);


        GetData();
        return rootView;

    }

    /**
     * Each header toggles its section and swaps the arrow to match, ico_up when expanded and
     * ico_down when collapsed. The add buttons first clear their record slot in GlobalInfo, so
     * only a record chosen on the screen about to open can be merged when this view is rebuilt.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btn_expand_infoBox:
            case R.id.top_layout:
                if(InfoExpandable.isExpanded())
                {
                    InfoExpandable.collapse();
                    btn_infoExpand.setImageResource(R.drawable.ico_down);

                }
                else {
                    InfoExpandable.expand();
                    btn_infoExpand.setImageResource(R.drawable.ico_up);
                }
                break;
            case R.id.ConsumingMaterialsLayout_layout:
                if(expandable_ConsumingMaterialsLayout.isExpanded())
                {
                    expandable_ConsumingMaterialsLayout.collapse();
                    img_ConsumingMaterialsLayout.setImageResource(R.drawable.ico_down);

                }
                else {
                    expandable_ConsumingMaterialsLayout.expand();
                    img_ConsumingMaterialsLayout.setImageResource(R.drawable.ico_up);
                }
                break;
            case R.id.Manpower_layout:
                if(expandable_Manpower.isExpanded())
                {
                    expandable_Manpower.collapse();
                    img_ManpowerLayout.setImageResource(R.drawable.ico_down);


                }
                else {
                    expandable_Manpower.expand();
                    img_ManpowerLayout.setImageResource(R.drawable.ico_up);
                }
                break;
            case R.id.Status_layout:
                if(expandable_Status.isExpanded())
                {
                    expandable_Status.collapse();
                    img_StatusLayout.setImageResource(R.drawable.ico_down);

                }
                else {
                    expandable_Status.expand();
                    img_StatusLayout.setImageResource(R.drawable.ico_up);
                }
                break;
            case R.id.JobDesc_layout:
                if(expandable_JobDescription.isExpanded())
                {
                    expandable_JobDescription.collapse();
                    img_JobDescriptionLayout.setImageResource(R.drawable.ico_down);

                }
                else {
                    expandable_JobDescription.expand();
                    img_JobDescriptionLayout.setImageResource(R.drawable.ico_up);
                }
                break;
            case R.id.btn_save:
            {
                Show_SaveDialog();
                break;
            }
            case R.id.btn_add_ConsumingMaterials:
            {
                GlobalInfo.NewRecord_ConsumingMaterials = null;
                if(event != null)
                    event.Show_OfflineConsumingMaterialsFragment(this);
                break;
            }
            case R.id.btn_add_Manpower:
            {
                GlobalInfo.NewRecord_Manpower = null;
                if(event != null)
                    event.Show_OfflineManpowerFragment(this);
                break;
            }
            case R.id.btn_add_situation:
            {
                // Starts the search at sequence 1, so the new status takes the lowest free
                // sequence; for example, with 1 and 3 in use it gets 2.
                AddNewSituation(1);

                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Drops the static lists so the next job opened starts from its stored data rather than from
     * this job's edits.
     */
    @Override
    public void onDestroy() {
        Current_ConsumingMaterials_list = null;
        Current_Manpower_list = null;
        Master_ConsumingMaterials_list =null;
        Master_Manpower_list = null;
        _StatusByID_list = null;
        SelectedStatusNumber = 1;
        super.onDestroy();
    }

    /**
     * Finds the lowest sequence number starting at seq that no existing status uses, recursing
     * upward, e.g. with sequences 1 and 2 present, AddNewSituation(1) settles on 3, and adds the
     * row with it.
     */
    private void AddNewSituation(int seq){
        // Every new status starts with run code 1 and machine code 1, which GetRunStatus and
        // GetMachineStatus render as their default labels, and with a blank description.
        JobStatus_Model model = new JobStatus_Model();
        model.MPRI_IMP_STT =1;
        model.MPRI_MCH_STT =1;
        model.MPRI_MPWR_MPWO_PWO = JobID;
        model.MPRI_DES = " ";
        model.MPRI_MPWR_SEQ =1;
        model.RunStatus__translated = GetRunStatus(1);
        model.MachineStatus_translated = GetMachineStatus(1);
        boolean Ishave =false;
        // The whole list is scanned for each candidate sequence. With sequences 1 to n in use this
        // takes n+1 calls, and only the model built by the last call is kept.
        for (JobStatus_Model m : _StatusByID_list.data){
            if(m.MPRI_SEQ == seq) {
                Ishave = true;
                break;
            }
        }

        if(Ishave)
        {
            AddNewSituation(seq+1);
        }
        else
        {
            model.MPRI_SEQ = seq;
            if(_StatusByID_list != null && _StatusByID_list.data != null) {
                _StatusByID_list.data.add(model);
            }
            // Redraws the status list, so Status_adapter must already exist; InitStatusByID_list
            // creates it before it calls here.
            Status_adapter.notifyDataSetChanged();

        }

    }

    /**
     * Asks for confirmation first. Only the positive button calls SaveData, after dismissing the
     * dialog; the negative button just dismisses it.
     */
    private void Show_SaveDialog()
    {
        CDialogPlus cDialogPlus = new CDialogPlus(getContext());
        DialogPlus _dialog = cDialogPlus.ConfirmDialog("برای ذخیره اطلاعات مطمئن هستید ؟");

        cDialogPlus.PositiveButton(_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _dialog.dismiss();
                SaveData();
            }
        });
        cDialogPlus.NegativeButton(_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _dialog.dismiss();
            }
        });
        _dialog.show();

    }
    /**
     * Reads the job row and its saved detail by JobID and loads the master lists once per
     * instance. It builds the header and the four sections only when the job row is non-empty and
     * parses. Any exception is printed and hides the loading indicator, leaving whatever was built
     * so far.
     */
    private void GetData()
    {
        try {
            Database_SQLite database = new Database_SQLite(getContext());
            String res = database.Select_JobList(JobID);
            String res_detail = database.Select_Job_Detail(JobID);



            // Loading from the stored detail runs once per instance; the master lists are static,
            // so items parsed here are appended to whatever they already hold. A job not saved
            // offline yet starts from the rows stored for it at download time.
            if(finalModel == null) {
                // Gson returns null for a null or empty string, so a job with no saved detail
                // falls through to the download-time rows read below.
                finalModel = new Gson().fromJson(res_detail, JobFinalModel.class);
                if(finalModel == null) {
                    finalModel = new JobFinalModel();
                    finalModel.JobStatus = new ArrayList<>();
                    finalModel.Manpower = new ArrayList<>();
                    finalModel.ConsumingMaterials = new ArrayList<>();
                    for(String row : database.GetJobStatus(JobID))
                        finalModel.JobStatus.add(new Gson().fromJson(row, JobStatus_Model.class));
                    for(String row : database.GetJobManpower(JobID))
                        finalModel.Manpower.add(new Gson().fromJson(row, ManpowerModelByID.class));
                    for(String row : database.GetJobMaterials(JobID))
                        finalModel.ConsumingMaterials.add(new Gson().fromJson(row, ConsumingMaterialsModelByID.class));
                }
                //------------------------- مواد مصرفی ---------------------------------------//
                if(Master_ConsumingMaterials_list == null || Master_ConsumingMaterials_list.data ==null) {
                    // Created when absent, so the later add-screen merge and the reload never see
                    // a null master list.
                    Master_ConsumingMaterials_list = new ConsumingMaterialsModelByID_List();
                    Master_ConsumingMaterials_list.data = new ArrayList<>();
                }
                if(finalModel != null && finalModel.ConsumingMaterials != null && finalModel.ConsumingMaterials.size() > 0)
                {
                    for(int i = 0 ; i <finalModel.ConsumingMaterials.size() ; i++)
                    {
                        Master_ConsumingMaterials_list.data.add(finalModel.ConsumingMaterials.get(i));
                    }
                }

                //------------------------- گزارش نفرات ---------------------------------------//
                if(Master_Manpower_list == null || Master_Manpower_list.data ==null) {
                    Master_Manpower_list = new ManpowerModelByID_List();
                    Master_Manpower_list.data = new ArrayList<>();
                }
                if(finalModel != null && finalModel.Manpower != null && finalModel.Manpower.size() > 0)
                {
                    for(int i = 0 ; i <finalModel.Manpower.size() ; i++)
                    {
                        Master_Manpower_list.data.add(finalModel.Manpower.get(i));
                    }
                }
            }



            // Without a parsed job row the sections are not built and the loading indicator is not
            // hidden here.
            if(res != null && res.length() > 0)
            {
                jobQuickView =  new Gson().fromJson(res, UserJobsModel_detail.class);
                if(jobQuickView != null) {
                    // initialize top data of job : title , issue date , confirm date , jobState , period , equipment and ...
                    InitializeData(jobQuickView);
                    center_loading.setVisibility(View.GONE);
                    parentLeyout.setVisibility(View.VISIBLE);
                    // Statuses are built before materials and manpower because InitStatusByID_list
                    // may add status 1 for a job that has none. The other two lists are then
                    // filtered by the current status number.
                    InitJobDescription();
                    InitStatusByID_list();
                    InitConsumingMaterialsByID_list();
                    InitManpowerByID_list();

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            center_loading.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilt from the database on every call. Each stored row is parsed as a JobDetailModel, and
     * its MSPI name, description, condition and time fields are copied into a fresh
     * JobDescription_Model; rows that parse to null are skipped.
     */
    private void InitJobDescription()
    {
        Database_SQLite database = new Database_SQLite(getContext());
        List<String> res = database.Select_Job_Description(JobID);
        _JobDescription_list = new JobDescription_Model_List();
        _JobDescription_list.data = new ArrayList<JobDescription_Model>();
        if(res != null && res.size() > 0) {
            for (String descString : res) {
                JobDetailModel data = new Gson().fromJson(descString, JobDetailModel.class);
                if(data != null) {
                    JobDescription_Model _model = new JobDescription_Model();
                    _model.Description = data.MSPI_DES;
                    _model.Title = data.MSPI_NAM;
                    _model.Condition = data.MSPI_CND;
                    _model.Min = data.MSPI_TIM_MIN;
                    _model.Hour = data.MSPI_TIM_HUR;
                    _JobDescription_list.data.add(_model);
                }
            }
        }

        LinearLayoutManager llm = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL,false);
        RecyclerView_JobDescription.setLayoutManager(llm);
        JobDescription_adapter = new Adapter_JobDescription(getContext(),_JobDescription_list,this);
        RecyclerView_JobDescription.setAdapter(JobDescription_adapter);
    }

    /**
     * Fills the header views from the parsed job. The issue field joins date and time with a dash,
     * and the period joins value and type with two spaces, so a value of 3 shows as 3, two spaces,
     * then the type. An exception stops the remaining fields but is only printed, so GetData still
     * builds the sections.
     */
    private void InitializeData(UserJobsModel_detail data){
        try {
            TextView txt_title = rootView.findViewById(R.id.txt_title);
            TextView txt_IssueDate = rootView.findViewById(R.id.txt_IssueDate);
            TextView txt_id = rootView.findViewById(R.id.id);
            TextView txt_status = rootView.findViewById(R.id.status);
            TextView txt_EquipmentName = rootView.findViewById(R.id.EquipmentName);
            TextView txt_EquipmentCode = rootView.findViewById(R.id.EquipmentCode);
            TextView txt_ProgramCode = rootView.findViewById(R.id.ProgramCode);
            TextView txt_Expert = rootView.findViewById(R.id.Expert);
            TextView txt_Period = rootView.findViewById(R.id.Period);
            TextView txt_ConfirmDate = rootView.findViewById(R.id.ConfirmDate);

            txt_title.setText(data.TaskName);
            txt_IssueDate.setText(data.IssueDate + " - " + data.IssueTime);
            txt_id.setText(String.valueOf(data.ID));
            txt_status.setText(data.Status);
            txt_EquipmentName.setText(data.EquipmentName);
            txt_EquipmentCode.setText(data.EquipmentCode);
            txt_Expert.setText(data.ExpertName);
            txt_Period.setText((data.PeriodValue) + "  " + data.PeriodType);
            txt_ConfirmDate.setText(data.ConfirmDate);
            txt_ProgramCode.setText(data.ProgramCode);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Merges a returned material record, then rebuilds the current list for the current status and
     * hands it to a new adapter. It relies on GetData having created
     * Master_ConsumingMaterials_list.
     */
    private void InitConsumingMaterialsByID_list()
    {
        try {


            LinearLayoutManager llm = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            RecyclerView_ConsumingMaterials.setLayoutManager(llm);

            // A record returned from the add screen is tagged with the selected status and merged
            // into the master list unless an entry with the same item and status sequence already
            // exists; it is then cleared, so a later rebuild does not retag it.
            if(GlobalInfo.NewRecord_ConsumingMaterials != null) {
                // For example, with status 2 selected, a returned record for item 15 is tagged 2.
                // It is skipped if the master list already holds item 15 under status 2, but an
                // item 15 under status 1 does not block it.
                GlobalInfo.NewRecord_ConsumingMaterials.MMPU_MPRI_SEQ = SelectedStatusNumber;
                boolean is_have = false;
                for(int s = 0 ;  s< Master_ConsumingMaterials_list.data.size() ; s++)
                {
                    if(Master_ConsumingMaterials_list.data.get(s).MMPU_MITM_IITM_ITM == GlobalInfo.NewRecord_ConsumingMaterials.MMPU_MITM_IITM_ITM && Master_ConsumingMaterials_list.data.get(s).MMPU_MPRI_SEQ == GlobalInfo.NewRecord_ConsumingMaterials.MMPU_MPRI_SEQ)
                    {
                        is_have = true;
                    }
                }
                if(!is_have)
                    Master_ConsumingMaterials_list.data.add(GlobalInfo.NewRecord_ConsumingMaterials);
                GlobalInfo.NewRecord_ConsumingMaterials = null;
            }

            // CurrentStatusNumber and SelectedStatusNumber are set together, so a record merged
            // above shows up in the list straight away.
            ReloadConsumingMaterialsByStatus(SelectedStatusNumber);
            // initialize adapter
            ConsumingMaterials_adapter = new Adapter_ConsumingMaterials(getContext(), Current_ConsumingMaterials_list, this);
            RecyclerView_ConsumingMaterials.setAdapter(ConsumingMaterials_adapter);

        } catch (Exception e) {
            e.printStackTrace();
            center_loading.setVisibility(View.GONE);
        }
    }
    /**
     * Follows the same flow as the materials section, but it creates the master list itself when
     * absent. A manpower record counts as a duplicate only when Mppu_Moem_Oem, Moem_Hemp_Emp and
     * the status sequence all match.
     */
    private void InitManpowerByID_list()
    {
        try {

            if(Master_Manpower_list == null || Master_Manpower_list.data ==null) {
                Master_Manpower_list = new ManpowerModelByID_List();
                Master_Manpower_list.data = new ArrayList<>();
            }
            LinearLayoutManager llm = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            RecyclerView_Manpower.setLayoutManager(llm);

            if(GlobalInfo.NewRecord_Manpower != null) {
                // The record takes the selected status number before the duplicate check, so it is
                // compared only against rows of that status.
                GlobalInfo.NewRecord_Manpower.Mppu_Mpri_Seq = SelectedStatusNumber;
                boolean is_have = false;
                for(int s = 0 ;  s< Master_Manpower_list.data.size() ; s++)
                {
                    if( Master_Manpower_list.data.get(s).Mppu_Moem_Oem == GlobalInfo.NewRecord_Manpower.Mppu_Moem_Oem && Master_Manpower_list.data.get(s).Moem_Hemp_Emp == GlobalInfo.NewRecord_Manpower.Moem_Hemp_Emp && Master_Manpower_list.data.get(s).Mppu_Mpri_Seq == GlobalInfo.NewRecord_Manpower .Mppu_Mpri_Seq )
                    {
                        is_have = true;
                    }
                }
                if(!is_have)
                    Master_Manpower_list.data.add(GlobalInfo.NewRecord_Manpower);
                GlobalInfo.NewRecord_Manpower = null;
            }

            ReloadManpowerByStatus(SelectedStatusNumber);
            // initialize adapter
            Manpower_adapter = new Adapter_Manpower(getContext(), Current_Manpower_list, this);
            RecyclerView_Manpower.setAdapter(Manpower_adapter);

        } catch (Exception e) {
            e.printStackTrace();
            center_loading.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the status adapter over the static status list, refreshing each row's labels from its
     * numeric codes, and makes sure at least one status exists.
     */
    private void InitStatusByID_list()
    {
        try {

            // The status list is built once for the job opened (Activity_Offline clears it first)
            // from finalModel; back from the pickers the existing static list is reused.
            if(_StatusByID_list == null)
            {
                _StatusByID_list = new JobStatus_Model_list();
                _StatusByID_list.data = new ArrayList<>();

                if(finalModel != null && finalModel.JobStatus != null && finalModel.JobStatus.size() > 0)
                {
                    for(int i = 0 ; i <finalModel.JobStatus.size() ; i++)
                    {
                        _StatusByID_list.data.add(finalModel.JobStatus.get(i));
                    }
                }
            }
            if(_StatusByID_list != null && _StatusByID_list.data != null && _StatusByID_list.data.size() > 0)
            {
                for(int i = 0 ; i < _StatusByID_list.data.size() ; i++)
                {
                    // Labels are recomputed from MPRI_MCH_STT and MPRI_IMP_STT on every rebuild,
                    // so the codes are what count. For example, machine code 3 and run code 4 show
                    // Status_Irrelevant and Status_Expired.
                    _StatusByID_list.data.get(i).MachineStatus_translated = GetMachineStatus(_StatusByID_list.data.get(i).MPRI_MCH_STT);
                    _StatusByID_list.data.get(i).RunStatus__translated = GetRunStatus(_StatusByID_list.data.get(i).MPRI_IMP_STT);
                }
            }
            LinearLayoutManager llm = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            RecyclerView_Status.setLayoutManager(llm);
            // initialize adapter
            Status_adapter = new Adapter_JobStatus(getContext(), _StatusByID_list, this);
            RecyclerView_Status.setAdapter(Status_adapter);
            // A job with no stored statuses gets a default status with sequence 1 here. This
            // happens after the adapter exists, because AddNewSituation notifies it.
            if(_StatusByID_list == null || _StatusByID_list.data == null || _StatusByID_list.data.size() == 0)
            {
                AddNewSituation(1);

            }


        } catch (Exception e) {
            e.printStackTrace();
            center_loading.setVisibility(View.GONE);
        }
    }

    /**
     * Maps a machine code to its label: 2 gives Status_Fixed_bug_failed, 3 gives
     * Status_Irrelevant, and any other value, including 0 and 1, gives Status_Fixed_bug.
     * getResources needs the fragment to be attached.
     */
    private String GetMachineStatus(int _statusCode)
    {
        String result = "";
        switch (_statusCode)
            {
                case 2:
                    result = getResources().getString(R.string.Status_Fixed_bug_failed);
                    break;
                case 3:
                    result = getResources().getString(R.string.Status_Irrelevant);
                    break;
                default:
                    result = getResources().getString(R.string.Status_Fixed_bug);
            }
        return result;
    }
    /**
     * Maps a run code to its label: 2 gives Status_Incorrect_Complete, 3 gives Status_InComplete,
     * 4 gives Status_Expired, and anything else gives Status_Complete2.
     */
    private String GetRunStatus(int statusCode)
    {
        String result = "";
        switch (statusCode)
        {
            case 2:
                result = getResources().getString(R.string.Status_Incorrect_Complete);
                break;
            case 3:
                result = getResources().getString(R.string.Status_InComplete);
                break;
            case 4:
                result = getResources().getString(R.string.Status_Expired);
                break;
            default:
                result = getResources().getString(R.string.Status_Complete2);
        }
        return result;
    }

    /**
     * Saves only when the current status has at least one manpower row; otherwise it shows the
     * fill-all-fields message and stops. It also needs jobQuickView from GetData, and a stored
     * user info string holding the user name and password separated by a comma, both of which are
     * copied into the JSON.
     */
    private void SaveData() {
        try {
            center_loading.setVisibility(View.VISIBLE);
            errorHandler.Cancel();
            if(Current_Manpower_list == null || Current_Manpower_list.data == null || Current_Manpower_list.data.size() == 0)
            {
                errorHandler.ShowFillAllFieldsMessage();
                center_loading.setVisibility(View.GONE);
                return;
            }
            // Set before the write, so it stays true even if a later step throws and the exception
            // is only printed.
            Job_is_Saved = true;

            JobFinalModel jobDetail = new JobFinalModel();
            // The header fields come from the job row read in GetData, not from the saved detail.
            jobDetail.ID = jobQuickView.ID;
            jobDetail.ConfirmDate = jobQuickView.ConfirmDate;
            jobDetail.EquipmentCode = jobQuickView.EquipmentCode;
            jobDetail.EquipmentName = jobQuickView.EquipmentName;
            jobDetail.IssueDate = jobQuickView.IssueDate;
            jobDetail.IssueTime = jobQuickView.IssueTime;
            jobDetail.MPWO_MOWN_OWN = jobQuickView.MPWO_MOWN_OWN;
            jobDetail.PeriodType = jobQuickView.PeriodType;
            jobDetail.PeriodValue = jobQuickView.PeriodValue;
            jobDetail.ProgramCode = jobQuickView.ProgramCode;
            jobDetail.Status = jobQuickView.Status;
            jobDetail.TaskName = jobQuickView.TaskName;

            // The materials and manpower of every status are saved: the shown rows of the selected
            // status, which hold its removals, and the master rows of the other listed statuses.
            jobDetail.JobStatus = _StatusByID_list.data;

            // For example, take statuses 1 and 2 with status 1 current, and materials A of status
            // 1, B of status 2 and C of status 3. A comes from the current list, B is added from
            // the master list, and C is dropped because no listed status has sequence 3.
            jobDetail.ConsumingMaterials = new ArrayList<>(Current_ConsumingMaterials_list.data);
            for(JobStatus_Model status : _StatusByID_list.data)
                for(ConsumingMaterialsModelByID model : Master_ConsumingMaterials_list.data)
                    if(model.MMPU_MPRI_SEQ == status.MPRI_SEQ && model.MMPU_MPRI_SEQ != CurrentStatusNumber)
                        jobDetail.ConsumingMaterials.add(model);
            // Renumbers MMPU_SEQ from 1 across the combined list, current rows first and then by
            // status order, so A gets 1 and B gets 2. These are the same objects that the master
            // lists hold, so those objects are renumbered too.
            if(jobDetail.ConsumingMaterials != null && jobDetail.ConsumingMaterials.size() > 0)
            {
                for(int i = 0; i < jobDetail.ConsumingMaterials.size() ; i++){
                    ConsumingMaterialsModelByID model = jobDetail.ConsumingMaterials.get(i);
                    model.MMPU_SEQ = i + 1;
                }
            }

            // Manpower is gathered the same way and renumbered through Mppu_Seq.
            jobDetail.Manpower = new ArrayList<>(Current_Manpower_list.data);
            for(JobStatus_Model status : _StatusByID_list.data)
                for(ManpowerModelByID model : Master_Manpower_list.data)
                    if(model.Mppu_Mpri_Seq == status.MPRI_SEQ && model.Mppu_Mpri_Seq != CurrentStatusNumber)
                        jobDetail.Manpower.add(model);
            if(jobDetail.Manpower != null && jobDetail.Manpower.size() > 0)
            {
                for(int i = 0; i < jobDetail.Manpower.size() ; i++){
                    ManpowerModelByID model = jobDetail.Manpower.get(i);
                    model.Mppu_Seq = i + 1;
                }
            }


            Database_SQLite database = new Database_SQLite(getContext());
            String userInfo = database.Select_UserInfo();
            // Index 0 is taken as the user name and index 1 as the password. A string without a
            // comma throws ArrayIndexOutOfBoundsException, which the catch below only prints,
            // after Job_is_Saved was already set.
            String[] split = userInfo.split(",");

            jobDetail.UserName = split[0];
            jobDetail.Password = split[1];
            String json = new Gson().toJson(jobDetail);

            // Deletes the old detail row first, then adds the new JSON passing 1, and updates the
            // job list row with 1.
            database.Delete_Job_Detail(JobID);
            database.Add_Job_Detail(String.valueOf(JobID), json,1);
            database.Update_JobList(JobID,1);
            database.close();

            // The material and manpower lists are replaced by lists with null data, which GetData
            // and the reload methods treat as absent and recreate, so the next job opened does not
            // inherit these rows.
            Current_ConsumingMaterials_list = new ConsumingMaterialsModelByID_List();
            Current_Manpower_list = new ManpowerModelByID_List();
            Master_ConsumingMaterials_list =new ConsumingMaterialsModelByID_List();
            Master_Manpower_list = new ManpowerModelByID_List();
            _StatusByID_list = new JobStatus_Model_list();
            GlobalInfo.NewRecord_Manpower = null;
            GlobalInfo.NewRecord_ConsumingMaterials = null;
            SelectedStatusNumber = 1;
            center_loading.setVisibility(View.GONE);
            // popBackStackImmediate removes the top back stack entry, and onBackPressed then takes
            // one more back step on the activity.
            FragmentActivity activity = getActivity();
            activity.getSupportFragmentManager().popBackStackImmediate();
            activity.onBackPressed();

        } catch (Exception e) {
            e.printStackTrace();
            center_loading.setVisibility(View.GONE);
        }
    }


    //-------------------------------------ListEvent Methods---------------------------------------//

    @Override
    public void DialogResultYES(int DialogID) {

    }

    @Override
    public void DialogResultNO(int DialogID) {

    }

    /**
     * Receives the position in the shown list. Removing that position returns the model, which is
     * then removed from the master list by equality; it matches the same object, because the
     * current list was filled from the master list.
     */
    @Override
    public void RemoveFromRecyclerView(DataListType _listType, int _index) {
        if(_listType == DataListType.ConsumingMaterials)
        {
            // Removes from the master list too, so the item stays removed after the next reload by
            // status.
            Master_ConsumingMaterials_list.data.remove(Current_ConsumingMaterials_list.data.remove(_index));
            ConsumingMaterials_adapter.notifyItemRemoved(_index);
            ConsumingMaterials_adapter.notifyItemRangeChanged(_index, Current_ConsumingMaterials_list.data.size());
        }
        else if(_listType == DataListType.Manpower )
        {
            Master_Manpower_list.data.remove(Current_Manpower_list.data.remove(_index));
            Manpower_adapter.notifyItemRemoved(_index);
            Manpower_adapter.notifyItemRangeChanged(_index, Current_Manpower_list.data.size());
        }
    }

    /**
     * A click on a material row makes the host activity go back one step.
     */
    @Override
    public void ConsumingMaterialOnClick(ConsumingMaterialsModel model) {
        getActivity().onBackPressed();  // delete fragment
    }

    /**
     * A click on a manpower row does the same.
     */
    @Override
    public void ManpowerOnClick(ManpowerModel model) {
        getActivity().onBackPressed();
    }


    //-------------------------------------Status Methods---------------------------------------//



    @Override
    public void JobStatusOnClick(int index, int StatusNumber) {
        // index is the clicked row's adapter position and StatusNumber its sequence. Only rows
        // currently laid out are restyled, each compared with index by layout position: the match
        // gets the selected border and black text, the others the plain border and TextColor1. The
        // shown materials and manpower are then refiltered to the new status.
        try {
            // متغیر وضعیت جاری را جهت فیلتر کردن لیست داده های مادر (مواد مصرفی و ...) مجددا ست میکنیم.
            CurrentStatusNumber = StatusNumber;
            // شماره وضعیت جاری را جهت ذخیره کردن اطلاعات جدید(مواد مصرفی و ...) مجددا ست میکنیم.
            SelectedStatusNumber = StatusNumber;
            // حلقه زنی بر تمام آیتم های لیست وضعیت ها جهت رفرش کردن بکگرند آنها
            for (int i = 0; i < RecyclerView_Status.getChildCount(); i++) {
                RecyclerView.ViewHolder holder = RecyclerView_Status.getChildViewHolder(RecyclerView_Status.getChildAt(i));
                RelativeLayout top_layout = holder.itemView.findViewById(R.id.top_layout);
                TextView txt_MachineStatus_t = holder.itemView.findViewById(R.id.MachineStatus_t);
                TextView txt_RunStatus_t = holder.itemView.findViewById(R.id.RunStatus_t);
                TextView txt_MachineStatus = holder.itemView.findViewById(R.id.MachineStatus);
                TextView txt_RunStatus = holder.itemView.findViewById(R.id.RunStatus);

                if(holder.getLayoutPosition() != index) {
                    top_layout.setBackgroundResource(R.drawable.border_without_backcolor);
                    txt_MachineStatus_t.setTextColor(getResources().getColor(R.color.TextColor1));
                    txt_RunStatus_t.setTextColor(getResources().getColor(R.color.TextColor1));
                    txt_MachineStatus.setTextColor(getResources().getColor(R.color.TextColor1));
                    txt_RunStatus.setTextColor(getResources().getColor(R.color.TextColor1));
                }
                else {
                    top_layout.setBackgroundResource(R.drawable.selected_job_status_border);
                    txt_MachineStatus_t.setTextColor(Color.BLACK);
                    txt_RunStatus_t.setTextColor(Color.BLACK);
                    txt_MachineStatus.setTextColor(Color.BLACK);
                    txt_RunStatus.setTextColor(Color.BLACK);
                }

            }

            ReloadChildByStatus(CurrentStatusNumber);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removing the only row empties the list and returns. Otherwise the neighbour that takes over
     * is highlighted before the removal: the next row when the first row is removed, the previous
     * row in every other case, so removing the second of three rows highlights the first. Rows
     * tagged with the removed sequence stay in the master lists, but SaveData takes master rows
     * only for statuses still listed.
     */
    @Override
    public void RemoveJobStatus(int statusIndex) {
        RecyclerView.ViewHolder holder;
        if(_StatusByID_list.data.size() == 1 && statusIndex ==  0) // سطر دارای اطلاعات یوده و آن سطر صفر می باشد
        {
            _StatusByID_list.data.remove(statusIndex);
            Status_adapter.notifyDataSetChanged();
            return;
        }
        else if(_StatusByID_list.data.size() > 1 && statusIndex ==  0) // سطر دارای اطلاعات است و سطر انتخاب شده صفر است
            holder = RecyclerView_Status.findViewHolderForAdapterPosition(statusIndex +1);
        else
        holder = RecyclerView_Status.findViewHolderForAdapterPosition(statusIndex -1);


        // A neighbour scrolled off screen has no view holder to highlight.
        if(holder != null) {
        RelativeLayout top_layout = holder.itemView.findViewById(R.id.top_layout);
        TextView txt_MachineStatus_t = holder.itemView.findViewById(R.id.MachineStatus_t);
        TextView txt_RunStatus_t = holder.itemView.findViewById(R.id.RunStatus_t);
        TextView txt_MachineStatus = holder.itemView.findViewById(R.id.MachineStatus);
        TextView txt_RunStatus = holder.itemView.findViewById(R.id.RunStatus);

            top_layout.setBackgroundResource(R.drawable.selected_job_status_border);
            txt_MachineStatus_t.setTextColor(Color.BLACK);
            txt_RunStatus_t.setTextColor(Color.BLACK);
            txt_MachineStatus.setTextColor(Color.BLACK);
            txt_RunStatus.setTextColor(Color.BLACK);
        }

        _StatusByID_list.data.remove(statusIndex);
        Status_adapter.notifyDataSetChanged();
    }

    /**
     * Turns a status name into a stored code in two steps. Each of the seven literal names first
     * gets a raw number; then raw 3 or 4 gives 2, raw 5 or 6 gives 3, raw 7 gives 4, and raw 0,
     * raw 1 or a name matching none of them (raw -1) gives 1. Matching is exact string equality,
     * so any other text yields 1.
     */
    private int GetStatusCodeByeStatusName(String statusName)
    {
        int result =-1;
        switch (statusName)
        {
            case "کامل انجام شد": result = 0; break;
            case "رفع اشکال شد": result = 1; break;
            case "ناقص انجام شد": result = 3; break;
            case "اشکال رفع نشد": result = 4; break;
            case "انجام نشد": result = 5; break;
            case "نامرتبط": result = 6; break;
            case "باطل شد": result = 7; break;
        }

        if(result == 3 || result == 4 ) // ناقص انجام شد / اشکال رفع نشد
            return 2;
        else if(result == 5 || result == 6 )// انجام نشد /نا مرتبط
            return 3;
        else if(result == 7) // باطل
          return 4;
        else  // کامل انجام شد / رفع اشکال شد
            return 1;
    }

    /**
     * Writes the new label straight into the row's view, then notifyDataSetChanged rebinds every
     * row from the model, whose label the caller has already updated. Each caller passes a new
     * label for one column only and leaves the other column untouched.
     */
    private void SetNewStatusOnView(int index, String machineStatusName, String runStatusName)
    {
        RecyclerView.ViewHolder holder = RecyclerView_Status.findViewHolderForAdapterPosition(index);
        TextView txt_MachineStatus = holder.itemView.findViewById(R.id.MachineStatus);
        TextView txt_RunStatus = holder.itemView.findViewById(R.id.RunStatus);

        if(machineStatusName != "")
            txt_MachineStatus.setText(machineStatusName);

        if(runStatusName  !="")
            txt_RunStatus.setText(runStatusName);

        Status_adapter.notifyDataSetChanged();
    }
    /**
     * Offers the four run labels in the order of codes 1 to 4, as GetRunStatus maps them. Choosing
     * one updates every status whose sequence equals _statusSeq with the code from
     * GetStatusCodeByeStatusName and the chosen label, then refreshes the row at index. Cancel
     * only dismisses.
     */
    @Override
    public void ShowDialogRunStatus(final int _statusSeq, final int index) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getContext(), R.layout.item_dialog_list);
        arrayAdapter.add(getResources().getString(R.string.Status_Complete2));
        arrayAdapter.add(getResources().getString(R.string.Status_Incorrect_Complete));
        arrayAdapter.add(getResources().getString(R.string.Status_InComplete));
        arrayAdapter.add(getResources().getString(R.string.Status_Expired));

        builder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String strName = arrayAdapter.getItem(which);
                for (JobStatus_Model status : _StatusByID_list.data)
                {
                    if(status.MPRI_SEQ == _statusSeq)
                    {
                        status.MPRI_IMP_STT = GetStatusCodeByeStatusName(strName);
                        status.RunStatus__translated = strName;
                    }
                }
                SetNewStatusOnView(index,"",strName);
            }
        });
        builder.show();
    }

    /**
     * Follows the same flow for the machine status, offering the three machine labels in the order
     * of codes 1 to 3, as GetMachineStatus maps them. The code stored in MPRI_MCH_STT also comes
     * from GetStatusCodeByeStatusName.
     */
    @Override
    public void ShowDialogMachineStatus(final int _statusSeq, final int index) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getContext(), R.layout.item_dialog_list);
        arrayAdapter.add(getResources().getString(R.string.Status_Fixed_bug));
        arrayAdapter.add(getResources().getString(R.string.Status_Fixed_bug_failed));
        arrayAdapter.add(getResources().getString(R.string.Status_Irrelevant));

        builder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String strName = arrayAdapter.getItem(which);
                for (JobStatus_Model status : _StatusByID_list.data)
                {
                    if(status.MPRI_SEQ == _statusSeq)
                    {
                        status.MPRI_MCH_STT = GetStatusCodeByeStatusName(strName);
                        status.MachineStatus_translated = strName;
                    }
                }
                SetNewStatusOnView(index, strName, "");
            }
        });
        builder.show();
    }


    // Rebuilds the current lists from the master lists, keeping only items of the current status
    private void ReloadChildByStatus(int StatusNumber)
    {
        // Manpower is rebuilt first, then materials; each rebuild reuses its current list and
        // notifies its adapter if one exists.
        ReloadManpowerByStatus(StatusNumber);
        ReloadConsumingMaterialsByStatus(StatusNumber);
    }

    /**
     * Refills the shown manpower list in place from the master list, keeping only rows whose
     * Mppu_Mpri_Seq equals CurrentStatusNumber, in master order. Clearing rather than replacing
     * keeps the same list object the adapter was built with. For example, master rows A of status
     * 1, B of status 2 and C of status 1, with status 1 current, leave A and C.
     */
    private void ReloadManpowerByStatus(int StatusNumber)
    {
        if(Current_Manpower_list == null || Current_Manpower_list.data == null)
        {
            Current_Manpower_list = new ManpowerModelByID_List();
            Current_Manpower_list.data = new ArrayList<>();
        }
        else
            Current_Manpower_list.data.clear();

        if(Master_Manpower_list != null && Master_Manpower_list.data != null)
            Current_Manpower_list.data.addAll(Master_Manpower_list.data);

        for(ManpowerModelByID model : Master_Manpower_list.data)
        {
            if(model.Mppu_Mpri_Seq != CurrentStatusNumber)
                Current_Manpower_list.data.remove(model);
        }
        // The adapter is null on the first build; InitManpowerByID_list creates it right after
        // this call.
        if(Manpower_adapter != null)
            Manpower_adapter.notifyDataSetChanged();
    }

    /**
     * Applies the same in-place filter to materials by MMPU_MPRI_SEQ; for example, with status 2
     * current, master rows tagged 1, 2 and 2 leave only the last two shown.
     */
    private void ReloadConsumingMaterialsByStatus(int StatusNumber)
    {
        if(Current_ConsumingMaterials_list == null || Current_ConsumingMaterials_list.data == null)
        {
            Current_ConsumingMaterials_list = new ConsumingMaterialsModelByID_List();
            Current_ConsumingMaterials_list.data = new ArrayList<>();
        }
        else
            Current_ConsumingMaterials_list.data.clear();

        if(Master_ConsumingMaterials_list != null && Master_ConsumingMaterials_list.data != null)
            Current_ConsumingMaterials_list.data.addAll(Master_ConsumingMaterials_list.data);

        for(ConsumingMaterialsModelByID model : Master_ConsumingMaterials_list.data)
        {
            if(model.MMPU_MPRI_SEQ != CurrentStatusNumber)
                Current_ConsumingMaterials_list.data.remove(model);
        }
        // The adapter is null during the first build; InitConsumingMaterialsByID_list creates it
        // after this call.
        if(ConsumingMaterials_adapter != null)
            ConsumingMaterials_adapter.notifyDataSetChanged();
    }
}
