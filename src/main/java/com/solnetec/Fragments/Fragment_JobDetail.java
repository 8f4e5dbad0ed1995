/*
 * Shows one maintenance job and lets the user build and submit its report. On each resume it
 * fetches the job header and task rows, and after that succeeds it starts three more requests, for
 * status rows, consumed materials and manpower, which finish in any order and each bind their own
 * RecyclerView under a collapsible section. Materials and manpower are kept in static master lists
 * that cover every status, and static current lists hold only the rows whose status sequence
 * matches the selected status; tapping a status row filters them again. Records picked on the add
 * screens arrive through GlobalInfo and are merged into the masters on the next resume. Saving
 * sends the header, all status rows and both master lists in one request and, on success, asks the
 * host to show the job list.
 */
package com.solnetec.Fragments;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.nightonke.boommenu.BoomButtons.HamButton;
import com.nightonke.boommenu.BoomMenuButton;
import com.orhanobut.dialogplus.DialogPlus;
import com.solnetec.Adapters.Adapter_ConsumingMaterials;
import com.solnetec.Adapters.Adapter_JobDescription;
import com.solnetec.Adapters.Adapter_JobStatus;
import com.solnetec.Adapters.Adapter_Manpower;
import com.solnetec.CDialogPlus;
import com.solnetec.CHttpClient;
import com.solnetec.DataListType;
import com.solnetec.DialogEvents;
import com.solnetec.ErrorMessageHadler;
import com.solnetec.GlobalInfo;
import com.solnetec.HttpInteerface;
import com.solnetec.ListEvents;
import com.solnetec.Models.ConsumingMaterialsModel;
import com.solnetec.Models.ConsumingMaterialsModelByID;
import com.solnetec.Models.ConsumingMaterialsModelByID_List;
import com.solnetec.Models.JobDescription_Model;
import com.solnetec.Models.JobDescription_Model_List;
import com.solnetec.Models.JobDetailModel;
import com.solnetec.Models.JobDetailModel_list;
import com.solnetec.Models.JobDetailRequestModel;
import com.solnetec.Models.JobFinalModel;
import com.solnetec.Models.JobStatus_Model;
import com.solnetec.Models.JobStatus_Model_list;
import com.solnetec.Models.ManpowerModel;
import com.solnetec.Models.ManpowerModelByID;
import com.solnetec.Models.ManpowerModelByID_List;
import com.solnetec.R;
import com.solnetec.events;

import java.util.ArrayList;

import net.cachapa.expandablelayout.ExpandableLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Passes itself to every row adapter it builds, so the ListEvents methods below are where row
 * actions are handled. Clicks on the header, section and add buttons come in through onClick.
 */
public class Fragment_JobDetail extends Fragment implements View.OnClickListener, DialogEvents, ListEvents {

    private View rootView;
    private RecyclerView RecyclerView_ConsumingMaterials, RecyclerView_Manpower, RecyclerView_Status,
            RecyclerView_JobDescription;
    private Adapter_ConsumingMaterials ConsumingMaterials_adapter;
    private Adapter_Manpower Manpower_adapter;
    private Adapter_JobStatus Status_adapter;
    private Adapter_JobDescription JobDescription_adapter;
    /**
     * Status rows of the job. They are parsed from the server only while this is null and then
     * edited in place by adding, removing and the status dialogs, so the edits survive the refetch
     * on every resume until onDestroy clears the list. Each row's MPRI_SEQ is the key that
     * material and manpower rows point to.
     */
    public static JobStatus_Model_list _StatusByID_list;
    /**
     * The master list holds every consumed-material row of the job across all statuses, and it is
     * the list SaveData sends. The current list holds the same row objects, filtered to one
     * status, and it is the list bound to the adapter. Both are static and are cleared in
     * onDestroy.
     */
    public static ConsumingMaterialsModelByID_List Current_ConsumingMaterials_list, Master_ConsumingMaterials_list;
    /**
     * Same split as the materials lists: the master list holds all manpower rows and is sent on
     * save, and the current list holds the rows of the selected status and is shown.
     */
    public static ManpowerModelByID_List Current_Manpower_list, Master_Manpower_list;
    /**
     * Replaced on every GetData response. Its first row supplies the header fields that are shown
     * and sent, and all of its rows become task description items.
     */
    private JobDetailModel_list _JobDetail;
    /**
     * Rebuilt from _JobDetail on every successful GetData, so unlike the other static lists it
     * never keeps local edits.
     */
    public static JobDescription_Model_List _JobDescription_list;
    /**
     * center_loading is one spinner shared by all four requests. Each request shows it when it
     * starts and hides it when it ends, so it disappears as soon as any pending request finishes.
     * parentLeyout holds the whole content and stays invisible until the header has been filled.
     */
    private RelativeLayout center_loading, messageLayout, parentLeyout;
    private ErrorMessageHadler errorHandler;
    private TextView errorMessage;
    private ImageView btn_infoExpand, img_ConsumingMaterialsLayout, img_ManpowerLayout, img_StatusLayout,
            img_JobDescriptionLayout;
    private ExpandableLayout InfoExpandable, expandable_ConsumingMaterialsLayout, expandable_Manpower,
            expandable_Status, expandable_JobDescription;
    private BoomMenuButton circleMenu;
    /**
     * Set to true as soon as SaveData passes its manpower check, before the server has answered.
     */
    public boolean Job_is_Saved = false;
    /**
     * Job key sent with every request. It stays 0 until GetFragment sets it or onCreate reads it
     * back from the arguments.
     */
    private int JobID = 0;
    /**
     * Sequence number of the status row tapped last. It starts at 1, which is the sequence of the
     * default status row added to a job with none. SelectedStatusNumber is stamped on records
     * merged from the add screens, and CurrentStatusNumber drives the list filtering.
     * JobStatusOnClick sets both together, and onDestroy resets only SelectedStatusNumber.
     */
    public int SelectedStatusNumber = 1;
    public int CurrentStatusNumber = 1;
    /**
     * Host callbacks used for navigation. When this is null, the add buttons do nothing and a save
     * response is treated as an error.
     */
    private events event;
    private Bundle savedState = null;
    private View  fragment;

    public Fragment_JobDetail() {
    }

    /**
     * JobID is kept in the arguments and the event is taken from the host activity in onCreate, so
     * a fragment the system re-creates keeps both.
     */
    public static Fragment_JobDetail GetFragment(events event, int jobID) {
        Fragment_JobDetail jobDetailFragment = new Fragment_JobDetail();
        jobDetailFragment.event = event;
        jobDetailFragment.JobID = jobID;
        Bundle args = new Bundle();
        // The key must match the one read back in onCreate.
        args.putInt("JobID", jobID);
        jobDetailFragment.setArguments(args);
        return jobDetailFragment;

    }
@Override
public void onViewCreated(View view, Bundle savedInstanceState)
{
    super.onViewCreated(view, savedInstanceState);
    fragment =  view.findViewById(R.id.container);
}
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When there are no arguments, JobID keeps whatever value it already has.
        if (getArguments() != null)
            JobID = getArguments().getInt("JobID");
        // A host activity that implements events replaces the value set by GetFragment. Any other
        // host leaves that value in place.
        if (getActivity() instanceof events)
            event = (events) getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are looked up once here. The network callbacks fill the data-dependent parts
        // later and rely on rootView and these fields already being set.
        rootView = inflater.inflate(R.layout.fragment_job_detail3, container, false);


        RecyclerView_ConsumingMaterials = rootView.findViewById(R.id.list_ConsumingMaterials);
        RecyclerView_Manpower = rootView.findViewById(R.id.list_Manpower);
        RecyclerView_Status = rootView.findViewById(R.id.list_situation);
        RecyclerView_JobDescription = rootView.findViewById(R.id.list_JobDescription);
        center_loading = rootView.findViewById(R.id.center_loading);

        errorMessage = rootView.findViewById(R.id.txtErrorMessage);
        messageLayout = rootView.findViewById(R.id.messageLayout);

        parentLeyout = rootView.findViewById(R.id.parentLeyout);
        // The content stays hidden until GetData has filled the header, so a load that fails
        // before that point shows only the error message.
        parentLeyout.setVisibility(View.INVISIBLE);
        btn_infoExpand = rootView.findViewById(R.id.btn_expand_infoBox);
        btn_infoExpand.setOnClickListener(this);
        rootView.findViewById(R.id.btn_add_ConsumingMaterials).setOnClickListener(this);
        rootView.findViewById(R.id.btn_add_Manpower).setOnClickListener(this);
        rootView.findViewById(R.id.btn_add_situation).setOnClickListener(this);
        rootView.findViewById(R.id.btn_save).setOnClickListener(this);


        InfoExpandable = rootView.findViewById(R.id.expandable_layout);
        // Errors are shown inside messageLayout through errorMessage. SaveData clears this message
        // with Cancel before each attempt.
        errorHandler = new ErrorMessageHadler(getContext(), messageLayout, errorMessage);
        circleMenu = rootView.findViewById(R.id.BoomMenuButton);
        // Tapping the top bar toggles the info box in the same way as its arrow button.
        rootView.findViewById(R.id.top_layout).setOnClickListener(this);


        // Section header buttons
        View materialsHeader = rootView.findViewById(R.id.custom_expanded_button_ConsumingMaterialsLayout);
        // Each section header is an included layout, so its clickable area and arrow icon are
        // looked up inside that layout, while the expandable body is found from the root view.
        RelativeLayout materialsButton = materialsHeader.findViewById(R.id.ConsumingMaterialsLayout_layout);
        materialsButton.setOnClickListener(this);

        expandable_ConsumingMaterialsLayout =
                rootView.findViewById(R.id.expandable_ConsumingMaterialsLayout);
        img_ConsumingMaterialsLayout = materialsHeader.findViewById(R.id.img_ConsumingMaterialsLayout);

        View manpowerHeader = rootView.findViewById(R.id.custom_expanded_button_Manpower);
        RelativeLayout manpowerButton = manpowerHeader.findViewById(R.id.Manpower_layout);
        manpowerButton.setOnClickListener(this);
        expandable_Manpower =
                rootView.findViewById(R.id.expandable_Manpower);
        img_ManpowerLayout = manpowerHeader.findViewById(R.id.img_Manpower);

        View statusHeader = rootView.findViewById(R.id.custom_expanded_button_situation);
        RelativeLayout statusButton = statusHeader.findViewById(R.id.Status_layout);
        statusButton.setOnClickListener(this);
        expandable_Status =
                rootView.findViewById(R.id.expandable_situation);
        img_StatusLayout = statusHeader.findViewById(R.id.img_StatusLayout);

        View jobDescriptionHeader = rootView.findViewById(R.id.custom_expanded_button_JobDescription);
        RelativeLayout jobDescriptionButton = jobDescriptionHeader.findViewById(R.id.JobDesc_layout);
        jobDescriptionButton.setOnClickListener(this);
        expandable_JobDescription =
                rootView.findViewById(R.id.expandable_JobDescription);
        img_JobDescriptionLayout = jobDescriptionHeader.findViewById(R.id.img_JobDescriptionLayout);

        // The menu needs circleMenu, so this call must come after the lookup above.
        InitializeCircleMenu();

        return rootView;

    }

    /**
     * Adds six ham buttons to the boom menu in display order. Each button has an icon, a colour, a
     * title and a subtitle hint, set in the same font at text size 14. No click handling is
     * attached here.
     */
    private void InitializeCircleMenu() {
        Typeface far_aramco = ResourcesCompat.getFont(getContext(), R.font.far_aramco);
        HamButton.Builder proposal = new HamButton.Builder()
                .normalImageRes(R.drawable.ico0)
                .normalTextRes(R.string.CircleMenu_Proposal)
                .normalColorRes(R.color.menu0)
                .textSize(14)
                .typeface(far_aramco);
        proposal = proposal.subTypeface(far_aramco).subNormalTextRes(R.string.CircleMenu_Proposal_Hints);
        circleMenu.addBuilder(proposal);
        HamButton.Builder effects = new HamButton.Builder()
                .normalImageRes(R.drawable.ico1)
                .normalTextRes(R.string.CircleMenu_Effects)
                .normalColorRes(R.color.menu1)
                .textSize(14)
                .typeface(far_aramco);
        effects = effects.subTypeface(far_aramco).subNormalTextRes(R.string.CircleMenu_Effects_Hints);
        circleMenu.addBuilder(effects);
        HamButton.Builder reasons = new HamButton.Builder()
                .normalImageRes(R.drawable.ico2)
                .normalTextRes(R.string.CircleMenu_Reasons)
                .normalColorRes(R.color.menu2)
                .textSize(14)
                .typeface(far_aramco);
        reasons = reasons.subTypeface(far_aramco).subNormalTextRes(R.string.CircleMenu_Reasons_Hints);
        circleMenu.addBuilder(reasons);
        HamButton.Builder actions = new HamButton.Builder()
                .normalImageRes(R.drawable.ico3)
                .normalTextRes(R.string.CircleMenu_Actions)
                .normalColorRes(R.color.menu3)
                .textSize(14)
                .typeface(far_aramco);
        actions = actions.subTypeface(far_aramco).subNormalTextRes(R.string.CircleMenu_Actions_Hints);
        circleMenu.addBuilder(actions);
        HamButton.Builder program = new HamButton.Builder()
                .normalImageRes(R.drawable.ico4)
                .normalTextRes(R.string.CircleMenu_Program)
                .normalColorRes(R.color.menu4)
                .textSize(14)
                .typeface(far_aramco);
        program = program.subTypeface(far_aramco).subNormalTextRes(R.string.CircleMenu_Program_Hints);
        circleMenu.addBuilder(program);

        HamButton.Builder WorkOrder = new HamButton.Builder()
                .normalImageRes(R.drawable.ico1)
                .normalTextRes(R.string.CircleMenu_Work_Order)
                .normalColorRes(R.color.menu4)
                .textSize(14)
                .typeface(far_aramco);
        WorkOrder = WorkOrder.subTypeface(far_aramco).subNormalTextRes(R.string.CircleMenu_Work_Order_Hints);
        circleMenu.addBuilder(WorkOrder);

    }

    /**
     * Dispatches by view id. The info box and the four section headers all toggle the same way: if
     * expanded, collapse and show the down arrow; otherwise expand and show the up arrow.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_expand_infoBox:
            case R.id.top_layout:
                if (InfoExpandable.isExpanded()) {
                    InfoExpandable.collapse();
                    btn_infoExpand.setImageResource(R.drawable.ico_down);
                } else {
                    InfoExpandable.expand();
                    btn_infoExpand.setImageResource(R.drawable.ico_up);
                }
                break;

            case R.id.btn_save:
                Show_SaveDialog();
                break;
            case R.id.btn_add_ConsumingMaterials:
                // The pending record is cleared before the add screen opens.
                // InitConsumingMaterialsByID_list merges this record when the fragment resumes, so
                // it takes only a record set after this point.
                GlobalInfo.NewRecord_ConsumingMaterials = null;
                if (event != null) {
                    event.Show_ConsumingMaterialsFragment(this);
                }

                break;
            case R.id.btn_add_Manpower:
                // Cleared for the same reason as the materials record, and merged by
                // InitManpowerByID_list on resume.
                GlobalInfo.NewRecord_Manpower = null;
                if (event != null) {
                    event.Show_ManpowerFragment(this);
                }

                break;
            case R.id.btn_add_situation:
                // The search starts at 1, and AddNewSituation moves upward to the first sequence
                // number not yet used.
                AddNewSituation(1);
                break;

            case R.id.ConsumingMaterialsLayout_layout:
                if (expandable_ConsumingMaterialsLayout.isExpanded()) {
                    expandable_ConsumingMaterialsLayout.collapse();
                    img_ConsumingMaterialsLayout.setImageResource(R.drawable.ico_down);
                } else {
                    expandable_ConsumingMaterialsLayout.expand();
                    img_ConsumingMaterialsLayout.setImageResource(R.drawable.ico_up);
                }
                break;
            case R.id.Manpower_layout:
                if (expandable_Manpower.isExpanded()) {
                    expandable_Manpower.collapse();
                    img_ManpowerLayout.setImageResource(R.drawable.ico_down);
                } else {
                    expandable_Manpower.expand();
                    img_ManpowerLayout.setImageResource(R.drawable.ico_up);
                }
                break;

            case R.id.Status_layout:
                if (expandable_Status.isExpanded()) {
                    expandable_Status.collapse();
                    img_StatusLayout.setImageResource(R.drawable.ico_down);
                } else {
                    expandable_Status.expand();
                    img_StatusLayout.setImageResource(R.drawable.ico_up);
                }
                break;

            case R.id.JobDesc_layout:
                if (expandable_JobDescription.isExpanded()) {
                    expandable_JobDescription.collapse();
                    img_JobDescriptionLayout.setImageResource(R.drawable.ico_down);
                } else {
                    expandable_JobDescription.expand();
                    img_JobDescriptionLayout.setImageResource(R.drawable.ico_up);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // GetData runs on every resume, including the return from an add screen, which is how a
        // pending GlobalInfo record reaches the lists. The status, material and manpower masters
        // are parsed only while null, so this reload does not overwrite local edits.
        GetData();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // These lists are static and outlive this instance. Clearing them here lets the next job
        // opened start from the server's data instead of this job's edits.
        Current_ConsumingMaterials_list = null;
        Current_Manpower_list = null;
        Master_ConsumingMaterials_list = null;
        Master_Manpower_list = null;
        _StatusByID_list = null;
        SelectedStatusNumber = 1;

    }

    /**
     * Appends a default status row for this job with the lowest free sequence number at or above
     * SEQ, found by recursion. For example, with existing sequences 1 and 2, AddNewSituation(1)
     * finds 1 taken, calls itself with 2, finds that taken too, and stores the row with MPRI_SEQ
     * 3. It needs _StatusByID_list and Status_adapter, which InitStatusByID_list creates.
     */
    private void AddNewSituation(final int SEQ) {
        JobStatus_Model newJobStatus = new JobStatus_Model();
        newJobStatus.MPRI_IMP_STT = 1;// Workflow completed
        newJobStatus.MPRI_MCH_STT = 1;// Repaired
        newJobStatus.MPRI_MPWR_MPWO_PWO = JobID;
        newJobStatus.MPRI_DES = " ";
        // MPRI_MPWR_SEQ is 1 for every row added here, whatever MPRI_SEQ it gets.
        newJobStatus.MPRI_MPWR_SEQ = 1;
        // Custom Added fields
        newJobStatus.RunStatus__translated = GetRunStatus(1);
        newJobStatus.MachineStatus_translated = GetMachineStatus(1);

        // Use the first sequence number not taken yet
        boolean seqTaken = false;
        for (JobStatus_Model item: _StatusByID_list.data             ) {
            if( item.MPRI_SEQ == SEQ )
            {
                seqTaken = true;
                break;
            }
        }

        if ( seqTaken  )
        {
            AddNewSituation(SEQ + 1);
            return;
        }
        else
        {
            newJobStatus.MPRI_SEQ = SEQ;
            _StatusByID_list.data.add(newJobStatus);
        }

        // The whole list is bound again, and the new row appears at its end.
        Status_adapter.notifyDataSetChanged();

    }

    private void Show_SaveDialog() {
        show_SaveDialog();
    }

    /**
     * Asks for confirmation before sending. The positive button dismisses the dialog and then runs
     * SaveData; the negative button only dismisses it.
     */
    private void show_SaveDialog() {
        CDialogPlus dialog = new CDialogPlus(getContext());
        final DialogPlus _dialog = dialog.ConfirmDialog("برای ارسال اطلاعات مطمئن هستید ؟");
        View btn = dialog.PositiveButton(_dialog);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _dialog.dismiss();
                SaveData();
            }
        });
        btn = dialog.NegativeButton(_dialog);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _dialog.dismiss();
            }
        });

        _dialog.show();
    }

    /**
     * Requests the job detail with the stored login and the job key. On a non-empty body it parses
     * the rows, fills the header, reveals the content and starts the child requests. An empty
     * body, a failed call or an exception while handling the response shows the system error and
     * hides the spinner.
     */
    private void GetData() {
        try {
            center_loading.setVisibility(View.VISIBLE);
            HttpInteerface apiService = CHttpClient.getRetrofitInstance().create(HttpInteerface.class);
            JobDetailRequestModel model = new JobDetailRequestModel();
            model.username = GlobalInfo.LoginData.username;
            model.password = GlobalInfo.LoginData.password;
            model.id = JobID;

            Call<String> call = apiService.GetJobDetail(model);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        // A null body is treated as an error just like an empty one; Retrofit
                        // returns a null body for responses that are not successful.
                        if (response == null || response.body() == null || response.body().length() <= 0) {
                            errorHandler.ShowSystemError();
                            center_loading.setVisibility(View.GONE);
                            return;
                        }

                        String responseStringBody = response.body();
                        Gson gson = new Gson();
                        _JobDetail = gson.fromJson(responseStringBody, JobDetailModel_list.class);
                        // InitializeData reads data.get(0), so a missing or empty data list throws
                        // here. The catch below then shows the system error while the content is
                        // still invisible.
                        InitializeData();
                        center_loading.setVisibility(View.GONE);
                        parentLeyout.setVisibility(View.VISIBLE);
                        // The description list and the three child requests start only after the
                        // header has been shown, so none of them run for a job whose detail failed
                        // to load.
                        InitJobDescription();
                        InitStatusByID_list();
                        InitConsumingMaterialsByID_list();
                        InitManpowerByID_list();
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
            // This catches errors raised while building or enqueueing the call, such as a null
            // GlobalInfo.LoginData. It only hides the spinner and shows no message.
            ex.printStackTrace();
            center_loading.setVisibility(View.GONE);
        }

    }

    /**
     * Turns every job detail row into a description item with title, text, condition, hours and
     * minutes, then binds a new adapter. With no rows, the list is bound empty.
     */
    private void InitJobDescription() {
        _JobDescription_list = new JobDescription_Model_List();
        _JobDescription_list.data = new ArrayList<>();
        if (_JobDetail != null && _JobDetail.data != null && _JobDetail.data.size() > 0) {
            for (JobDetailModel item : _JobDetail.data) {
                JobDescription_Model jdm = new JobDescription_Model();
                jdm.Description = item.MSPI_DES;
                jdm.Title = item.MSPI_NAM;
                jdm.Condition = item.MSPI_CND;
                jdm.Min = item.MSPI_TIM_MIN;
                jdm.Hour = item.MSPI_TIM_HUR;
                _JobDescription_list.data.add(jdm);

            }
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        RecyclerView_JobDescription.setLayoutManager(layoutManager);
        JobDescription_adapter = new Adapter_JobDescription(getContext(), _JobDescription_list, this);
        RecyclerView_JobDescription.setAdapter(JobDescription_adapter);
    }

    /**
     * Fills the header from the first job detail row only. The issue field joins date and time
     * with " - ", and the period joins value and type with two spaces: a value of 3 and a type of
     * Month show as "3  Month".
     */
    private void InitializeData() {
        TextView txt_title, IssueDate, id, status, EquipmentName, EquipmentCode, ProgramCode, Expert, Period,
                ConfirmDate;
        txt_title = rootView.findViewById(R.id.txt_title);
        IssueDate = rootView.findViewById(R.id.txt_IssueDate);
        id = rootView.findViewById(R.id.id);
        status = rootView.findViewById(R.id.status);
        EquipmentName = rootView.findViewById(R.id.EquipmentName);
        EquipmentCode = rootView.findViewById(R.id.EquipmentCode);
        ProgramCode = rootView.findViewById(R.id.ProgramCode);
        Expert = rootView.findViewById(R.id.Expert);
        Period = rootView.findViewById(R.id.Period);
        ConfirmDate = rootView.findViewById(R.id.ConfirmDate);

        txt_title.setText(_JobDetail.data.get(0).TaskName);
        IssueDate.setText(_JobDetail.data.get(0).IssueDate + " - " + _JobDetail.data.get(0).IssueTime);
        id.setText(String.valueOf(_JobDetail.data.get(0).ID));
        status.setText(_JobDetail.data.get(0).Status);
        EquipmentName.setText(_JobDetail.data.get(0).EquipmentName);
        EquipmentCode.setText(_JobDetail.data.get(0).EquipmentCode);
        Expert.setText(_JobDetail.data.get(0).ExpertName);
        Period.setText(_JobDetail.data.get(0).PeriodValue + "  " + _JobDetail.data.get(0).PeriodType);
        ConfirmDate.setText(_JobDetail.data.get(0).ConfirmDate);
        ProgramCode.setText(_JobDetail.data.get(0).ProgramCode);


    }

    /**
     * Fetches the consumed materials of the whole job, keyed by JobID, and rebuilds that section.
     * The response is parsed into the master list only while the master is null, so on later
     * resumes the server's answer is ignored and local additions and removals stay. After that, a
     * pending record from the add screen is merged and the current list is filtered again for the
     * selected status.
     */
    private void InitConsumingMaterialsByID_list() {
        try {
            center_loading.setVisibility(View.VISIBLE);
            HttpInteerface apiService = CHttpClient.getRetrofitInstance().create(HttpInteerface.class);
            ConsumingMaterialsModelByID model = new ConsumingMaterialsModelByID();
            model.UserName = GlobalInfo.LoginData.username;
            model.Password = GlobalInfo.LoginData.password;
            model.MMPU_MPRI_MPWR_MPWO_PWO = JobID;

            Call<String> call = apiService.ConsumingMaterials_ByID(model);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        if (response == null || response.body() == null || response.body().length() <= 0) {
                            errorHandler.ShowSystemError();
                            center_loading.setVisibility(View.GONE);
                            return;
                        }

                        String responseStringBody = response.body();
                        if (Master_ConsumingMaterials_list == null || Master_ConsumingMaterials_list.data == null)
                            Master_ConsumingMaterials_list = new Gson().fromJson(
                                    responseStringBody, ConsumingMaterialsModelByID_List.class);

                        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                                LinearLayoutManager.VERTICAL, false);

                        RecyclerView_ConsumingMaterials.setLayoutManager(layoutManager);

                        // The pending record gets the selected status's sequence before the
                        // duplicate check, so one item can be listed under several statuses. For
                        // example, if item 57 is already under sequence 1, adding 57 while
                        // sequence 2 is selected adds a row, but adding it under sequence 1 does
                        // not.
                        if (GlobalInfo.NewRecord_ConsumingMaterials != null) {
                            GlobalInfo.NewRecord_ConsumingMaterials.MMPU_MPRI_SEQ = SelectedStatusNumber;
                            boolean alreadyInList = false;
                            // The loop does not stop at a match; only the flag matters.
                            for (int i = 0; i < Master_ConsumingMaterials_list.data.size(); i++) {
                                if (Master_ConsumingMaterials_list.data.get(i).MMPU_MITM_IITM_ITM ==
                                        GlobalInfo.NewRecord_ConsumingMaterials.MMPU_MITM_IITM_ITM &&
                                        Master_ConsumingMaterials_list.data.get(i).MMPU_MPRI_SEQ ==
                                                GlobalInfo.NewRecord_ConsumingMaterials.MMPU_MPRI_SEQ) {
                                    // Already in the list
                                    alreadyInList = true;

                                }
                            }
                            if (!alreadyInList) {
                                Master_ConsumingMaterials_list.data.add(
                                        GlobalInfo.NewRecord_ConsumingMaterials);
                            }
                            // Cleared whether or not the record was added, so the next resume does
                            // not merge it again.
                            GlobalInfo.NewRecord_ConsumingMaterials = null;
                        }

                        // The list is filtered before the adapter is built. Later reloads clear
                        // and refill this same list object, so notifyDataSetChanged is enough for
                        // the adapter to follow.
                        ReloadConsumingMaterialsByStatus(SelectedStatusNumber);
                        ConsumingMaterials_adapter = new Adapter_ConsumingMaterials(getContext(),
                                Current_ConsumingMaterials_list, Fragment_JobDetail.this);

                        RecyclerView_ConsumingMaterials.setAdapter(ConsumingMaterials_adapter);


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
     * Same flow as InitConsumingMaterialsByID_list for manpower: parse the master only while it is
     * null, merge the pending GlobalInfo record under the selected status, filter, and bind a new
     * adapter.
     */
    private void InitManpowerByID_list() {
        try {
            center_loading.setVisibility(View.VISIBLE);
            HttpInteerface apiService = CHttpClient.getRetrofitInstance().create(HttpInteerface.class);
            ManpowerModelByID model = new ManpowerModelByID();
            model.UserName = GlobalInfo.LoginData.username;
            model.Password = GlobalInfo.LoginData.password;
            model.Mppu_Mpri_Mpwr_Mpwo_Pwo = JobID;

            Call<String> call = apiService.Manpower_ByID(model);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        if (response == null || response.body() == null || response.body().length() <= 0) {
                            errorHandler.ShowSystemError();
                            center_loading.setVisibility(View.GONE);
                            return;
                        }

                        String responseStringBody = response.body();
                        if (Master_Manpower_list == null || Master_Manpower_list.data == null)
                            Master_Manpower_list = new Gson().fromJson(
                                    responseStringBody, ManpowerModelByID_List.class);

                        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                                LinearLayoutManager.VERTICAL, false);

                        RecyclerView_Manpower.setLayoutManager(layoutManager);
                        if (GlobalInfo.NewRecord_Manpower != null) {
                            // A manpower row counts as a duplicate only when Mppu_Moem_Oem,
                            // Moem_Hemp_Emp and the status sequence all match. Any other record is
                            // appended to the master.
                            GlobalInfo.NewRecord_Manpower.Mppu_Mpri_Seq =
                                    SelectedStatusNumber;
                            boolean alreadyInList = false;
                            for (int i = 0; i < Master_Manpower_list.data.size(); i++) {
                                if (Master_Manpower_list.data.get(i).Mppu_Moem_Oem ==
                                        GlobalInfo.NewRecord_Manpower.Mppu_Moem_Oem &&
                                        Master_Manpower_list.data.get(i).Moem_Hemp_Emp ==
                                                GlobalInfo.NewRecord_Manpower.Moem_Hemp_Emp &&
                                        Master_Manpower_list.data.get(i).Mppu_Mpri_Seq ==
                                                GlobalInfo.NewRecord_Manpower.Mppu_Mpri_Seq) {
                                    // Already in the list
                                    alreadyInList = true;
                                }
                            }
                            if (!alreadyInList) {
                                Master_Manpower_list.data.add(GlobalInfo.NewRecord_Manpower);
                            }
                            // Cleared whether or not the record was added, so it is merged at most
                            // once.
                            GlobalInfo.NewRecord_Manpower = null;
                        }
                        ReloadManpowerByStatus(SelectedStatusNumber);
                        Manpower_adapter = new Adapter_Manpower(getContext(),
                                Current_Manpower_list, Fragment_JobDetail.this);
                        RecyclerView_Manpower.setAdapter(Manpower_adapter);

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
     * Fetches the status rows, parses them only while the static list is empty, refreshes their
     * display texts from the stored codes, and binds a new adapter. If the job has no status rows,
     * one default row with sequence 1 is added, matching the initial SelectedStatusNumber.
     */
    private void InitStatusByID_list() {
        try {
            center_loading.setVisibility(View.VISIBLE);
            HttpInteerface apiService = CHttpClient.getRetrofitInstance().create(HttpInteerface.class);
            JobDetailRequestModel model = new JobDetailRequestModel();
            model.username = GlobalInfo.LoginData.username;
            model.password = GlobalInfo.LoginData.password;
            model.id = JobID;

            Call<String> call = apiService.JobStatus_ByID(model);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        if (response == null || response.body() == null || response.body().length() <= 0) {
                            errorHandler.ShowSystemError();
                            center_loading.setVisibility(View.GONE);
                            return;
                        }
                        String responseStringBody = response.body();
                        if (_StatusByID_list == null || _StatusByID_list.data == null)
                            _StatusByID_list = new Gson().fromJson(
                                    responseStringBody, JobStatus_Model_list.class);

                        if (_StatusByID_list != null && _StatusByID_list.data != null) {
                            // The texts are worked out again on each load from MPRI_MCH_STT and
                            // MPRI_IMP_STT, so they follow codes that were edited on rows kept
                            // from an earlier load.
                            for (int i = 0; i < _StatusByID_list.data.size(); i++) {
                                _StatusByID_list.data.get(i).MachineStatus_translated =
                                        GetMachineStatus(_StatusByID_list.data.get(i).MPRI_MCH_STT);
                                _StatusByID_list.data.get(i).RunStatus__translated =
                                        GetRunStatus(_StatusByID_list.data.get(i).MPRI_IMP_STT);
                            }
                        }

                        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                                LinearLayoutManager.VERTICAL, false);

                        RecyclerView_Status.setLayoutManager(layoutManager);
                        Status_adapter = new Adapter_JobStatus(getContext(),
                                _StatusByID_list, Fragment_JobDetail.this);

                        RecyclerView_Status.setAdapter(Status_adapter);

                        // This runs after the adapter is set, because AddNewSituation notifies
                        // Status_adapter.
                        if ( _StatusByID_list == null || _StatusByID_list.data == null || _StatusByID_list.data.size() == 0)
                            AddNewSituation( 1  );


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
     * Maps a machine status code to its display text. Codes 2 and 3 have their own texts, and
     * every other value, including 1 and unknown codes, gives the Status_Fixed_bug text.
     */
    private String GetMachineStatus(int MPRI_MCH_STT) {
        switch (MPRI_MCH_STT) {
            case 2:
                return getResources().getString(R.string.Status_Fixed_bug_failed);
            case 3:
                return getResources().getString(R.string.Status_Irrelevant);
            default:
                return getResources().getString(R.string.Status_Fixed_bug);
        }
    }

    /**
     * Maps a run status code to its display text. Codes 2, 3 and 4 have their own texts, and every
     * other value, 1 included, gives the Status_Complete2 text.
     */
    private String GetRunStatus(int MPRI_IMP_STT) {
        switch (MPRI_IMP_STT) {
            case 2:
                return getResources().getString(R.string.Status_Incorrect_Complete);
            case 3:
                return getResources().getString(R.string.Status_InComplete);
            case 4:
                return getResources().getString(R.string.Status_Expired);
            default:
                return getResources().getString(R.string.Status_Complete2);
        }

    }

    /**
     * Requires at least one manpower row for the status currently shown, otherwise only the
     * fill-all-fields message appears. Header fields come from the first job detail row. Status
     * rows, materials and manpower of every status come from the in-memory lists.
     */
    private void SaveData() {
        // Clears any message left from an earlier attempt before checking.
        errorHandler.Cancel();
        // Only the filtered list of the selected status is checked. For example, a job whose
        // manpower is all under sequence 2 is refused while sequence 1 is selected.
        if (Current_Manpower_list == null || Current_Manpower_list.data == null ||
                Current_Manpower_list.data.size() == 0) {
            errorHandler.ShowFillAllFieldsMessage();
            return;
        }
        Job_is_Saved = true;
        JobFinalModel model = new JobFinalModel();
        // The header fields are copied from the first job detail row, so _JobDetail must hold at
        // least one row.
        model.ID = _JobDetail.data.get(0).ID;
        model.ConfirmDate = _JobDetail.data.get(0).ConfirmDate;
        model.EquipmentCode = _JobDetail.data.get(0).EquipmentCode;
        model.EquipmentName = _JobDetail.data.get(0).EquipmentName;
        model.IssueDate = _JobDetail.data.get(0).IssueDate;
        model.IssueTime = _JobDetail.data.get(0).IssueTime;
        model.MPWO_MOWN_OWN = _JobDetail.data.get(0).MPWO_MOWN_OWN;
        model.PeriodType = _JobDetail.data.get(0).PeriodType;
        model.PeriodValue = _JobDetail.data.get(0).PeriodValue;
        model.ProgramCode = _JobDetail.data.get(0).ProgramCode;
        model.Status = _JobDetail.data.get(0).Status;
        model.TaskName = _JobDetail.data.get(0).TaskName;


        // The status rows are sent as they are, including the codes set by the run and machine
        // status dialogs.
        model.JobStatus = _StatusByID_list.data;
        model.ConsumingMaterials = Master_ConsumingMaterials_list.data;
        // Materials being sent are renumbered 1..n in list order. These are the master list's
        // rows, so the rows shown change too.
        if (model.ConsumingMaterials != null && model.ConsumingMaterials.size() > 0)

            for (int i = 0; i < model.ConsumingMaterials.size(); i++) {
                model.ConsumingMaterials.get(i).MMPU_SEQ = i + 1;
            }
        // Manpower rows are numbered the same way: three rows get Mppu_Seq 1, 2 and 3 in list
        // order, and the change is made on the master list's own rows.
        model.Manpower = Master_Manpower_list.data;
        if (model.Manpower != null && model.Manpower.size() > 0)
            for (int i = 0; i < model.Manpower.size(); i++) {
                model.Manpower.get(i).Mppu_Seq = i + 1;
            }
        model.UserName = GlobalInfo.LoginData.username;
        model.Password = GlobalInfo.LoginData.password;

        try {
            center_loading.setVisibility(View.VISIBLE);
            HttpInteerface apiService = CHttpClient.getRetrofitInstance().create(HttpInteerface.class);

            Call<String> call = apiService.FinalSaveJob(model);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        // A save counts as successful only with HTTP 200, a body containing the
                        // text Save Completed, and a host to navigate with. Anything else shows
                        // the system error. A null body throws on contains and ends in the same
                        // message through the catch.
                        if (response.code() != 200 || response.body().contains("Save Completed") == false
                                || event == null) {
                            errorHandler.ShowSystemError();
                            center_loading.setVisibility(View.GONE);
                            return;

                        }

                        // On success the spinner is left showing while the host switches to the
                        // job list, with false passed as its argument.
                        event.GoToJobList(false);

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
     * The confirm and choice dialogs in this class use their own listeners, so this DialogEvents
     * callback and the one below have nothing to do.
     */
    @Override
    public void DialogResultYES(int btnID) {

    }

    @Override
    public void DialogResultNO(int btnID) {

    }

    /**
     * The row leaves the filtered list and the master list, so it is neither shown again nor
     * saved. The range-changed call rebinds the shifted rows so their positions stay correct.
     */
    @Override
    public void RemoveFromRecyclerView(DataListType dataListType, int position) {
        if (dataListType == DataListType.ConsumingMaterials) {
            // List.remove(int) returns the removed row, and that same row is then removed from the
            // master, so position refers to the filtered list. For example, with master [A, B, C]
            // and current [A, C], position 1 removes C from both lists, leaving the master as [A,
            // B].
            Master_ConsumingMaterials_list.data.remove(Current_ConsumingMaterials_list.data.remove(position));
            ConsumingMaterials_adapter.notifyItemRemoved(position);
            ConsumingMaterials_adapter.notifyItemRangeChanged(position, Current_ConsumingMaterials_list.data.size());

        } else if (dataListType == DataListType.Manpower) {
            Master_Manpower_list.data.remove(Current_Manpower_list.data.remove(position));
            Manpower_adapter.notifyItemRemoved(position);
            Manpower_adapter.notifyItemRangeChanged(position, Current_Manpower_list.data.size());
        }

    }

    @Override
    public void ConsumingMaterialOnClick(ConsumingMaterialsModel consumingMaterialsModel) {
        // Picking an item closes this screen through the activity's back handling.
        getActivity().onBackPressed();
    }

    @Override
    public void ManpowerOnClick(ManpowerModel manpowerModel) {
        // Handled the same way as a material click: the activity's back handling closes this
        // screen.
        getActivity().onBackPressed();

    }

    /**
     * The row at position becomes the selected status. Its sequence, jobStatus, is stamped onto
     * newly added materials and manpower through SelectedStatusNumber, and the child lists are
     * filtered by it through CurrentStatusNumber.
     */
    @Override
    public void JobStatusOnClick(int position, int jobStatus) {
        try {
            CurrentStatusNumber = jobStatus;
            SelectedStatusNumber = jobStatus;

            // Only attached children are walked; a row bound later takes its look from the adapter.
            for (int i = 0; i < RecyclerView_Status.getChildCount(); i++) {
                RecyclerView.ViewHolder holder = RecyclerView_Status.getChildViewHolder(RecyclerView_Status.getChildAt(i));
                RelativeLayout RL = holder.itemView.findViewById(R.id.top_layout);
                TextView MachineStatus_t = holder.itemView.findViewById(R.id.MachineStatus_t);
                TextView RunStatus_t = holder.itemView.findViewById(R.id.RunStatus_t);
                TextView MachineStatus = holder.itemView.findViewById(R.id.MachineStatus);
                TextView RunStatus = holder.itemView.findViewById(R.id.RunStatus);

                // The row's adapter position is compared, not the child index, because the first
                // attached child need not be at position 0.
                if (holder.getAdapterPosition() != position) {
                    RL.setBackgroundResource(R.drawable.border_without_backcolor);
                    MachineStatus_t.setTextColor(getResources().getColor(R.color.TextColor1));
                    RunStatus_t.setTextColor(getResources().getColor(R.color.TextColor1));
                    MachineStatus.setTextColor(getResources().getColor(R.color.TextColor1));
                    RunStatus.setTextColor(getResources().getColor(R.color.TextColor1));
                } else {
                    RL.setBackgroundResource(R.drawable.selected_job_status_border);
                    MachineStatus_t.setTextColor(Color.BLACK);
                    RunStatus_t.setTextColor(Color.BLACK);
                    MachineStatus.setTextColor(Color.BLACK);
                    RunStatus.setTextColor(Color.BLACK);

                }
            }
            // Refilters manpower and materials so that both sections show only rows of the newly
            // selected status.
            ReloadChildByStatus(CurrentStatusNumber);


        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Before removing a row, the neighbour that will take its place in the list is given the
     * selected look. The next row is used when removing the first one, otherwise the previous row.
     * A neighbour that is not bound on screen takes the selected look from the adapter.
     */
    @Override
    public void RemoveJobStatus(int Position) {
        RecyclerView.ViewHolder neighbour;
        // The status's materials and manpower go with it, so neither the save nor a status added
        // later with the same sequence takes them.
        int removedSeq = _StatusByID_list.data.get(Position).MPRI_SEQ;
        // These loops run from the end, so removing an element does not shift the elements still
        // to be checked.
        if (Master_ConsumingMaterials_list != null && Master_ConsumingMaterials_list.data != null)
            for (int i = Master_ConsumingMaterials_list.data.size() - 1; i >= 0; i--)
                if (Master_ConsumingMaterials_list.data.get(i).MMPU_MPRI_SEQ == removedSeq)
                    Master_ConsumingMaterials_list.data.remove(i);
        if (Master_Manpower_list != null && Master_Manpower_list.data != null)
            for (int i = Master_Manpower_list.data.size() - 1; i >= 0; i--)
                if (Master_Manpower_list.data.get(i).Mppu_Mpri_Seq == removedSeq)
                    Master_Manpower_list.data.remove(i);
        // Removing the last remaining row needs no neighbour styling. With three rows, removing
        // position 0 styles position 1, and removing position 2 also styles position 1.
        if (_StatusByID_list.data.size() == 1 && Position == 0) {
            _StatusByID_list.data.remove(Position);
            Status_adapter.notifyDataSetChanged();
            return;
        } else if (_StatusByID_list.data.size() > 1 && Position == 0) {
            neighbour = RecyclerView_Status.findViewHolderForAdapterPosition(Position + 1);
        } else {
            neighbour = RecyclerView_Status.findViewHolderForAdapterPosition(Position - 1);
        }
        if (neighbour != null) {
            View v = neighbour.itemView;
            RelativeLayout RL = v.findViewById(R.id.top_layout);
            TextView MachineStatus_t = v.findViewById(R.id.MachineStatus_t);
            TextView RunStatus_t = v.findViewById(R.id.RunStatus_t);
            TextView MachineStatus = v.findViewById(R.id.MachineStatus);
            TextView RunStatus = v.findViewById(R.id.RunStatus);

            RL.setBackgroundResource(R.drawable.selected_job_status_border);
            MachineStatus_t.setTextColor(Color.BLACK);
            RunStatus_t.setTextColor(Color.BLACK);
            MachineStatus.setTextColor(Color.BLACK);
            RunStatus.setTextColor(Color.BLACK);
        }

        // The row is removed after styling, because findViewHolderForAdapterPosition above used
        // positions from before the change.
        _StatusByID_list.data.remove(Position);
        Status_adapter.notifyDataSetChanged();

    }

    /**
     * Writes the chosen texts into the row bound at position, then binds the whole list again,
     * which also redraws the row from its updated model. The row must be bound on screen for
     * findViewHolderForAdapterPosition to find it.
     */
    private void SetNewStatusOnView(int position, String _MachineStatus, String _RunStatus ) {
        View v = RecyclerView_Status.findViewHolderForAdapterPosition(position).itemView;
        TextView MachineStatus = v.findViewById(R.id.MachineStatus);
        TextView RunStatus = v.findViewById(R.id.RunStatus);
        if (_MachineStatus != "")
        MachineStatus.setText( _MachineStatus );

        if (_RunStatus != "")
        RunStatus.setText( _RunStatus );

        Status_adapter.notifyDataSetChanged();

    }


    @Override
    public void ShowDialogRunStatus(int _statusSeq, int position) {
        // Offers the four run status texts in a fixed order. Picking one stores its code and text
        // on the status rows with sequence _statusSeq and redraws the row at position. Cancel only
        // dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(
                getContext(),
                R.layout.item_dialog_list);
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
                // The chosen text is turned into a code through GetStatusCodeByeStatusName and is
                // also kept as the row's display text.
                String item = arrayAdapter.getItem(which);
                // Every row whose MPRI_SEQ equals _statusSeq is updated.
                for (JobStatus_Model member : _StatusByID_list.data) {
                    if (member.MPRI_SEQ == _statusSeq) {
                        member.MPRI_IMP_STT = GetStatusCodeByeStatusName(item);
                        member.RunStatus__translated = item;
                    }
                }
                SetNewStatusOnView( position , "" , item );
            }
        });
        builder.show();
    }

    /**
     * Maps a displayed status text to a stored code in two steps: first the text to an
     * intermediate number, then that number to a code from 1 to 4. Texts are compared by content,
     * as a switch on a String does. A text not listed leaves the intermediate at -1, which matches
     * no case, so the result is 1. For example, a text mapped to 4 returns 2, and one mapped to 6
     * returns 3.
     */
    private int GetStatusCodeByeStatusName(String StatusName) {
        int Status = -1;
        switch (StatusName) {
            case "انجام نشد":
                Status = 5;
                break;
            case "اشکال رفع نشد":
                Status = 4;
                break;
            case "کامل انجام شد":
                Status = 0;
                break;
            case "ناقص انجام شد":
                Status = 3;
                break;
            case "رفع اشکال شد":
                Status = 1;
                break;
            case "نامرتبط":
                Status = 6;
                break;
            case "باطل شد":
                Status = 7;
                break;

        }

        switch (Status) {
            case 0: // کامل انجام شد
            case 1: // رفع اشکال شد
                return 1;
            case 3: // ناقص
            case 4: // رفع اشکال نشد
                return 2;
            case 5: // انجام نشد
            case 6: // نا مرتبط
                return 3;
            case 7: // باطل شد
                return 4;
        }
        return 1;

    }

    @Override
    public void ShowDialogMachineStatus(int _statusSeq, int position) {
        // Same flow as ShowDialogRunStatus, but with the three machine status texts, and only the
        // machine status fields of the matching rows change.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(
                getContext(),
                R.layout.item_dialog_list);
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
                String item = arrayAdapter.getItem(which);
                // Every row whose MPRI_SEQ equals _statusSeq gets the chosen machine status. The
                // code comes from the same name-to-code mapping as the run status.
                for (JobStatus_Model member : _StatusByID_list.data) {
                    if (member.MPRI_SEQ == _statusSeq) {
                        member.MPRI_MCH_STT = GetStatusCodeByeStatusName(item);
                        member.MachineStatus_translated = item;
                    }
                }
                SetNewStatusOnView( position  , item  , "" );
            }
        });
        builder.show();
    }

    /**
     * Refilters manpower first and materials second; both keep the rows whose status sequence
     * equals CurrentStatusNumber.
     */
    private void ReloadChildByStatus(int CurrentStatusNumber) {
        ReloadManpowerByStatus(CurrentStatusNumber);
        ReloadConsumingMaterialsByStatus(CurrentStatusNumber);

    }

    /**
     * Refills the current manpower list in place: it is cleared (or created if missing), filled
     * with every master row, then cut down to the rows whose Mppu_Mpri_Seq equals
     * CurrentStatusNumber. For example, master rows with sequences 1, 2 and 1 and a current status
     * of 1 leave the first and third rows. The rows are the master's own objects, not copies.
     */
    private void ReloadManpowerByStatus(final int SelectedStatusNumber) {
        if (Current_Manpower_list != null && Current_Manpower_list.data != null)
            Current_Manpower_list.data.clear();
        else {
            Current_Manpower_list = new ManpowerModelByID_List();
            Current_Manpower_list.data = new ArrayList<>();
        }
        if (Master_Manpower_list != null && Master_Manpower_list.data != null) {
            Current_Manpower_list.data.addAll(Master_Manpower_list.data);
        }
        // The loop reads the master while removing from the current list, so neither list changes
        // while it is being iterated.
        for (ManpowerModelByID item : Master_Manpower_list.data) {
            if (item.Mppu_Mpri_Seq != CurrentStatusNumber) {
                Current_Manpower_list.data.remove(item);
            }
        }
        // The adapter is null on the first load, before InitManpowerByID_list has built it.
        if (Manpower_adapter != null)
            Manpower_adapter.notifyDataSetChanged();
    }

    /**
     * Refills the current materials list in the same way as ReloadManpowerByStatus, keeping the
     * master rows whose MMPU_MPRI_SEQ equals CurrentStatusNumber, in master order.
     */
    private void ReloadConsumingMaterialsByStatus(final int SelectedStatusNumber) {
        if (Current_ConsumingMaterials_list != null && Current_ConsumingMaterials_list.data != null)
            Current_ConsumingMaterials_list.data.clear();
        else {
            Current_ConsumingMaterials_list = new ConsumingMaterialsModelByID_List();
            Current_ConsumingMaterials_list.data = new ArrayList<>();

        }
        if (Master_ConsumingMaterials_list != null && Master_ConsumingMaterials_list.data != null) {
            Current_ConsumingMaterials_list.data.addAll(Master_ConsumingMaterials_list.data);
        }
        for (ConsumingMaterialsModelByID item : Master_ConsumingMaterials_list.data) {
            if (item.MMPU_MPRI_SEQ != CurrentStatusNumber) {
                Current_ConsumingMaterials_list.data.remove(item);
            }
        }
        // The adapter is null on the first load, before InitConsumingMaterialsByID_list has built
        // it.
        if (ConsumingMaterials_adapter != null)
            ConsumingMaterials_adapter.notifyDataSetChanged();
    }

}
