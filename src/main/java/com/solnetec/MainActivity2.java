/*
 * Runs the main screen after login. It builds the drawer, the toolbar and the search view, fills
 * the drawer header from the profile held in GlobalInfo, and shows the job list in the container.
 * Fragments call back through the events interface to swap screens into the same container, and
 * each sub-screen is pushed on the back stack with the toolbar buttons set for it. onBackPressed
 * and SetHomeToolbar restore the list's toolbar when it comes back into view. State is shared
 * through GlobalInfo statics: profile, login data, multi-select list and update flags. A newer
 * configured version leads through CDialog and DialogResultYES to an AsyncTask that downloads the
 * package, checks its signatures and opens the installer. A handler polls for messages until
 * onDestroy removes its callback.
 */
package com.solnetec;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.orhanobut.dialogplus.DialogPlus;
import com.solnetec.Fragments.Fragment_ConsumingMaterials;
import com.solnetec.Fragments.Fragment_JobDetail;
import com.solnetec.Fragments.Fragment_JobSpecifications;
import com.solnetec.Fragments.Fragment_JobsList;
import com.solnetec.Fragments.Fragment_Manpower;
import com.solnetec.Fragments.Fragment_MonthlyPerformance;
import com.solnetec.Fragments.Fragment_Offline_ConsumingMaterials;
import com.solnetec.Fragments.Fragment_Offline_Manpower;
import com.solnetec.Fragments.Fragment_PersonalInformation;
import com.solnetec.Fragments.Fragment_Settings;
import com.solnetec.Models.MessageModel_List;
import com.solnetec.Models.ProfileModel_List;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragments drive navigation through the events methods, CDialog reports its buttons through
 * DialogEvents, and the back and search toolbar icons share the single onClick below.
 */
public class MainActivity2 extends AppCompatActivity implements events, DialogEvents, View.OnClickListener {

    /**
     * Toggles multi-select on the job list; it stays hidden until a job list is shown and is
     * hidden again on detail and drawer screens.
     */
    private ImageView selected_job_img;
    private MaterialSearchView searchView;
    private View toolbar;
    private FrameLayout container;
    /**
     * Reused by every navigation method; it only ever holds the most recently built transaction,
     * which is committed right after being filled.
     */
    private FragmentTransaction transaction;
    private TextView ProfileName, ProfileID;
    private ImageView ProfilePhoto;


    /**
     * Found in init_app and used by the drawer item handlers and onBackPressed, so init_app must
     * run before either can fire.
     */
    private DrawerLayout mDrawer;

    //dialog
    CDialog dialog;

    /**
     * Runs the message polling on the thread that created it, the main thread in onCreate;
     * onDestroy removes the pending runnable through this same handler.
     */
    private Handler handler;
    private Runnable runnable;

    /**
     * Holds whichever progress dialog is current: DialogResultYES creates one and onPreExecute
     * replaces it, and onDestroy cancels the one held here.
     */
    private ProgressDialog pDialog;

    /**
     * Set each time the list is shown as a root screen; the multi-select toggles notify this
     * instance when it is not null.
     */
    private Fragment_JobsList _Fragment_JobsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before setContentView, since window features
        // cannot be requested after content is added.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Forces the light theme for the app regardless of the system night setting.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main2);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.BLACK);
        }
        // Permission prompts are issued before any network call below, but nothing here waits for
        // their answers.
        Getpermissions();


        // The init calls find the views that SetProfileInfo, Show_JobList and the toolbar methods
        // use. Calling those methods earlier would dereference null fields.
        init_app();

        initNavigationMenu();
        init_Toolbar();

        SetProfileInfo();
        // GetUserJobInfo uppercases GlobalInfo.LoginData.username synchronously before GetMeesages
        // posts its first request, so the polling sends the uppercased name.
        GetUserJobInfo();
        GetMeesages();
        // The job list is committed first, so the update dialog from CheckUpdate appears over it.
        Show_JobList();
        CheckUpdate();
    }

    /**
     * A config version above CurrentVersion asks to update: a forced one (8082) has only the yes
     * button; the other (8081) is not asked again in this run once it was declined (CancelUpdate).
     */
    private void CheckUpdate() {
        try {
            // For example, a configured last_version of 25 against a CurrentVersion of 24 opens a
            // dialog, while 24 against 24 does nothing.
            if (GlobalInfo.Config.last_version > GlobalInfo.CurrentVersion) {
                String message = "نسخه " + String.valueOf(GlobalInfo.Config.last_version);
                if (GlobalInfo.Config.is_force != 0) {
                    dialog = new CDialog(8082, this, this, R.string.Warning, message, R.string.YES, R.drawable.warning3, false);
                } else if (!GlobalInfo.CancelUpdate) {
                    dialog = new CDialog(8081, this, this, R.string.Warning, message, R.string.YES, R.string.NO, R.drawable.warning3);
                    dialog.CheckCancelUpdateFlag = true;
                }
            }
        } catch (Exception ex) {
            // Any exception here, such as a missing Config, is only printed and no update dialog
            // appears.
            ex.printStackTrace();
        }
    }


    /**
     * From API 23, dangerous permissions must be granted at run time. Each permission that reports
     * denied gets its own request call and request code; below API 23 nothing is requested.
     */
    private void Getpermissions() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

            if (ContextCompat.checkSelfPermission(MainActivity2.this, Manifest.permission.SET_ALARM) == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(MainActivity2.this, new String[]{Manifest.permission.SET_ALARM}, 1508);
            }
            if (ContextCompat.checkSelfPermission(MainActivity2.this, Manifest.permission.INTERNET) == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(MainActivity2.this, new String[]{Manifest.permission.INTERNET}, 1510);
            }
            if (ContextCompat.checkSelfPermission(MainActivity2.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(MainActivity2.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1511);
            }

            if (ContextCompat.checkSelfPermission(MainActivity2.this, Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(MainActivity2.this, new String[]{Manifest.permission.ACCESS_NETWORK_STATE}, 1514);
            }

            if (ContextCompat.checkSelfPermission(MainActivity2.this, Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(MainActivity2.this, new String[]{Manifest.permission.ACCESS_WIFI_STATE}, 1515);
            }

            if (ContextCompat.checkSelfPermission(MainActivity2.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(MainActivity2.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1516);
            }

            if (ContextCompat.checkSelfPermission(MainActivity2.this, Manifest.permission.VIBRATE) == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(MainActivity2.this, new String[]{Manifest.permission.VIBRATE}, 1519);
            }


            if (ContextCompat.checkSelfPermission(MainActivity2.this, Manifest.permission.REQUEST_INSTALL_PACKAGES) == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(MainActivity2.this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, 1520);
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides back on every resume, whichever fragment is showing, so a screen that wants back
        // visible shows it again only when it is next opened.
        btnBack.setVisibility(View.GONE);
    }

    private void init_app() {

        container = findViewById(R.id.container);
        mDrawer = findViewById(R.id.drawer_layout);
    }

    /**
     * Reads the first entry of GlobalInfo._ProfileInfo.data without a try, so onCreate needs that
     * list to hold at least one entry.
     */
    private void SetProfileInfo() {

        String text;
        // Name and Family are joined with a space. Java string concatenation turns a null part
        // into the text null rather than throwing.
        text = GlobalInfo._ProfileInfo.data.get(0).Name + " " + GlobalInfo._ProfileInfo.data.get(0).Family;
        if (text != null && text.length() > 0) {
            ProfileName.setText(text);
        } else {
            ProfileName.setText("-----------");
        }

        text = GlobalInfo._ProfileInfo.data.get(0).UserName + " ( " + GlobalInfo._ProfileInfo.data.get(0).ID + " )";
        if (text != null && text.length() > 0) {
            ProfileID.setText(text);
        } else {
            ProfileID.setText("------");
        }

        // Only an image name that is non-null and does not contain the word null is fetched; a
        // server value of "null" leaves the default header picture.
        if (GlobalInfo._ProfileInfo.data.get(0).IMAGE_URL != null && !GlobalInfo._ProfileInfo.data.get(0).IMAGE_URL.contains("null"))
            DownloadImage(GlobalInfo._ProfileInfo.data.get(0).IMAGE_URL);

    }

    /**
     * Asks the server for the user's job details and copies HJOB_NAM and HPRT_NAM from the first
     * reply entry into the first stored profile entry. Nothing else of the reply is kept.
     */
    private void GetUserJobInfo() {
        try {
            HttpInteerface request = CHttpClient.getRetrofitInstance().create(HttpInteerface.class);
            // This mutates the shared login object, so every later request that sends
            // GlobalInfo.LoginData, including the message polling, carries the uppercased name and
            // this ID.
            GlobalInfo.LoginData.username = GlobalInfo.LoginData.username.toUpperCase();
            GlobalInfo.LoginData.ID = GlobalInfo._ProfileInfo.data.get(0).ID;
            Call<String> _call = request.UserJobInfo(GlobalInfo.LoginData);
            _call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    try {

                        // A body of 20 characters or fewer is treated as no data and sets
                        // GlobalInfo.status to 0 instead of parsing.
                        if (response != null && response.body() != null && response.body().length() > 20) {
                            Gson gson = new Gson();
                            ProfileModel_List info = gson.fromJson(response.body(), ProfileModel_List.class);

                            GlobalInfo._ProfileInfo.data.get(0).HJOB_NAM = info.data.get(0).HJOB_NAM;
                            GlobalInfo._ProfileInfo.data.get(0).HPRT_NAM = info.data.get(0).HPRT_NAM;

                        } else {
                            GlobalInfo.status = 0;
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }


                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void DownloadImage(String imageName) {
        // For example, an image name of a.jpg becomes the server base address followed by
        // Images/a.jpg.
        String Url = GlobalInfo.IP + "Images/" + imageName;

        HttpInteerface request = CHttpClient.getRetrofitInstance().create(HttpInteerface.class);
        Call<ResponseBody> _call = request.DownloadFile(Url);
        _call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // Retrofit on Android runs these callbacks on the main thread, which is why the
                // ImageView can be set directly here.
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        int nextByte;
                        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
                        InputStream in = response.body().byteStream();

                        // Copies the body one byte at a time into memory so BitmapFactory can
                        // decode the whole array.
                        while ((nextByte = in.read()) != -1) {
                            byteBuffer.write((byte) nextByte);
                        }
                        byte[] imageBytes = byteBuffer.toByteArray();

                        // decodeByteArray returns null when the bytes are not a decodable image;
                        // that case shows the bundled profile picture instead.
                        Bitmap bmImg = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                        if (bmImg != null) {
                            ProfilePhoto.setImageBitmap(bmImg);
                            // The decoded bitmap is also kept in GlobalInfo.ProfileBitmap for
                            // other code to reuse.
                            GlobalInfo.ProfileBitmap = bmImg;
                        } else {
                            ProfilePhoto.setImageResource(R.drawable.profile_pic);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ProfilePhoto.setImageResource(R.drawable.profile_pic);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure falls back to the bundled profile picture as well, so the
                // header never stays blank after a response.
                ProfilePhoto.setImageResource(R.drawable.profile_pic);
            }
        });
    }

    /**
     * Shows the job list as a root screen. The transaction replaces the container without adding
     * to the back stack, so back from the list reaches onBackPressed's exit dialog. AllowStack is
     * passed through to the fragment unchanged.
     */
    private void Show_job_list_fragment_with_stack(boolean AllowStack) {

        try {
            selected_job_img.setVisibility(View.VISIBLE);
            // Clears any earlier selection, so a freshly shown list starts with multi-select off
            // and an empty selection list.
            Disable_SelectedJob();

            btnBack.setVisibility(View.GONE);
            toolbar.setVisibility(View.VISIBLE);

            btnSearch.setVisibility(View.VISIBLE);

            _Fragment_JobsList = Fragment_JobsList.GetFragment(this, AllowStack);
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.enter, R.anim.exit);
            transaction.replace(R.id.container, _Fragment_JobsList);
            transaction.setTransition(transaction.TRANSIT_FRAGMENT_OPEN);
            transaction.commit();

        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Found in init_Toolbar; onResume and every navigation method set their visibility, so
     * init_Toolbar must run in onCreate before any of them.
     */
    private ImageView btnBack, btnSearch;

    private void initNavigationMenu() {
        NavigationView nav_view = findViewById(R.id.nav);

        View nav_header_view = nav_view.getHeaderView(0);
        ProfilePhoto = nav_header_view.findViewById(R.id.img);
        ProfileName = nav_header_view.findViewById(R.id.name);
        ProfileID = nav_header_view.findViewById(R.id.id);

        MenuItem item = nav_view.getMenu().findItem(R.id.bottom_menu);
        // The bottom menu entry shows the running app version taken from
        // GlobalInfo.CurrentVersion.
        item.setTitle("نسخه " + String.valueOf(GlobalInfo.CurrentVersion));

        nav_view.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                switch (menuItem.getItemId()) {


                    case R.id.nav_logout: {
                        mDrawer.closeDrawer(GravityCompat.START);
                        Logout_Dialog();
                        break;
                    }

                    case R.id.nav_logoutAccount: {
                        mDrawer.closeDrawer(GravityCompat.START);
                        Logout_And_RemoveAccount_Dialog();
                        break;
                    }

                    // Personal information is a root screen like the job list; the other two go
                    // on the back stack, so back returns to the screen under them.
                    case R.id.nav_personal_information: {
                        mDrawer.closeDrawer(GravityCompat.START);
                        HideToolbarButton();
                        getSupportFragmentManager().beginTransaction().replace(R.id.container, Fragment_PersonalInformation.GetFragment(MainActivity2.this)).commit();
                        break;
                    }

                    case R.id.nav_monthly_performance: {
                        mDrawer.closeDrawer(GravityCompat.START);
                        HideToolbarButton();
                        getSupportFragmentManager().beginTransaction().replace(R.id.container, Fragment_MonthlyPerformance.GetFragment(MainActivity2.this)).addToBackStack("MonthlyPerformance").commit();
                        break;
                    }

                    case R.id.nav_settings: {
                        mDrawer.closeDrawer(GravityCompat.START);
                        HideToolbarButton();
                        getSupportFragmentManager().beginTransaction().replace(R.id.container, Fragment_Settings.GetFragment(MainActivity2.this)).addToBackStack("Settings").commit();
                        break;
                    }

                }
                // Returning false leaves the tapped item unmarked as selected in the drawer.
                return false;
            }
        });
    }

    private void Logout_Dialog() {
        try {

            CDialogPlus _CDialogPlus = new CDialogPlus(MainActivity2.this);
            final DialogPlus _dialog = _CDialogPlus.CloseDialog("برای خروج ار برنامه مطمئن هستید ؟");

            _CDialogPlus.PositiveButton(_dialog).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    _dialog.dismiss();
                    // finishAffinity closes this activity and those below it in the task that
                    // share its affinity, without touching the stored preferences.
                    finishAffinity();
                }
            });
            _CDialogPlus.NegativeButton(_dialog).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    _dialog.dismiss();
                }
            });

            _dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private void SendSurveyClock(boolean Status) {
        try {


            HttpInteerface request = CHttpClient.getRetrofitInstance().create(HttpInteerface.class);

            Call<String> _call = request.set_working_time(Status, Integer.valueOf(GlobalInfo.LoginData.ID));
            _call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        if (response != null && response.body() != null) {


                            int lng = response.body().length();


                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();

                    }

                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    t.printStackTrace();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private void Logout_And_RemoveAccount_Dialog() {
        try {

            CDialogPlus _CDialogPlus = new CDialogPlus(MainActivity2.this);
            // Same dialog layout as Logout_Dialog, but yes also wipes the stored preferences
            // before going to login.
            final DialogPlus _dialog = _CDialogPlus.CloseDialog("برای خروج ار حساب کاربری مطمئن هستید ؟");

            _CDialogPlus.PositiveButton(_dialog).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    _dialog.dismiss();
                    LogoutAndRemoveAccount();
                }
            });
            _CDialogPlus.NegativeButton(_dialog).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    _dialog.dismiss();
                }
            });

            _dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * The private preferences file shared by LogoutAndRemoveAccount, which clears it, and
     * installAPK, which writes a flag into it.
     */
    private static final String PREFS_NAME = "sppm";

    private void LogoutAndRemoveAccount() {
        try {
            SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();

            // Clears every key in the file, including the ShowUpdateDescription flag written by
            // installAPK.
            editor.clear();
            // commit writes synchronously, so the cleared preferences are on disk before the login
            // screen starts and reads them.
            editor.commit();
            editor.apply();

            Intent intent = new Intent(getBaseContext(), Activity_Login.class);
            // NEW_TASK together with CLEAR_TASK removes the current task, this activity included,
            // and makes the login screen the new root.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void init_Toolbar() {
        toolbar = findViewById(R.id.i_toolbar);
        searchView = findViewById(R.id.search_view);

        ImageView imgView_Menu = findViewById(R.id.btnmenu);
        btnSearch = findViewById(R.id.btnsearch);

        btnBack = findViewById(R.id.btnBack);
        selected_job_img = findViewById(R.id.selected_job_img);
        // Each tap flips GlobalInfo.SelectedJob_IsActive, swaps the icon and empties the selection
        // list in both directions, then tells the current list fragment the new mode.
        selected_job_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GlobalInfo.SelectedJob_IsActive) {
                    GlobalInfo.SelectedJob_IsActive = false;
                    selected_job_img.setImageResource(R.drawable.selected_ico);
                    GlobalInfo.SelectedJob_List.clear();
                    if (_Fragment_JobsList != null)
                        _Fragment_JobsList._MultiSelectEvents.MultiSelectStatus(false);
                } else {
                    GlobalInfo.SelectedJob_IsActive = true;
                    selected_job_img.setImageResource(R.drawable.selected_ico2);
                    GlobalInfo.SelectedJob_List.clear();
                    if (_Fragment_JobsList != null)
                        _Fragment_JobsList._MultiSelectEvents.MultiSelectStatus(true);
                }
            }
        });
        // Multi-select starts off with its icon hidden; Show_job_list_fragment_with_stack and
        // ShowToolbarButton make it visible.
        GlobalInfo.SelectedJob_IsActive = false;
        selected_job_img.setImageResource(R.drawable.selected_ico);
        selected_job_img.setVisibility(View.GONE);

        // Back and search both route to this activity's onClick, which dispatches on the view id.
        btnBack.setOnClickListener(this);
        btnBack.setVisibility(View.GONE);

        InitSeachView();
        btnSearch.setOnClickListener(this);

        final DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);

        //set click on menu
        imgView_Menu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View vIn) {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        });
    }

    /**
     * Resets multi-select without notifying the list fragment. The null checks let it run even if
     * the toolbar or list were never set up.
     */
    private void Disable_SelectedJob() {
        GlobalInfo.SelectedJob_IsActive = false;
        if (selected_job_img != null) selected_job_img.setImageResource(R.drawable.selected_ico);
        if (GlobalInfo.SelectedJob_List != null)
            GlobalInfo.SelectedJob_List.clear();
    }

    /**
     * Every search callback acts only when the visible fragment is the job list; on any other
     * screen the query is dropped.
     */
    private void InitSeachView() {
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                Fragment _fragment = getVisibleFragment();
                if (_fragment instanceof Fragment_JobsList) {

                    ((Fragment_JobsList) _fragment).GetDataWithFilter(query);
                }
                // Returning true marks the submit as handled, so the search view does not process
                // it further after the filtered fetch.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Fragment _fragment = getVisibleFragment();
                if (_fragment instanceof Fragment_JobsList) {

                    ((Fragment_JobsList) _fragment).setSeachValue(newText);
                }
                return false;
            }
        });

        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {

            @Override
            public void onSearchViewShown() {

                Fragment _fragment = getVisibleFragment();
                if (_fragment instanceof Fragment_JobsList) {

                    ((Fragment_JobsList) _fragment).setSeachValue("");
                }
            }

            @Override
            public void onSearchViewClosed() {
                Fragment _fragment = getVisibleFragment();
                if (_fragment instanceof Fragment_JobsList) {

                    ((Fragment_JobsList) _fragment).CancelSearch();
                }
            }
        });
    }


    /**
     * The search icon toggles the search view; onBackPressed also closes it before any other back
     * handling.
     */
    private void ShowSearchDialog() {
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else {
            searchView.showSearch();
        }
    }

    @Override
    public void Show_JobList() {
        Show_PM_Service();
    }


    private void Show_PM_Service() {
        // National logins get an access-denied toast and no list. On first launch the container
        // then stays empty.
        if (GlobalInfo.NationalLogin) {
            Toast.makeText(getBaseContext(), R.string.AccessDenied, Toast.LENGTH_SHORT).show();
            return;
        }
        Show_job_list_fragment_with_stack(true);
    }


    @Override
    public void Show_Offline_JobDetail(int JobID) {

    }

    /**
     * Job detail is added to the back stack above the specifications, so back returns to them and
     * GoToJobList(false) pops both to reach the list.
     */
    @Override
    public void Show_JobDetail(int JobID) {

        try {
            // Detail hides every toolbar action except the menu icon; back comes from the system
            // key through onBackPressed.
            selected_job_img.setVisibility(View.GONE);

            toolbar.setVisibility(View.VISIBLE);
            btnBack.setVisibility(View.GONE);

            btnSearch.setVisibility(View.GONE);

            Fragment_JobDetail nextFrag = Fragment_JobDetail.GetFragment(this, JobID);
            transaction = getSupportFragmentManager().beginTransaction();
            // The four animations are enter and exit for this push, then popEnter and popExit for
            // when the entry is popped back.
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
            transaction.replace(R.id.container, nextFrag);
            transaction.addToBackStack("job_detail");
            transaction.commit();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void Show_Offline_JobSpecifications(int JobID) {

    }

    @Override
    public void Show_JobSpecifications(int JobID) {


        try {
            toolbar.setVisibility(View.VISIBLE);
            // Closing search while the list is still visible fires onSearchViewClosed, so the list
            // cancels its filter before being replaced.
            if (searchView.isSearchOpen())
                searchView.closeSearch();


            // Specifications is the first pushed screen above the list, so it gets the back icon
            // and loses search.
            btnBack.setVisibility(View.VISIBLE);
            btnSearch.setVisibility(View.GONE);

            Fragment_JobSpecifications nextFrag = Fragment_JobSpecifications.GetFragment(this, JobID);
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
            transaction.replace(R.id.container, nextFrag);
            transaction.setTransition(transaction.TRANSIT_FRAGMENT_OPEN);
            transaction.addToBackStack("job_Specifications");

            transaction.commit();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void Show_ManpowerFragment(ListEvents _events) {
        try {

            toolbar.setVisibility(View.VISIBLE);
            btnBack.setVisibility(View.VISIBLE);
            btnSearch.setVisibility(View.GONE);

            Fragment_Manpower _Fragment_Manpower = Fragment_Manpower.GetFragment(_events);
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
            transaction.replace(R.id.container, _Fragment_Manpower);
            transaction.addToBackStack("manpower");
            transaction.commit();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void Show_OfflineManpowerFragment(ListEvents _events) {
        try {

            toolbar.setVisibility(View.VISIBLE);
            btnBack.setVisibility(View.VISIBLE);
            btnSearch.setVisibility(View.GONE);

            Fragment_Offline_Manpower _Fragment_Manpower = Fragment_Offline_Manpower.GetFragment(_events);
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
            transaction.replace(R.id.container, _Fragment_Manpower);
            transaction.addToBackStack("Fragment_Offline_Manpower");
            transaction.commit();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void HideToolbarButton() {
        btnSearch.setVisibility(View.GONE);
        selected_job_img.setVisibility(View.GONE);
    }

    @Override
    public void ShowToolbarButton() {
        btnSearch.setVisibility(View.VISIBLE);
        selected_job_img.setVisibility(View.VISIBLE);
    }

    @Override
    public void Disable_Multi_Select() {
        GlobalInfo.SelectedJob_IsActive = false;
        selected_job_img.setImageResource(R.drawable.selected_ico);
        GlobalInfo.SelectedJob_List.clear();
        if (_Fragment_JobsList != null)
            _Fragment_JobsList._MultiSelectEvents.MultiSelectStatus(false);
    }

    @Override
    public void Show_ConsumingMaterialsFragment(ListEvents _events) {
        try {

            toolbar.setVisibility(View.VISIBLE);
            btnBack.setVisibility(View.VISIBLE);
            btnSearch.setVisibility(View.GONE);
            Fragment_ConsumingMaterials nextFrag = Fragment_ConsumingMaterials.GetFragment(_events);
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
            transaction.replace(R.id.container, nextFrag);
            transaction.addToBackStack("ConsumingMaterials");
            transaction.commit();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void Show_OfflineConsumingMaterialsFragment(ListEvents _events) {
        try {

            toolbar.setVisibility(View.VISIBLE);
            btnBack.setVisibility(View.VISIBLE);
            btnSearch.setVisibility(View.GONE);
            Fragment_Offline_ConsumingMaterials nextFrag = Fragment_Offline_ConsumingMaterials.GetFragment(_events);
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
            transaction.replace(R.id.container, nextFrag);
            transaction.addToBackStack("Fragment_Offline_ConsumingMaterials");
            transaction.commit();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void GoToJobList(boolean AllowStack) {

        try {
            // When AllowStack is false, two entries are popped immediately. This returns from the
            // job detail opened from specifications back to the list beneath them. When it is
            // true, a new job list replaces the container instead.
            if (!AllowStack) {
                getSupportFragmentManager().popBackStackImmediate();
                getSupportFragmentManager().popBackStackImmediate();
                // popBackStackImmediate runs synchronously, so the list is already visible when
                // its toolbar is restored here.
                SetHomeToolbar();
            } else {
                Show_job_list_fragment_with_stack(false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void ChangeServiceBackgroundStatus(boolean PM_Background) {
    }

    /**
     * Returns the first fragment the manager reports as visible, or null if none is visible or the
     * lookup throws. With one container this is the screen currently shown.
     */
    public Fragment getVisibleFragment() {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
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
    public void onBackPressed() {
        try {

            // Back is handled in order: an open search closes first, then an open drawer, and only
            // then does navigation change.
            if (searchView.isSearchOpen()) {
                searchView.closeSearch();
                return;
            }
            if (mDrawer.isDrawerOpen(GravityCompat.START)) {
                mDrawer.closeDrawer(GravityCompat.START);
            } else {
                Fragment _fragment = getVisibleFragment();
                // This call acts on the fragment still showing before any pop. It only changes the
                // toolbar when that fragment is the list.
                SetHomeToolbar();
                // With one entry left, this pop returns to a root screen, so the back and search
                // buttons are hidden before it happens; the job list shows its own after the pop.
                if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                    btnBack.setVisibility(View.GONE);
                    btnSearch.setVisibility(View.GONE);
                }
                // The list and personal information are root screens with nothing under them, so
                // back asks to leave the app instead of popping.
                if (_fragment instanceof Fragment_JobsList) {

                    ShowExitDialog();
                } else if (_fragment instanceof Fragment_PersonalInformation) {

                    ShowExitDialog();
                } else {
                    // The pop is synchronous, so the second SetHomeToolbar sees the screen that
                    // was underneath and restores the list toolbar if that is what returned.
                    getSupportFragmentManager().popBackStackImmediate();
                    SetHomeToolbar();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void ShowExitDialog() {
        CDialogPlus _CDialogPlus = new CDialogPlus(MainActivity2.this);
        final DialogPlus _dialog = _CDialogPlus.CloseDialog("برای خروج ار برنامه مطمئن هستید ؟");

        _CDialogPlus.PositiveButton(_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                _dialog.dismiss();
                // Unlike Logout_Dialog, this finishes only this activity.
                finish();
            }
        });
        _CDialogPlus.NegativeButton(_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _dialog.dismiss();
            }
        });

        _dialog.show();
    }

    @Override
    public void DialogResultYES(int DialogID) {
        // Both update dialog IDs start the download of the package from the Update path on the
        // server. 8082 is the forced variant and 8081 the optional one.
        if (DialogID == 8081 || DialogID == 8082) {
            pDialog = new ProgressDialog(this);
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.setMessage("Downloading");
            new DownloadFileFromURL().execute(GlobalInfo.IP + "Update/SaipaDiesel_PM.apk");
        }

        // Every ID except 2, including the update IDs, pops one back stack entry; on an empty
        // stack the pop does nothing. ID 2 finishes the activity instead.
        if (DialogID != 2) {
            getSupportFragmentManager().popBackStackImmediate();
        } else {
            finish();
        }
    }

    @Override
    public void DialogResultNO(int DialogID) {
        // Declining any dialog only restores the list toolbar if the list is the visible screen.
        SetHomeToolbar();
    }

    /**
     * The job list, when it is shown again, gets its own toolbar: search and multi-select shown,
     * back hidden.
     */
    private void SetHomeToolbar() {
        Fragment _fragment = getVisibleFragment();
        if (_fragment instanceof Fragment_JobsList) {
            btnBack.setVisibility(View.GONE);
            ShowToolbarButton();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatch by view id; the back icon reuses onBackPressed so the icon and the system key
        // behave the same.
        switch (v.getId()) {

            case R.id.btnsearch: {
                ShowSearchDialog();
                break;
            }
            case R.id.btnBack: {
                onBackPressed();
                break;
            }
        }

    }

    private void GetMeesages() {
        try {

            // Created on the main thread in onCreate, so each run of the runnable and each request
            // it enqueues starts from the main thread.
            handler = new Handler();
            // Polls the server for messages every 20 seconds
            runnable = new Runnable() {
                public void run() {
                    try {


                        HttpInteerface request = CHttpClient.getRetrofitInstance().create(HttpInteerface.class);

                        Call<String> _call = request.GetMessages(GlobalInfo.LoginData);
                        _call.enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {
                                try {
                                    if (response != null && response.body() != null) {

                                        if (response.body().length() > 0) {
                                            Gson gson = new Gson();
                                            MessageModel_List info = gson.fromJson(response.body(), MessageModel_List.class);
                                        }
                                    }

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable t) {
                                t.printStackTrace();

                            }
                        });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        // Rescheduling in finally keeps polling going even when building or
                        // enqueuing the request throws.
                        handler.postDelayed(runnable, 20 * 1000);
                    }
                }
            };
            // The first poll runs as soon as the main thread is free; later ones follow the delay
            // above.
            handler.post(runnable);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Cancels any progress dialog still open so it is not left attached to a window that
            // is going away.
            if (pDialog != null) pDialog.cancel();


            // Deletes each file directly inside a subfolder of the public Download directory; the
            // folder itself and anything outside it are kept.
            File downloadfolder = new File(Environment.getExternalStorageDirectory().toString() + "/Download/", "SaipaDiesel");
            if (downloadfolder.isDirectory()) {
                String[] children = downloadfolder.list();
                for (int i = 0; i < children.length; i++) {
                    new File(downloadfolder, children[i]).delete();
                }
            }
            // Removing the pending runnable stops the polling loop; otherwise the finally block
            // would keep rescheduling it after the activity is gone.
            if (handler != null) handler.removeCallbacks(runnable);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * onPreExecute and onProgressUpdate run on the main thread and drive the progress dialog, and
     * doInBackground writes the file on a worker thread. onPostExecute then receives null on
     * success or the error text. As an inner class, it uses the activity's pDialog and its
     * context.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                pDialog = new ProgressDialog(MainActivity2.this);
                // A horizontal bar from 0 to 100 matches the percentages published by
                // doInBackground.
                pDialog.setMessage(getResources().getString(R.string.WaitingUpdate));
                pDialog.setIndeterminate(false);
                pDialog.setMax(100);
                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pDialog.setCancelable(false);
                pDialog.setCanceledOnTouchOutside(false);
                // The bar is shown only while GlobalInfo.CancelUpdate is unset.
                if (!GlobalInfo.CancelUpdate)
                    pDialog.show();

                pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        GlobalInfo.CancelUpdate = true;
                    }
                });


            } catch (Exception ex) {
            }

        }

        @Override
        protected String doInBackground(String... f_url) {
            InputStream input = null;
            OutputStream output = null;
            try {
                int count;

                // Fixed target path in the public Download directory; installAPK reads the same
                // path.
                String _FileName = Environment.getExternalStorageDirectory().toString() + "/Download/SaipaDiesel_PM.apk";
                try {
                    // Any earlier download at this path is removed first. A failed delete is
                    // ignored, since the file is rewritten from the start anyway.
                    File oldApk = new File(_FileName);
                    if (oldApk.exists()) {
                        oldApk.delete();
                    }
                } catch (Exception ex) {
                }
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();


                // getContentLength reports the body size in bytes from the first connection; it is
                // used only for the percentage.
                int lenghtOfFile = conection.getContentLength();

                File apkFile = new File(_FileName);
                if (apkFile.exists()) {
                    apkFile.delete();
                }
                // url.openStream opens a second connection to the same URL, and the actual bytes
                // are read from that one.
                input = new BufferedInputStream(url.openStream(), 40000);

                output = new FileOutputStream(_FileName);

                // The read buffer has the same 40000-byte size as the BufferedInputStream.
                byte data[] = new byte[40000];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;

                    // For example, 20000 of 80000 bytes publishes 25. total is a long, so total
                    // times 100 stays exact past the roughly 21 MB where an int product would
                    // overflow.
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                // The streams are closed here too, and the error goes to onPostExecute.
                try {
                    if (output != null) output.close();
                    if (input != null) input.close();
                } catch (Exception ex) {
                }
                // The exception text becomes the task result; a null result alone means the file
                // was written completely.
                return e.toString();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            try {
                // Parses the published percentage back to an int; a parse error is swallowed and
                // the bar keeps its last value.
                if (pDialog != null)
                    pDialog.setProgress(Integer.parseInt(progress[0]));
            } catch (Exception ex) {
            }
        }

        @Override
        protected void onPostExecute(String file_url) {

            try {
                // The bar is dismissed before either the error toast or the install prompt
                // appears.
                pDialog.dismiss();
                // A failed download is reported instead of checked and installed.
                if (file_url != null)
                    Toast.makeText(getApplicationContext(), R.string.Error_System, Toast.LENGTH_LONG).show();
                else
                    installAPK();
            } catch (Exception ex) {
            }

        }

        private void InstallFile() {
            Intent promptInstall = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/download/SaipaDiesel.apk")), "application/vnd.android.package-archive")
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(promptInstall);
        }

        /**
         * Compares the downloaded archive against the running app. The archive must parse, carry
         * signatures and have this app's package name. The installed app must have the same number
         * of signatures, and each archive signature must be among them. For example, installed {A}
         * and archive {A} passes, while archive {B} or an unreadable file fails.
         */
        private boolean isSignedLikeInstalledApp(File apk) {
            try {
                PackageManager pm = getPackageManager();
                PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
                if (archive == null || archive.signatures == null || archive.signatures.length == 0
                        || !getPackageName().equals(archive.packageName)) {
                    return false;
                }
                PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
                // With equal counts, containsAll below means both hold the same signatures rather
                // than the archive holding only a subset.
                if (installed.signatures == null || installed.signatures.length != archive.signatures.length) {
                    return false;
                }
                List<Signature> installedSignatures = Arrays.asList(installed.signatures);
                return installedSignatures.containsAll(Arrays.asList(archive.signatures));
            } catch (Exception ex) {
                ex.printStackTrace();
                // Any error while reading either package counts as a mismatch, so installAPK
                // deletes the file.
                return false;
            }
        }

        void installAPK() {

            // The same file that doInBackground writes into the Download folder.
            File apkFile = new File(Environment.getExternalStorageDirectory() + "/Download/SaipaDiesel_PM.apk");
            if (!isSignedLikeInstalledApp(apkFile)) {
                // A package that fails the check is deleted and the method returns without a
                // message or an install prompt.
                apkFile.delete();
                return;
            }

            try {
                SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();

                // The flag goes into the same sppm preferences before the installer opens, so it
                // is already stored when the updated app next reads that file.
                editor.putBoolean("ShowUpdateDescription", true);
                editor.apply();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("apk");
                try {
                    Intent promptInstall = new Intent();
                    promptInstall.setAction(android.content.Intent.ACTION_VIEW);
                    // From Android N, passing a file URI to another app throws
                    // FileUriExposedException. A FileProvider content URI with the package name
                    // plus .provider authority is used, and the installer is granted read access
                    // to it.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                        promptInstall.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        promptInstall.setDataAndType(FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", apkFile), mimeType);
                    } else {
                        // Older versions accept a plain file URI with the package archive MIME
                        // type.
                        promptInstall.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                    }
                    startActivity(promptInstall);
                } catch (ActivityNotFoundException e) {
                    // Thrown when no installed activity can open a package archive; the user gets
                    // a toast instead of a crash.
                    Toast.makeText(getApplicationContext(), "No activity found to open this attachment.", Toast.LENGTH_LONG).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        }
    }
}
