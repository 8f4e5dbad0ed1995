/*
 * Runs the sign-in screen: it restores saved credentials from SharedPreferences, picks a sign-in
 * path, calls the server through Retrofit and, after a short delay, opens the home activity.
 * onCreate builds the views in init_app before LoadPreferences fills them, then repeats a saved
 * sign-in, shows an offline-jobs button when there is no connection, requests permissions and
 * fetches app configuration. The go button sends purely numeric usernames through
 * ValidateNationalCode, which checks a 10-digit check-digit code and then, by the server's answer,
 * chains to OldLoginNationalCode or NewLoginNationalCode; other usernames go to Login. Results
 * reach other screens through GlobalInfo static fields (LoginData, _ProfileInfo, Config,
 * NationalLogin), and every refused or failed request hides loading_panel and shows login_panel
 * again.
 */
package com.solnetec;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.solnetec.Models.ConfigModel;
import com.solnetec.Models.ProfileModel_List;
import com.solnetec.Models.ValidateNationalLoginModel_List;
import com.solnetec.Models.loginModel;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity that is also its own click listener; onClick reacts only to the btn_go and btn_offline
 * ids, and clicks from any other view fall through the switch and do nothing.
 */
public class Activity_Login extends AppCompatActivity implements View.OnClickListener {

    /**
     * Looked up lazily in CheckOfflineJobs; the go case of onClick uses it directly, so
     * CheckOfflineJobs has to run first, which onCreate does before any click can arrive.
     */
    private ImageView btn_Offline_Page;
    /**
     * Created at the end of init_app; IsValidCode, the sign-in methods and InternetIsConnected all
     * call it, so none of them may run before init_app.
     */
    private ErrorMessageHadler errorHandler;
    private TextView errorMessage;
    /**
     * loading_panel and login_panel are toggled as a pair: loading VISIBLE with the form INVISIBLE
     * while a request runs, loading GONE with the form VISIBLE when it ends in an error or is
     * refused.
     */
    private RelativeLayout loading_panel;
    private LinearLayout login_panel;
    private EditText username;
    private EditText password;

    /**
     * Container handed to errorHandler together with errorMessage so messages can be shown above
     * the form.
     */
    private RelativeLayout messageLayout;

    private String pattern = "UDLRDD";

    /**
     * Preference key for GlobalInfo.NationalLogin, so that after a restart onCreate can repeat the
     * same sign-in path as last time.
     */
    private static final String NationalLogin = "NationalLogin";

    /**
     * Set true only by the go button; successful sign-ins write credentials to preferences only
     * when it is true, so an automatic sign-in started from onCreate leaves the stored values
     * untouched.
     */
    private boolean isFirstLogin = false;


    /**
     * Delay in milliseconds between a successful sign-in and opening the home page, used by
     * CheckWaiting; 2000 gives a two-second pause.
     */
    private long WaitingTimeMilisec = 2000;

    /**
     * SharedPreferences file holding the saved username, password, sign-in mode flag and the
     * service status flag read by LoadPreferences.
     */
    private static final String PREFS_NAME = "sppm";

    private static final String PREF_UNAME = "Username";
    private static final String PREF_PASSWORD = "Password";
    /**
     * Key read by LoadPreferences into GlobalInfo.ServiceStatusIsActive with a default of true;
     * savePreferences clears the file and does not write this key, so after a save the next load
     * reads the default.
     */
    private String ServiceISActive = "ServiceISActive";

    /**
     * Empty defaults returned by getString when a key is absent; the emptiness checks in onCreate
     * and LoadPreferences treat them as no saved account.
     */
    private final String DefaultUnameValue = "";
    private final String DefaultPasswordValue = "";

    /**
     * Values last read from preferences; Login falls back to them when the text fields hold too
     * little input.
     */
    private String UnameValue;
    private String PasswordValue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forces the non-night theme through AppCompatDelegate, which applies app-wide rather than
        // only to this activity.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // ADJUST_PAN shifts the window up instead of resizing it when the keyboard opens, so the
        // login layout keeps its size.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // setNavigationBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.BLACK);
        }
        // init_app must come first: it finds the EditTexts and creates errorHandler, which
        // LoadPreferences and every sign-in method use.
        init_app();
        LoadPreferences();
        // Automatic sign-in happens only when both a username and a password were saved; the saved
        // NationalLogin flag picks the path used last time, and isFirstLogin stays false so
        // preferences are not rewritten.
        if (UnameValue != null && UnameValue.length() > 0 && PasswordValue != null && PasswordValue.length() > 0) {
            WaitingTimeMilisec = 2000;
            if(!GlobalInfo.NationalLogin){
                Login();
            }
            else{
                ValidateNationalCode();
            }
        }
        // Runs while an automatic sign-in request may still be in flight, since the Retrofit calls
        // are asynchronous and return at once.
        CheckOfflineJobs();
        Getpermissions();
        // InternetIsConnected shows the internet error itself when it returns false, so an offline
        // launch gets the message here and skips the config fetch.
        if (InternetIsConnected()) {
            GetAppConfig();
        }

    }


    /**
     * Shows the offline button only when the local database reports jobs and both connection
     * checks fail; any exception is printed and leaves the button in whatever state it already
     * had.
     */
    private void CheckOfflineJobs() {
        try {
            if (btn_Offline_Page == null)
                btn_Offline_Page = findViewById(R.id.btn_offline);

            // Order matters: JobExist is tested first, so InternetIsConnected, which also shows
            // the internet error on failure, runs only when jobs exist.
            if (new Database_SQLite(getBaseContext()).JobExist() && !InternetIsConnected()  && !isMobileDataEnabled()) {
                btn_Offline_Page.setVisibility(View.VISIBLE);

            } else {
                btn_Offline_Page.setVisibility(View.GONE);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Rewrites the preferences file with the current field text and sign-in mode; clear() first
     * drops every other key in the file. commit() writes synchronously and its boolean result is
     * ignored.
     */
    private void savePreferences() {
        try {
            SharedPreferences preferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.clear();
            editor.putString(PREF_UNAME, String.valueOf(username.getText()));
            editor.putString(PREF_PASSWORD, String.valueOf(password.getText()));
            editor.putBoolean(NationalLogin, GlobalInfo.NationalLogin);
            editor.commit();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Copies saved values into UnameValue, PasswordValue and two GlobalInfo flags, then fills the
     * text fields only when both credentials are non-empty; it writes to the EditTexts, so it
     * depends on init_app having run.
     */
    private void LoadPreferences() {
        try {
            SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
            UnameValue = settings.getString(PREF_UNAME, DefaultUnameValue);
            PasswordValue = settings.getString(PREF_PASSWORD, DefaultPasswordValue);
            // Default true: with no stored value the service is treated as active.
            GlobalInfo.ServiceStatusIsActive = settings.getBoolean(ServiceISActive, true);
            // Default false, so a first launch or a cleared file starts on the standard username
            // and password path.
            GlobalInfo.NationalLogin = settings.getBoolean(NationalLogin, false);

            if (UnameValue != null && UnameValue.length() > 0 && PasswordValue != null && PasswordValue.length() > 0) {
                username.setText(UnameValue);
                password.setText(PasswordValue);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Returns the MD5 digest of the input's bytes in the platform default charset as 32 lowercase
     * hex characters, or an empty string if MD5 is unavailable; OldLoginNationalCode uses it for
     * both New_Password and the stored password.
     */
    public String Get_MD5(String input) {
        try {

            MessageDigest md = MessageDigest.getInstance("MD5");

            md.update(input.getBytes());
            byte[] messageDigest = md.digest();

            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // 0xFF & widens the signed byte to 0..255 so negative bytes still print as two hex
                // digits; for example byte -1 becomes 255 and is written ff, and byte 0x0A is
                // written 0a.
                sb.append(String.format("%02x", 0xFF & messageDigest[i]));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {

            e.printStackTrace();
        }
        return "";
    }

    /**
     * Gives the same 32-character lowercase hex result as Get_MD5, with the same empty-string
     * result on NoSuchAlgorithmException, but pads each byte by hand; NewLoginNationalCode uses
     * this one.
     */
    public String md5(final String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();
            StringBuilder MD5Hash = new StringBuilder();
            for (byte element : messageDigest) {
                String h = Integer.toHexString(0xFF & element);
                // toHexString drops leading zeros, so byte 0x05 yields "5" and is padded to "05";
                // without the padding the hash could be shorter than 32 characters.
                while (h.length() < 2)
                    h = "0" + h;
                MD5Hash.append(h);
            }
            return MD5Hash.toString();

        } catch (NoSuchAlgorithmException e) {

            e.printStackTrace();
        }
        return "";
    }

    /**
     * Binds the views, sets up keyboard handling and creates errorHandler; the screen starts with
     * the form shown and the loading panel hidden.
     */
    private void init_app() {
        // Hide the soft keyboard when the background is touched
        findViewById(R.id.parent).setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent ev) {
                InputMethodManager manager = (InputMethodManager) Activity_Login.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                try {
                    // getCurrentFocus returns null when no view has focus; the resulting exception
                    // is caught so the touch is still consumed.
                    manager.hideSoftInputFromWindow(Activity_Login.this.getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true consumes the touch on the parent view.
                return true;
            }
        });
        username = findViewById(R.id.user_name);
        password = findViewById(R.id.password);

        username.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if ((keyCode == KeyEvent.KEYCODE_ENTER)) {
                        // Enter on the username field only makes the password field focusable; it
                        // does not itself move focus there.
                        password.setFocusable(true);
                    }
                }
                // Returning false lets the EditText process the key normally as well.
                return false;
            }
        });

        loading_panel = findViewById(R.id.loadin_panel);
        login_panel = findViewById(R.id.login_panel);

        errorMessage = findViewById(R.id.txtErrorMessage);
        messageLayout = findViewById(R.id.messageLayout);
        loading_panel.setVisibility(View.GONE);
        login_panel.setVisibility(View.VISIBLE);
        errorHandler = new ErrorMessageHadler(Activity_Login.this, messageLayout, errorMessage);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_go:
                // Hides the offline button when either check passes; the InternetIsConnected call
                // also shows the internet error whenever it returns false.
                if (InternetIsConnected() || isMobileDataEnabled()) {
                    btn_Offline_Page.setVisibility(View.GONE);
                }
                // Marks a user-started sign-in so a successful answer is saved to preferences.
                isFirstLogin = true;
                // A username made only of digits takes the code path, for example "1234567891";
                // anything else, such as "ab12", goes to Login.
                if (IsNumericValues(username.getText().toString()))
                    ValidateNationalCode();
                else
                    Login();

                break;
            case R.id.btn_offline:
                // Shows the loading panel and hides the form and the offline button while the
                // offline list activity starts; none of these are restored here.
                loading_panel.setVisibility(View.VISIBLE);
                findViewById(R.id.btn_offline).setVisibility(View.INVISIBLE);
                login_panel.setVisibility(View.INVISIBLE);
                Show_OfflineJobList();
                break;

        }
    }


    /**
     * NEW_TASK with CLEAR_TOP: if Activity_Offline already sits in the task, the activities above
     * it are cleared; this activity is not finished.
     */
    private void Show_OfflineJobList() {
        try {
            Intent OfflineJobList = new Intent(this, Activity_Offline.class);
            OfflineJobList.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(OfflineJobList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fetches the app configuration asynchronously; a 200 body longer than one character is parsed
     * with Gson into GlobalInfo.Config, while a null or shorter body leaves Config as it was.
     */
    private void GetAppConfig() {
        try {
            CHttpClient.getRetrofitInstance().create(HttpInteerface.class).GetAppConf().enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    switch (response.code()) {
                        case 200:
                            try {

                                if (response.body() != null && response.body().length() > 1) {
                                    ConfigModel Model = new Gson().fromJson(response.body(), ConfigModel.class);
                                    // fromJson returns null for a body of JSON null; an empty
                                    // ConfigModel is stored in that case so later readers of
                                    // GlobalInfo.Config find an object.
                                    if (Model != null) {
                                        GlobalInfo.Config = Model;
                                    } else
                                        GlobalInfo.Config = new ConfigModel();

                                }
                            } catch (Exception e) {
                                // A malformed body is only logged; Config keeps its previous value
                                // and no message is shown.
                                e.printStackTrace();
                            }


                            break;
                        // 401 and other codes show the same messages and restore the form as a
                        // failed sign-in would, even though this call only fetches configuration.
                        case 401:

                            errorHandler.ShowInvalidUser();
                            loading_panel.setVisibility(View.GONE);
                            login_panel.setVisibility(View.VISIBLE);
                            break;
                        default:
                            errorHandler.ShowSystemError();
                            loading_panel.setVisibility(View.GONE);
                            login_panel.setVisibility(View.VISIBLE);

                            break;
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    errorHandler.ShowSystemError();
                    loading_panel.setVisibility(View.GONE);
                    login_panel.setVisibility(View.VISIBLE);


                    t.printStackTrace();
                }
            });
        } catch (Exception e) {
            errorHandler.ShowSystemError();
            loading_panel.setVisibility(View.GONE);
            login_panel.setVisibility(View.VISIBLE);


            e.printStackTrace();

        }
    }


    /**
     * Standard sign-in: builds a loginModel, publishes it in GlobalInfo.LoginData before the
     * request, and on a valid profile answer schedules the home page through CheckWaiting.
     */
    private void Login() {
        RemoveAccount();
        // Switches the mode to standard before the request; savePreferences later stores this
        // flag.
        GlobalInfo.NationalLogin = false;

        loading_panel.setVisibility(View.VISIBLE);
        login_panel.setVisibility(View.INVISIBLE);

        if(errorHandler != null)
            errorHandler.Cancel();
        // When offline, InternetIsConnected has already shown the error and restored the form, so
        // nothing more happens here.
        if (InternetIsConnected()) {
            final loginModel data = new loginModel();
            // Typed values win when the username has at least two characters and a password is
            // present, or when no saved pair exists; otherwise the saved pair is sent and written
            // back to the fields. For example, a typed username "a" with saved "user1" takes the
            // else branch and sends "user1" with the saved password.
            if ((username.getText().toString().length() > 1 && password.getText().toString().length() > 0) || UnameValue == null || UnameValue.length() == 0 || PasswordValue == null || PasswordValue.length() == 0) {
                data.username = GetUserName();
                data.password = password.getText().toString();
            } else {
                // Saved usernames lose their spaces the same way GetUserName strips typed ones.
                data.username = UnameValue.replace(" ", "");
                data.password = PasswordValue;
                username.setText(UnameValue);
                password.setText(PasswordValue);
            }
            // Published before the call so other screens can read these credentials; on success
            // the password is set again from the field text.
            GlobalInfo.LoginData = data;


            // With an empty username or password no request is made and the form comes back
            // without a message.
            if (!data.username.isEmpty() && !data.password.isEmpty()) {
                try {

                    CHttpClient.getRetrofitInstance().create(HttpInteerface.class).MISlogin(data).enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            try {
                                switch (response.code()) {
                                    case 200:
                                        // A 200 counts as success only when the body is longer
                                        // than 15 characters and contains no "Error" text;
                                        // anything else is treated as an invalid user.
                                        if (response.body() != null && response.body().length() > 15 && !response.body().contains("Error")) {
                                            GlobalInfo._ProfileInfo = new Gson().fromJson(response.body(), ProfileModel_List.class);
                                            // The profile's UserName is replaced by the sent
                                            // username in upper case; if the parsed answer has no
                                            // list entry this throws and the catch below shows a
                                            // system error.
                                            GlobalInfo._ProfileInfo.data.get(0).UserName = data.username.toUpperCase();
                                            GlobalInfo.LoginData.password = password.getText().toString();
                                            if (GlobalInfo._ProfileInfo != null && GlobalInfo._ProfileInfo.data != null && GlobalInfo._ProfileInfo.data.size() != 0 && GlobalInfo._ProfileInfo.data.get(0).UserName.length() != 0 && GlobalInfo.LoginData.password.length() != 0) {

                                                // Only a user-started sign-in writes preferences,
                                                // which also records GlobalInfo.NationalLogin as
                                                // false.
                                                if (isFirstLogin) {
                                                    savePreferences();
                                                }
                                                CheckWaiting();
                                            } else {
                                                errorHandler.ShowInvalidUser();
                                                loading_panel.setVisibility(View.GONE);
                                                login_panel.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            errorHandler.ShowInvalidUser();
                                            loading_panel.setVisibility(View.GONE);
                                            login_panel.setVisibility(View.VISIBLE);
                                        }


                                        break;
                                    case 401:

                                        errorHandler.ShowInvalidUser();
                                        loading_panel.setVisibility(View.GONE);
                                        login_panel.setVisibility(View.VISIBLE);
                                        break;
                                    default:
                                        errorHandler.ShowSystemError();
                                        loading_panel.setVisibility(View.GONE);
                                        login_panel.setVisibility(View.VISIBLE);

                                        break;
                                }
                            } catch (Exception e) {
                                // Any exception while handling the response, including Gson parse
                                // errors, ends as a system error with the form restored.
                                e.printStackTrace();
                                errorHandler.ShowSystemError();
                                loading_panel.setVisibility(View.GONE);
                                login_panel.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {


                            // Retrofit reports network and conversion failures here, and they are
                            // shown as a system error.
                            errorHandler.ShowSystemError();
                            loading_panel.setVisibility(View.GONE);
                            login_panel.setVisibility(View.VISIBLE);


                            t.printStackTrace();
                        }
                    });
                } catch (Exception e) {
                    errorHandler.ShowSystemError();
                    loading_panel.setVisibility(View.GONE);
                    login_panel.setVisibility(View.VISIBLE);


                    e.printStackTrace();

                }
            } else {

                // Reached when the username or password is empty: the form returns without any
                // request or message.
                loading_panel.setVisibility(View.GONE);
                login_panel.setVisibility(View.VISIBLE);


            }
        }

    }

    /**
     * Posts Show_HomePage after WaitingTimeMilisec; new Handler() binds to the calling thread's
     * Looper, so this must be called from a thread that has one, such as the main thread.
     */
    private void CheckWaiting() {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Show_HomePage();

                }
            }, WaitingTimeMilisec);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * First step of code sign-in: checks the code locally with IsValidCode, then asks the server
     * about the accounts for it; OldUserIsValid together with NewUserisValid leads to
     * NewLoginNationalCode, OldUserIsValid alone to OldLoginNationalCode, and a false
     * OldUserIsValid to an invalid-user message.
     */
    private void ValidateNationalCode() {
        RemoveAccount();
        // Marks code sign-in before any request so a later savePreferences records it.
        GlobalInfo.NationalLogin = true;

        loading_panel.setVisibility(View.VISIBLE);
        login_panel.setVisibility(View.INVISIBLE);

        errorHandler.Cancel();
        // The raw field text is checked, not GetUserName's output, so a code containing spaces
        // fails the length test.
        if (!IsValidCode(username.getText().toString())) {
            errorHandler.ShowInvalidCodeError();
            loading_panel.setVisibility(View.GONE);
            login_panel.setVisibility(View.VISIBLE);
        } else {
            if (InternetIsConnected()) {
                final loginModel data = new loginModel();

                data.username = GetUserName();
                // Only the code is sent; the password is left empty for this lookup.
                data.password = "";

                if (!data.username.isEmpty()) {
                    try {

                        CHttpClient.getRetrofitInstance().create(HttpInteerface.class).ValidateNationalCode(data).enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {
                                switch (response.code()) {
                                    case 200:
                                        // Same 15-character threshold as Login, but without the
                                        // "Error" text test.
                                        if (response.body() != null && response.body().length() > 15) {
                                            ValidateNationalLoginModel_List validateNationalLoginModel = new Gson().fromJson(response.body(), ValidateNationalLoginModel_List.class);
                                            if (validateNationalLoginModel != null && validateNationalLoginModel.data != null && validateNationalLoginModel.data.size() > 0) {
                                                // The new account is used only when both flags are
                                                // true; an existing old account without a new one
                                                // falls back to the old route.
                                                if (validateNationalLoginModel.data.get(0).OldUserIsValid) {

                                                    if (validateNationalLoginModel.data.get(0).NewUserisValid) {
                                                        NewLoginNationalCode();
                                                    } else {

                                                        OldLoginNationalCode();

                                                    }
                                                } else{
                                                    errorHandler.ShowInvalidUser();
                                                    loading_panel.setVisibility(View.GONE);
                                                    login_panel.setVisibility(View.VISIBLE);
                                                }
                                            } else {
                                                errorHandler.ShowInvalidUser();
                                                loading_panel.setVisibility(View.GONE);
                                                login_panel.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            errorHandler.ShowInvalidUser();
                                            loading_panel.setVisibility(View.GONE);
                                            login_panel.setVisibility(View.VISIBLE);
                                        }


                                        break;
                                    case 401:

                                        errorHandler.ShowInvalidUser();
                                        loading_panel.setVisibility(View.GONE);
                                        login_panel.setVisibility(View.VISIBLE);
                                        break;
                                    default:
                                        errorHandler.ShowSystemError();
                                        loading_panel.setVisibility(View.GONE);
                                        login_panel.setVisibility(View.VISIBLE);

                                        break;
                                }
                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable t) {


                                errorHandler.ShowSystemError();
                                loading_panel.setVisibility(View.GONE);
                                login_panel.setVisibility(View.VISIBLE);


                                t.printStackTrace();
                            }
                        });
                    } catch (Exception e) {
                        errorHandler.ShowSystemError();
                        loading_panel.setVisibility(View.GONE);
                        login_panel.setVisibility(View.VISIBLE);


                        e.printStackTrace();

                    }
                } else {
                    loading_panel.setVisibility(View.GONE);
                    login_panel.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Sends the code with the password twice: as typed in password and as Get_MD5 of it in
     * New_Password. On success GlobalInfo.LoginData.password is replaced by the MD5 form before
     * CheckWaiting, so later readers of LoginData see the hash.
     */
    private void OldLoginNationalCode() {
        RemoveAccount();
        GlobalInfo.NationalLogin = true;

        loading_panel.setVisibility(View.VISIBLE);
        login_panel.setVisibility(View.INVISIBLE);

        errorHandler.Cancel();
        // The code is checked again against the current field text, since this runs from
        // ValidateNationalCode's callback some time after the first check.
        if (!IsValidCode(username.getText().toString())) {
            errorHandler.ShowInvalidCodeError();
            loading_panel.setVisibility(View.GONE);
            login_panel.setVisibility(View.VISIBLE);
        } else {
            if (InternetIsConnected()) {
                final loginModel data = new loginModel();

                data.username = GetUserName();
                data.password = password.getText().toString();
                data.New_Password = Get_MD5(password.getText().toString());
                // Published before the call, with the password still in typed form until a success
                // replaces it.
                GlobalInfo.LoginData = data;
                if (!data.username.isEmpty() && !data.password.isEmpty()) {
                    try {

                        CHttpClient.getRetrofitInstance().create(HttpInteerface.class).OldLoginNationalCode(data).enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {
                                switch (response.code()) {
                                    case 200:
                                        if (response.body() != null && response.body().length() > 15) {
                                            GlobalInfo._ProfileInfo = new Gson().fromJson(response.body(), ProfileModel_List.class);
                                            // UserName is replaced with the sent code only when
                                            // the parsed list has an entry.
                                            if (GlobalInfo._ProfileInfo != null && GlobalInfo._ProfileInfo.data != null && GlobalInfo._ProfileInfo.data.size() != 0)
                                                GlobalInfo._ProfileInfo.data.get(0).UserName = data.username;
                                            // The stored password becomes the 32-character MD5 hex
                                            // of the field text, so the length test below passes
                                            // whenever MD5 is available.
                                            GlobalInfo.LoginData.password = Get_MD5(password.getText().toString());

                                            if (GlobalInfo._ProfileInfo != null && GlobalInfo._ProfileInfo.data != null && GlobalInfo._ProfileInfo.data.size() != 0 && GlobalInfo._ProfileInfo.data.get(0).UserName.length() != 0 && GlobalInfo.LoginData.password.length() != 0) {

                                                // Only a user-started sign-in writes preferences,
                                                // recording GlobalInfo.NationalLogin as true.
                                                if (isFirstLogin) {
                                                    savePreferences();
                                                }
                                                if (GlobalInfo._ProfileInfo.data.get(0).UserName.length() > 0 || GlobalInfo.LoginData.ID.length() > 0)
                                                    CheckWaiting();
                                                else
                                                    OldLoginNationalCode();
                                            } else {
                                                errorHandler.ShowInvalidUser();
                                                loading_panel.setVisibility(View.GONE);
                                                login_panel.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            errorHandler.ShowInvalidUser();
                                            loading_panel.setVisibility(View.GONE);
                                            login_panel.setVisibility(View.VISIBLE);
                                        }


                                        break;
                                    case 401:

                                        errorHandler.ShowInvalidUser();
                                        loading_panel.setVisibility(View.GONE);
                                        login_panel.setVisibility(View.VISIBLE);
                                        break;
                                    default:
                                        errorHandler.ShowSystemError();
                                        loading_panel.setVisibility(View.GONE);
                                        login_panel.setVisibility(View.VISIBLE);

                                        break;
                                }
                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable t) {


                                errorHandler.ShowSystemError();
                                loading_panel.setVisibility(View.GONE);
                                login_panel.setVisibility(View.VISIBLE);


                                t.printStackTrace();
                            }
                        });
                    } catch (Exception e) {
                        errorHandler.ShowSystemError();
                        loading_panel.setVisibility(View.GONE);
                        login_panel.setVisibility(View.VISIBLE);


                        e.printStackTrace();

                    }
                } else {
                    loading_panel.setVisibility(View.GONE);
                    login_panel.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Sends the code with md5 of the typed password as its password; LoginData already holds that
     * hash, so nothing is replaced on success.
     */
    private void NewLoginNationalCode() {
        RemoveAccount();
        GlobalInfo.NationalLogin = true;
        loading_panel.setVisibility(View.VISIBLE);
        login_panel.setVisibility(View.INVISIBLE);

        errorHandler.Cancel();
        if (!IsValidCode(username.getText().toString())) {
            errorHandler.ShowInvalidCodeError();
            loading_panel.setVisibility(View.GONE);
            login_panel.setVisibility(View.VISIBLE);
        } else {
            if (InternetIsConnected()) {
                final loginModel data = new loginModel();

                data.username = GetUserName();
                // An empty password field still yields a 32-character hash, so the emptiness test
                // below only stops an empty username or an empty result from a failed digest.
                data.password = md5(password.getText().toString());

                GlobalInfo.LoginData = data;
                if (!data.username.isEmpty() && !data.password.isEmpty()) {
                    try {

                        CHttpClient.getRetrofitInstance().create(HttpInteerface.class).NewLoginNationalCode(data).enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {
                                switch (response.code()) {
                                    case 200:
                                        // Same 15-character threshold as the other code sign-in
                                        // calls.
                                        if (response.body() != null && response.body().length() > 15) {
                                            GlobalInfo._ProfileInfo = new Gson().fromJson(response.body(), ProfileModel_List.class);
                                            if (GlobalInfo._ProfileInfo != null && GlobalInfo._ProfileInfo.data != null && GlobalInfo._ProfileInfo.data.size() != 0)
                                                GlobalInfo._ProfileInfo.data.get(0).UserName = data.username;

                                            if (GlobalInfo._ProfileInfo != null && GlobalInfo._ProfileInfo.data != null && GlobalInfo._ProfileInfo.data.size() != 0 && GlobalInfo._ProfileInfo.data.get(0).UserName.length() != 0 && GlobalInfo.LoginData.password.length() != 0) {

                                                // Only a user-started sign-in writes preferences,
                                                // recording GlobalInfo.NationalLogin as true.
                                                if (isFirstLogin) {
                                                    savePreferences();
                                                }
                                                if (GlobalInfo._ProfileInfo.data.get(0).UserName.length() > 0 || GlobalInfo.LoginData.ID.length() > 0)
                                                    CheckWaiting();
                                                else
                                                    NewLoginNationalCode();
                                            } else {
                                                errorHandler.ShowInvalidUser();
                                                loading_panel.setVisibility(View.GONE);
                                                login_panel.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            errorHandler.ShowInvalidUser();
                                            loading_panel.setVisibility(View.GONE);
                                            login_panel.setVisibility(View.VISIBLE);
                                        }


                                        break;
                                    case 401:

                                        errorHandler.ShowInvalidUser();
                                        loading_panel.setVisibility(View.GONE);
                                        login_panel.setVisibility(View.VISIBLE);
                                        break;
                                    default:
                                        errorHandler.ShowSystemError();
                                        loading_panel.setVisibility(View.GONE);
                                        login_panel.setVisibility(View.VISIBLE);

                                        break;
                                }
                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable t) {


                                errorHandler.ShowSystemError();
                                loading_panel.setVisibility(View.GONE);
                                login_panel.setVisibility(View.VISIBLE);


                                t.printStackTrace();
                            }
                        });
                    } catch (Exception e) {
                        errorHandler.ShowSystemError();
                        loading_panel.setVisibility(View.GONE);
                        login_panel.setVisibility(View.VISIBLE);


                        e.printStackTrace();

                    }
                } else {
                    loading_panel.setVisibility(View.GONE);
                    login_panel.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Removes every space and then trims remaining edge whitespace; for example " 12 34\t" becomes
     * "1234\t" and then "1234".
     */
    private String GetUserName() {
        return username.getText().toString().replace(" ", "").trim();
    }


    private void RemoveAccount() {
        try {
            SharedPreferences preferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
            preferences.edit().clear();
            preferences.edit().commit();
            preferences.edit().apply();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Matches the whole string against one or more digits with an optional dot and fractional
     * digits: "0012" and "12.5" match, while "12." and "" do not.
     */
    private boolean IsNumericValues(String NationalCode) {
        String patternStr = "\\d+(?:\\.\\d+)?";
        return NationalCode.matches(patternStr);
    }

    /**
     * Accepts a 10-character code whose last digit is the check digit computed from the first
     * nine; any other input returns false.
     */
    private boolean IsValidCode(String nationalCode) {
        errorHandler.Cancel();
        try {
            // Codes made of one repeated digit all satisfy the checksum below, so they are
            // rejected explicitly; for example 1111111111 gives sum 54, 54 % 11 = 10 and 11 - 10 =
            // 1, which matches its last digit.
            String[] numArray = new String[]{"0000000000", "1111111111", "2222222222", "3333333333", "4444444444"
                    , "5555555555", "6666666666", "7777777777", "8888888888", "9999999999"};

            if (nationalCode.trim().isEmpty()) {
                return false;
            } else if (nationalCode.length() != 10) {
                return false;
            } else if (Arrays.asList(numArray).contains(nationalCode)) {
                return false;
            } else {
                // Weights run from 10 down to 2 over the first nine digits; for 1234567891 the sum
                // is 10+18+24+28+30+30+28+24+18 = 210.
                int sum = 0;
                for (int i = 0; i < 9; i++)
                    sum += Character.getNumericValue(nationalCode.charAt(i)) * (10 - i);

                // The remainder r of the sum mod 11 is the check digit when r is 0 or 1, otherwise
                // 11 - r; 210 % 11 = 1, so 1234567891 must end in 1 and passes.
                int lastDigit = sum % 11;
                // For example, first nine digits 000000001 give sum 2 and remainder 2, so the
                // check digit is 11 - 2 = 9 and 0000000019 passes.
                if (lastDigit >= 2)
                    lastDigit = 11 - lastDigit;

                // A non-digit last character gives -1 or a value of 10 or more from
                // getNumericValue, neither of which can equal the computed 0..9, so such codes
                // fail.
                int controlCode = Character.getNumericValue(nationalCode.charAt(9));
                if (controlCode != lastDigit) {
                    return false;
                }
            }
        } catch (Exception e) {

            // Any exception while checking counts as an invalid code.
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Starts MainActivity2 and finishes this activity so it leaves the back stack and Back does
     * not return to the login screen.
     */
    private void Show_HomePage() {
        try {
            Intent MainActivity = new Intent(this, com.solnetec.MainActivity2.class);
            MainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(MainActivity);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when mobile data or Wi-Fi is switched on and the active network is Wi-Fi
     * or mobile; on false it also shows the internet error and restores the form, so every caller
     * gets that side effect.
     */
    private boolean InternetIsConnected() {

        final ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        final WifiManager wifiManager =  (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // First gate: both radios off; for example, Wi-Fi off with mobile data off returns false
        // without looking at the active network.
        if (!isMobileDataEnabled() && !wifiManager.isWifiEnabled()) {
            errorHandler.ShowInternetError();
            loading_panel.setVisibility(View.GONE);
            login_panel.setVisibility(View.VISIBLE);

            return false;
        } else if (activeNetwork == null || ((activeNetwork.getType() != ConnectivityManager.TYPE_WIFI) && (activeNetwork.getType() != ConnectivityManager.TYPE_MOBILE))) {
            errorHandler.ShowInternetError();
            loading_panel.setVisibility(View.GONE);
            login_panel.setVisibility(View.VISIBLE);

            return false;
        }

        return true;
    }

    /**
     * The result says whether mobile data is switched on, not whether it is the network in use,
     * except on the fallback path in the catch.
     */
    private boolean isMobileDataEnabled() {
        final ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);


        boolean mobileDataEnabled = false; // Assume disabled
        try {
            // Looks the method up on the runtime class of conMgr; getDeclaredMethod finds only
            // methods declared on that exact class, so if it is not declared there the lookup
            // throws and the catch runs.
            Class cmClass = Class.forName(conMgr.getClass().getName());
            Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true); // Make the method callable
            // get the setting for "mobile data"
            mobileDataEnabled = (Boolean) method.invoke(conMgr);
        } catch (Exception e) {
            // Private API not accessible: an active mobile network shows that mobile data is on
            NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
            mobileDataEnabled = activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE;
            e.printStackTrace();
        }
        return mobileDataEnabled;
    }

    /**
     * On API 23 and above, asks for each listed permission that is still denied, one request per
     * permission, each with its own request code so the answers can be told apart. Nothing here
     * waits for the answers, and onCreate has already started the sign-in before calling this.
     */
    private void Getpermissions() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.SET_ALARM)
                    == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.SET_ALARM}, 1508);
            }

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET)
                    == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.INTERNET}, 1510);
            }

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1511);
            }

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE)
                    == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_NETWORK_STATE}, 1514);
            }

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_WIFI_STATE)
                    == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_WIFI_STATE}, 1515);
            }

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1516);
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.VIBRATE)
                    == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.VIBRATE}, 1519);
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.REQUEST_INSTALL_PACKAGES)
                    == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, 1520);
            }
        }
    }
}
