/*
 * Runs the offline jobs screen: a job list is the root fragment in one container, and job detail,
 * specifications, consuming-materials and manpower screens are swapped in on the back stack. Each
 * Show_Offline_* method sets which toolbar icons are visible and then commits a fragment replace.
 * Back first closes an open search, then pops the stack, and on the job list asks before
 * finishing. The toolbar search forwards query text to whichever fragment is visible. A
 * multi-select toggle keeps its state in GlobalInfo and tells the job list fragment. A one-time
 * update-notes dialog is driven by a flag in private SharedPreferences.
 */
package com.solnetec;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.orhanobut.dialogplus.DialogPlus;
import com.solnetec.Adapters.Adapter_Update_Description;
import com.solnetec.Fragments.Fragment_JobsList;
import com.solnetec.Fragments.Fragment_Offline_ConsumingMaterials;
import com.solnetec.Fragments.Fragment_Offline_JobDetail;
import com.solnetec.Fragments.Fragment_Offline_JobList;
import com.solnetec.Fragments.Fragment_Offline_JobSpecifications;
import com.solnetec.Fragments.Fragment_Offline_Manpower;

import java.util.List;

public class Activity_Offline extends AppCompatActivity implements events, DialogEvents, View.OnClickListener {

    private FrameLayout container;
    /**
     * Reused by every navigation method; each one begins a new transaction and commits it before
     * returning.
     */
    private FragmentTransaction transaction;
    private MaterialSearchView searchView;
    private View toolbar;
    private ImageView btnSearch, btnBack;
    private ImageView selected_job_img;
    /**
     * Kept so the multi-select toggle and Disable_Multi_Select can reach the job list even when
     * another fragment is showing; null until Show_Offline_JobList runs.
     */
    private Fragment_Offline_JobList _Fragment_JobsList;
    /**
     * The one preferences file read by ShowUpdateDescription and written by
     * DisableUpdateDiscription.
     */
    private static final String PREFS_NAME = "sppm";

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content; calling this later
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.activity_offline_joblist);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.BLACK);
        }

        // The order matters: init_Toolbar must bind selected_job_img, btnBack and btnSearch before
        // Show_Offline_JobList sets their visibility. If it runs too early, a NullPointerException
        // is thrown and the catch there drops it, so the list never appears.
        Getpermissions();
        init_app();
        init_Toolbar();
        Show_Offline_JobList();
        // Runs last, so the dialog opens over the already committed job list.
        ShowUpdateDescription();

    }

    private void ShowUpdateDescription() {
        try {
            SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
            // Defaults to false, so the dialog appears only after something else has written true
            // under this key.
            boolean ShowUpdateDescription = settings.getBoolean("ShowUpdateDescription", false);

            // Needs the flag set and a non-empty text; a null or empty update_description shows
            // nothing and leaves the flag as it is.
            if (ShowUpdateDescription && GlobalInfo.Config.update_description != null && GlobalInfo.Config.update_description.length() > 0) {
                final Dialog dialog = new Dialog(this);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_update_description);

                Button btn_back = dialog.findViewById(R.id.btn_back);
                RecyclerView list = dialog.findViewById(R.id.list);
                // Each "&"-separated part becomes one row; "fix A&fix B&fix C" gives three rows. A
                // text with no "&" gives a single row.
                String[] _list = GlobalInfo.Config.update_description.split("&");
                Adapter_Update_Description _adapter = new Adapter_Update_Description(this, _list);
                list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                list.setAdapter(_adapter);

                // Dismissing by any route, including the Back key or a tap outside, clears the
                // flag, so the notes are shown once per time the flag is set.
                dialog.setOnDismissListener(new Dialog.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        DisableUpdateDiscription();
                    }
                });

                btn_back.setOnClickListener(v -> {
                    // Clears the flag before dismissing; the dismiss listener then clears it a
                    // second time, which has no extra effect.
                    DisableUpdateDiscription();
                    dialog.dismiss();
                });

                dialog.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void DisableUpdateDiscription() {
        try {
            SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("ShowUpdateDescription", false);
            // commit() writes to disk synchronously and returns only after the write, unlike
            // apply().
            editor.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // <editor-fold defaultstate="collapsed" desc="JobList">
    private void Show_Offline_JobList() {
        try {
            // Root screen state: the multi-select and search icons are shown and Back is hidden,
            // which undoes init_Toolbar showing it.
            selected_job_img.setVisibility(View.VISIBLE);
            btnBack.setVisibility(View.GONE);
            btnSearch.setVisibility(View.VISIBLE);

            _Fragment_JobsList = Fragment_Offline_JobList.GetFragment(this, true);

            transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.enter, R.anim.exit);
            // Replaced without addToBackStack, so the job list is the stack's base and the back
            // stack count is zero while it shows.
            transaction.replace(R.id.container, _Fragment_JobsList);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Back">
    public void onBackPressed() {
        try {
            // An open search takes the first Back press and nothing else happens on that press.
            if (searchView.isSearchOpen()) {
                searchView.closeSearch();
                return;
            }

            Fragment currentFragment = getVisibleFragment();
            // The count is read before popping: at 1, this press removes the last entry and
            // returns to the job list, so its icons are shown again ahead of time.
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                selected_job_img.setVisibility(View.VISIBLE);
                btnSearch.setVisibility(View.VISIBLE);
            }

            // If no fragment is visible, getVisibleFragment returns null, the test fails, and the
            // stack is popped.
            if (currentFragment instanceof Fragment_Offline_JobList) {
                ShowExitDialog();
            } else {
                getSupportFragmentManager().popBackStackImmediate();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void ShowExitDialog() {

        CDialogPlus _CDialogPlus = new CDialogPlus(this);
        // Builds a confirmation dialog with a fixed message; the positive button finishes the
        // activity and the negative one only closes the dialog.
        final DialogPlus _dialog = _CDialogPlus.CloseDialog("برای خروج ار برنامه مطمئن هستید ؟");
        _CDialogPlus.PositiveButton(_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _dialog.dismiss();
                Activity_Offline.this.finish();
            }
        });
        _CDialogPlus.NegativeButton(_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _dialog.dismiss();
            }
        });

        _dialog.show();
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Permission">
    private void Getpermissions() {
        // Runtime checks exist only from API 23. Each permission still denied is requested in its
        // own call with its own request code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, "com.android.alarm.permission.SET_ALARM")
                    == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{"com.android.alarm.permission.SET_ALARM"},
                        1508);
            }

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET)
                    == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.INTERNET},
                        1510);
            }

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1511);
            }

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE)
                    == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_NETWORK_STATE},
                        1514);
            }

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_WIFI_STATE)
                    == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_WIFI_STATE},
                        1515);
            }


            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        1516);
            }

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.VIBRATE)
                    == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.VIBRATE},
                        1519);
            }

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.REQUEST_INSTALL_PACKAGES)
                    == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES},
                        1520);
            }
        }
    }
    // </editor-fold>

    @Override
    protected void onResume() {
        super.onResume();
    }

    // <editor-fold defaultstate="collapsed" desc="Init">
    private void init_app() {
        container = findViewById(R.id.container);
    }

    private void init_Toolbar() {
        toolbar = findViewById(R.id.i_toolbar);
        searchView = findViewById(R.id.search_view);
        btnSearch = findViewById(R.id.btnsearch);
        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);
        // Set visible here but hidden again by Show_Offline_JobList, which runs right after in
        // onCreate.
        btnBack.setVisibility(View.VISIBLE);
        selected_job_img = findViewById(R.id.selected_job_img);
        selected_job_img.setVisibility(View.VISIBLE);

        InitSeachView();
        btnSearch.setOnClickListener(this);
        selected_job_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the shared multi-select mode and swaps the icon. Both branches empty
                // GlobalInfo.SelectedJob_List, so entering or leaving the mode always starts with
                // no jobs selected.
                if (GlobalInfo.SelectedJob_IsActive) {
                    GlobalInfo.SelectedJob_IsActive = false;
                    selected_job_img.setImageResource(R.drawable.selected_ico);
                    GlobalInfo.SelectedJob_List.clear();
                    if (_Fragment_JobsList != null) {
                        // Sent only if the job list was created; the toggle can be tapped before
                        // Show_Offline_JobList sets the field.
                        _Fragment_JobsList._MultiSelectEvents.MultiSelectStatus(false);
                    }
                } else {
                    GlobalInfo.SelectedJob_IsActive = true;
                    selected_job_img.setImageResource(R.drawable.selected_ico2);
                    GlobalInfo.SelectedJob_List.clear();
                    if (_Fragment_JobsList != null) {
                        _Fragment_JobsList._MultiSelectEvents.MultiSelectStatus(true);
                    }
                }
            }
        });
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Init Seachview">
    private void InitSeachView() {
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Fragment currentFragment = getVisibleFragment();
                // Submit filters only when the visible fragment is a Fragment_JobsList; with any
                // other fragment the query is dropped, and true is still returned.
                if (currentFragment instanceof Fragment_JobsList) {
                    Fragment_JobsList fm = (Fragment_JobsList) currentFragment;
                    fm.GetDataWithFilter(query);
                }

                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Fragment currentFragment = getVisibleFragment();
                // Every change of text is pushed straight into the offline job list, so it filters
                // as the user types with no submit needed.
                if (currentFragment instanceof Fragment_Offline_JobList) {
                    Fragment_Offline_JobList fm = (Fragment_Offline_JobList) currentFragment;
                    fm.setSeachValue(newText);
                }

                return false;
            }

        });

        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {

            @Override
            public void onSearchViewShown() {
                Fragment currentFragment = getVisibleFragment();
                if (currentFragment instanceof Fragment_Offline_JobList) {
                    Fragment_Offline_JobList fm = (Fragment_Offline_JobList) currentFragment;
                    // Opening the search resets the list's search value to empty before any text
                    // is typed.
                    fm.setSeachValue("");
                }
            }

            @Override
            public void onSearchViewClosed() {
                Fragment currentFragment = getVisibleFragment();
                if (currentFragment instanceof Fragment_Offline_JobList) {
                    Fragment_Offline_JobList fm = (Fragment_Offline_JobList) currentFragment;
                    // Closing the search, whether by Back or the toolbar button, lets the offline
                    // list drop its search state.
                    fm.CancelSearch();
                }

            }
        });
    }

    private void ShowSearchDialog() {
        // The search icon toggles: a second tap closes the open search.
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else {
            searchView.showSearch();
        }
    }
    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="Called by event">
    public void Show_Offline_JobDetail(int JobID) {
        try {
            // Both icons are hidden on the detail screen; onBackPressed shows them again only when
            // the pop returns to the root.
            selected_job_img.setVisibility(View.GONE);
            btnSearch.setVisibility(View.GONE);

            Fragment_Offline_JobDetail _fragment = Fragment_Offline_JobDetail.GetFragment(this, JobID);
            // The static lists on Fragment_Offline_JobDetail and the pending GlobalInfo records
            // are shared state. They are nulled after the fragment is created and before it is
            // committed, so no data from a job opened earlier remains.
            Fragment_Offline_JobDetail.Current_ConsumingMaterials_list = null;
            Fragment_Offline_JobDetail.Current_Manpower_list = null;

            Fragment_Offline_JobDetail.Master_ConsumingMaterials_list = null;
            Fragment_Offline_JobDetail.Master_Manpower_list = null;
            Fragment_Offline_JobDetail._StatusByID_list = null;
            GlobalInfo.NewRecord_Manpower = null;
            GlobalInfo.NewRecord_ConsumingMaterials = null;

            // Added to the back stack above the specifications screen, so Back returns to it and a
            // save pops both back to the job list.
            transaction = getSupportFragmentManager().beginTransaction();
            // The four animations cover enter, exit, pop-enter and pop-exit, so popping back
            // slides the other way.
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
            transaction.replace(R.id.container, _fragment);
            transaction.addToBackStack("Offline_JobDetail");
            transaction.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void Show_Offline_JobSpecifications(int JobID) {
        try {
            selected_job_img.setVisibility(View.GONE);
            // The search is closed before its button is hidden; otherwise the search view would
            // stay open with no button to close it.
            if (searchView.isSearchOpen()) {
                searchView.closeSearch();
            }
            btnSearch.setVisibility(View.GONE);

            Fragment_Offline_JobSpecifications _fragment = Fragment_Offline_JobSpecifications.GetFragment(this, JobID);
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
            transaction.replace(R.id.container, _fragment);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // The entry name lets a caller pop back to this point by name; Back alone pops one
            // entry at a time.
            transaction.addToBackStack("Offline_JobSpecifications");
            transaction.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void Show_OfflineConsumingMaterialsFragment(ListEvents _listEvents) {
        try {
            // Unlike the other screens, the toolbar itself is made visible here, along with Back.
            toolbar.setVisibility(View.VISIBLE);
            btnBack.setVisibility(View.VISIBLE);
            btnSearch.setVisibility(View.GONE);


            // The caller's ListEvents is handed straight to the fragment; the activity keeps no
            // reference to it.
            Fragment_Offline_ConsumingMaterials _fragment = Fragment_Offline_ConsumingMaterials.GetFragment(_listEvents);
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
            transaction.replace(R.id.container, _fragment);
            transaction.addToBackStack("Fragment_Offline_ConsumingMaterials");
            transaction.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void Show_OfflineManpowerFragment(ListEvents _listEvents) {
        try {
            toolbar.setVisibility(View.VISIBLE);
            btnBack.setVisibility(View.VISIBLE);
            btnSearch.setVisibility(View.GONE);

            // The same flow as the consuming-materials screen, with the caller's ListEvents passed
            // to the manpower fragment.
            Fragment_Offline_Manpower _fragment = Fragment_Offline_Manpower.GetFragment(_listEvents);
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
            transaction.replace(R.id.container, _fragment);
            transaction.addToBackStack("Fragment_Offline_Manpower");
            transaction.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The same steps as turning multi-select off with the toolbar icon, for callers that end the
     * mode from outside; the selection list is emptied as well.
     */
    public void Disable_Multi_Select() {
        GlobalInfo.SelectedJob_IsActive = false;
        selected_job_img.setImageResource(R.drawable.selected_ico);
        GlobalInfo.SelectedJob_List.clear();
        if (_Fragment_JobsList != null) {
            _Fragment_JobsList._MultiSelectEvents.MultiSelectStatus(false);
        }
    }
    // </editor-fold>

    public Fragment getVisibleFragment() {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // Returns the first visible fragment in the manager's list order. It returns null when
            // none is visible or when an exception is caught, so callers must use instanceof
            // checks, which are false for null.
            List<Fragment> fragments = fragmentManager.getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment != null && fragment.isVisible())
                        return fragment;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                // The toolbar back icon runs the same logic as the system Back key, including the
                // search and exit-dialog cases.
                onBackPressed();
                break;
            case R.id.btnsearch:
                ShowSearchDialog();
                break;
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Dialog Box Result">
    @Override
    public void DialogResultYES(int DialogResult) {
        // Result code 2 finishes the activity. Any other code pops one back stack entry; with code
        // 5, for example, one screen is closed and the activity stays open.
        switch (DialogResult) {
            case 2:
                Activity_Offline.this.finish();
                return;
        }
        getSupportFragmentManager().popBackStackImmediate();

    }
    // </editor-fold>

    @Override
    public void DialogResultNO(int DialogResult) {

    }

    /**
     * These events callbacks have empty bodies in this activity; its own navigation runs through
     * the Show_Offline_* methods and Back handling above.
     */
    @Override
    public void Show_JobList() {

    }

    @Override
    public void Show_JobDetail(int JobID) {

    }

    @Override
    public void Show_JobSpecifications(int JobID) {

    }

    @Override
    public void Show_ConsumingMaterialsFragment(ListEvents _listEvents) {

    }

    @Override
    public void Show_ManpowerFragment(ListEvents _listEvents) {

    }

    @Override
    public void GoToJobList(boolean IsJobCancelled) {

    }

    @Override
    public void HideToolbarButton() {

    }

    @Override
    public void ShowToolbarButton() {

    }

    /**
     * Empty as well, so a change in the background sync state changes nothing on this screen.
     */
    @Override
    public void ChangeServiceBackgroundStatus(boolean IsSync) {

    }

}
