/*
 * Shows one job's details fetched from the server. GetFragment stores the job id in the arguments,
 * and onCreate restores it and takes the host activity as the events callback. onCreateView
 * inflates the layout, wires buttons and builds the menu, keeping the content invisible. Each
 * onResume calls GetData, which posts the login credentials and job id through Retrofit, parses
 * the JSON reply with Gson into data and fills the text views from its first record; any failure
 * shows a system error. The save button opens a confirmation dialog whose YES answer sets
 * Job_is_Saved and navigates back.
 */
package com.solnetec;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.nightonke.boommenu.BoomButtons.HamButton;
import com.nightonke.boommenu.BoomMenuButton;
import com.solnetec.Adapters.Adapter_ConsumingMaterials;
import com.solnetec.Adapters.Adapter_Manpower;
import com.solnetec.Models.ConsumingMaterialsModel;
import com.solnetec.Models.JobDetailModel_list;
import com.solnetec.Models.JobDetailRequestModel;
import com.solnetec.Models.ManpowerModel;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements DialogEvents so the confirmation dialog reports its answer straight to this fragment.
 */
public class fragment_job_detail extends Fragment implements View.OnClickListener,DialogEvents
{
    /**
     * rootView is the inflated layout that InitializeData searches for its text views.
     */
    private View fragment,rootView;
    RecyclerView list_ConsumingMaterials,list_Manpower;
    List<ConsumingMaterialsModel> ConsumingMaterialsModel_data;
    List<ManpowerModel> ManpowerModel_data;
    Adapter_Manpower Manpower_adapter;
    Adapter_ConsumingMaterials ConsumingMaterials_adapter;
    private AVLoadingIndicatorView center_loading;
    private TextView errorMessage;
    private RelativeLayout messageLayout,parentLeyout;
    private ErrorMessageHadler errorHandler;
    ImageView btn_expand;
    /**
     * Parsed server reply, replaced on each successful load.
     */
    private JobDetailModel_list data;
    BoomMenuButton circleMenu;
    /**
     * Set true only in DialogResultYES, just before navigating back.
     */
    public boolean Job_is_Saved=false;
    private AlertDialog CancelTimer_dialog;
    ExpandableLayout expandable_layout;
    /**
     * Set by GetFragment, then replaced in onCreate when the activity implements events; after a
     * system recreation it stays null if the activity does not.
     */
    private events event;
    /**
     * Stays 0 when the fragment has no arguments.
     */
    private int JobID=0;

    /**
     * JobID is also kept in the arguments and event is taken from the host activity in onCreate,
     * so a fragment the system recreates keeps both.
     */
    public static fragment_job_detail GetFragment(events event,int JobID)
    {
        fragment_job_detail fragment_j = new fragment_job_detail();
        fragment_j.event = event;
        fragment_j.JobID = JobID;
        Bundle args = new Bundle();
        args.putInt("JobID", JobID);
        fragment_j.setArguments(args);
        return fragment_j;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fragment = view.findViewById(R.id.container);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the id on every creation restores it after the system recreates the fragment
        // with the default constructor.
        if (getArguments() != null)
            JobID = getArguments().getInt("JobID");
        // An activity that does not implement events leaves the value GetFragment set.
        if (getActivity() instanceof events)
            event = (events) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_job_detail2, container, false);

        list_ConsumingMaterials = rootView.findViewById(R.id.list_ConsumingMaterials);
        list_Manpower = rootView.findViewById(R.id.list_Manpower);
        center_loading= rootView.findViewById(R.id.center_loading);
        errorMessage= rootView.findViewById(R.id.txtErrorMessage);
        messageLayout= rootView.findViewById(R.id.messageLayout);
        parentLeyout=rootView.findViewById(R.id.parentLeyout);
        // INVISIBLE keeps the layout's space while loading; only a successful response in GetData
        // makes it visible.
        parentLeyout.setVisibility(View.INVISIBLE);
        btn_expand=rootView.findViewById(R.id.btn_expand_infoBox);
        // Clicks on these views go to onClick, which picks the action by view id.
        btn_expand.setOnClickListener(this);
        rootView.findViewById(R.id.btn_add_ConsumingMaterials).setOnClickListener(this);
        rootView.findViewById(R.id.btn_add_Manpower).setOnClickListener(this);
        rootView.findViewById(R.id.btn_save).setOnClickListener(this);
        expandable_layout = rootView.findViewById(R.id.expandable_layout);

        // Shared by every failure path of GetData to show the system error in messageLayout.
        errorHandler = new ErrorMessageHadler(getContext(),messageLayout,errorMessage);
        circleMenu=rootView.findViewById(R.id.BoomMenuButton);
        // Must run after circleMenu is looked up, since it adds the entries to that view.
        InitializeCircleMenu();

        return rootView;
    }

    private void InitializeCircleMenu()
    {
        // Five entries are added, one per builder, in the order ico0 to ico4; each uses the Hints
        // string as its subtext.
        HamButton.Builder builder = new HamButton.Builder()
                .normalImageRes(R.drawable.ico0)
                .normalTextRes(R.string.Complaints)
                .normalColorRes(R.color.menu0)
                .subNormalTextRes(R.string.Hints);
        circleMenu.addBuilder(builder);

         builder = new HamButton.Builder()
                .normalImageRes(R.drawable.ico1)
                .normalTextRes(R.string.Report)
                .normalColorRes(R.color.menu1)
                .subNormalTextRes(R.string.Hints);
        circleMenu.addBuilder(builder);

         builder = new HamButton.Builder()
                .normalImageRes(R.drawable.ico2)
                .normalTextRes(R.string.Tools)
                .normalColorRes(R.color.menu2)
                .subNormalTextRes(R.string.Hints);
        circleMenu.addBuilder(builder);

         builder = new HamButton.Builder()
                .normalImageRes(R.drawable.ico3)
                .normalTextRes(R.string.Error)
                .normalColorRes(R.color.menu3)
                .subNormalTextRes(R.string.Hints);
        circleMenu.addBuilder(builder);

         builder = new HamButton.Builder()
                .normalImageRes(R.drawable.ico4)
                .normalTextRes(R.string.Offers)
                .normalColorRes(R.color.menu4)
                .subNormalTextRes(R.string.Hints);
        circleMenu.addBuilder(builder);
    }

    /**
     * Tracks the info box state so each tap flips it; it starts collapsed with the down arrow.
     */
    private boolean topLayerExpanded = false;

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btn_expand_infoBox:
                // First tap expands and shows the up arrow, the second collapses and restores the
                // down arrow.
                if(!topLayerExpanded)
                {
                    topLayerExpanded=true;
                    expandable_layout.expand();
                    btn_expand.setImageResource(R.drawable.ico_up);
                }
                else
                {
                    topLayerExpanded=false;
                    expandable_layout.collapse();
                    btn_expand.setImageResource(R.drawable.ico_down);
                }
                break;

            case R.id.btn_save:
                Show_SaveDialog();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back from another screen sends a new request and
        // refreshes the details.
        GetData();
    }

    private void Show_SaveDialog()
    {
        // Dialog id 1 is returned to DialogResultYES or DialogResultNO on this fragment.
        CDialog dialog = new CDialog(1,getContext(),this, R.string.Warning,R.string.SaveConfirm,R.string.YES,R.string.NO,R.drawable.warning3);
        dialog.Show();
    }

    private void GetData()
    {
        try
        {
            // The spinner is shown before the request and each callback path hides it again.
            center_loading.setVisibility(View.VISIBLE);
            HttpInteerface httpInteerface = CHttpClient.getRetrofitInstance().create(HttpInteerface.class);
            JobDetailRequestModel jobDetailRequestModel = new JobDetailRequestModel();
            // Credentials come from GlobalInfo.LoginData and travel in the request body together
            // with the job id.
            jobDetailRequestModel.username= GlobalInfo.LoginData.username;
            jobDetailRequestModel.password= GlobalInfo.LoginData.password;
            jobDetailRequestModel.id=JobID;
            Call<String> call = httpInteerface.GetJobDetail(jobDetailRequestModel);
            // enqueue runs the call asynchronously; Retrofit on Android delivers these callbacks
            // on the main thread, so they can touch views.
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try
                    {
                        // A missing or empty body is treated as a failure, the same as a network
                        // error.
                        if(response!=null && response.body()!=null && response.body().length()>0) {
                            Gson gson = new Gson();
                            // Malformed JSON makes Gson throw, which the catch below turns into a
                            // system error.
                            data = gson.fromJson(response.body(), JobDetailModel_list.class);
                            // Filling runs before the layout is shown, so if data.data is empty
                            // the get(0) call throws, the error is shown and the content stays
                            // invisible.
                            InitializeData();
                            center_loading.setVisibility(View.GONE);
                            parentLeyout.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            errorHandler.ShowSystemError();
                            center_loading.setVisibility(View.GONE);
                        }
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

        } catch (Exception ex)
        {
            ex.printStackTrace();
            center_loading.setVisibility(View.GONE);
        }
    }

    private void InitializeData()
    {
        // Views are looked up in rootView on each call rather than cached in fields.
        TextView title = rootView.findViewById(R.id.txt_title);
        TextView IssueDate = rootView.findViewById(R.id.txt_IssueDate);
        TextView id = rootView.findViewById(R.id.id);
        TextView status = rootView.findViewById(R.id.status);
        TextView EquipmentName = rootView.findViewById(R.id.EquipmentName);
        TextView EquipmentCode =rootView.findViewById(R.id.EquipmentCode);
        TextView ProgramCode = rootView.findViewById(R.id.ProgramCode);
        TextView Expert = rootView.findViewById(R.id.Expert);
        TextView Period = rootView.findViewById(R.id.Period);
        TextView ConfirmDate = rootView.findViewById(R.id.ConfirmDate);

        // Every field comes from the first record of data.data; any further records are ignored.
        title.setText(data.data.get(0).TaskName);
        // IssueDate and IssueTime are joined with " - " into one line.
        IssueDate.setText(data.data.get(0).IssueDate + " - " + data.data.get(0).IssueTime);
        // String.valueOf is needed because setText with an int would treat the id as a string
        // resource id.
        id.setText(String.valueOf(data.data.get(0).ID));
        status.setText(data.data.get(0).Status);
        EquipmentName.setText(data.data.get(0).EquipmentName);
        EquipmentCode.setText(data.data.get(0).EquipmentCode);
        Expert.setText(data.data.get(0).ExpertName);
        // Value and type are separated by two spaces, so PeriodValue 3 and PeriodType "Week" show
        // "3  Week".
        Period.setText(data.data.get(0).PeriodValue + "  " + data.data.get(0).PeriodType);
        ConfirmDate.setText(data.data.get(0).ConfirmDate);
        ProgramCode.setText(data.data.get(0).ProgramCode);
    }

    @Override
    public void DialogResultYES(int dialog_id) {
        Job_is_Saved= true;
        // Hands navigation to the activity's back handling after marking the job as saved.
        getActivity().onBackPressed();
    }

    @Override
    public void DialogResultNO(int dialog_id) {

    }
}
