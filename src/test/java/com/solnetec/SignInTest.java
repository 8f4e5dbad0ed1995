/*
 * Drives the sign-in screen and the main screen under Robolectric, checking the form, remembered
 * credentials, the user-name and national-code sign-in paths, the error banners, profile loading
 * and message polling. Each test starts from the login activity through helpers inherited from
 * AppTest. It then reads results from views, from static GlobalInfo state and from the server's
 * per-path call counts. The last test replaces the server with its own local HttpServer by
 * pointing GlobalInfo.BaseURL at it and clearing CHttpClient's cached Retrofit. The @After method
 * stops that server and clears the cache again, so no later test reuses a client bound to the
 * stopped port.
 */
package com.solnetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

public class SignInTest extends AppTest {

    /**
     * Reads the error TextView as it is now; tests compare it with string resources rather than
     * literals, so they keep passing when the resource text changes.
     */
    private String banner(Activity login) {
        return ((TextView) login.findViewById(R.id.txtErrorMessage)).getText().toString();
    }

    /**
     * setup() takes MainActivity2 through create, start and resume with the intent the login
     * screen produced, so its startup requests are already sent when the test inspects it.
     */
    private MainActivity2 startMain(Intent intent) {
        return Robolectric.buildActivity(MainActivity2.class, intent).setup().get();
    }

    @Test
    public void startShowsTheFormAndFetchesTheConfig() throws Exception {
        // Clearing Config first makes the later waitFor prove that the login screen fetched it,
        // rather than seeing a value left by an earlier test in the same JVM.
        GlobalInfo.Config = null;
        Activity_Login login = launchLogin();
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_panel).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.btn_go).getVisibility());
        waitFor(() -> GlobalInfo.Config != null);
        // A delta of 0 demands exact equality between the server's last_version and the parsed
        // value.
        assertEquals(server.config().get("last_version").getAsDouble(), GlobalInfo.Config.last_version, 0);
        // Advancing three seconds of main-looper time lets any delayed transition fire; nextScreen
        // staying null shows that, with nothing stored, the screen waits for input.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(nextScreen(login));
    }

    @Test
    public void savedCredentialsSignInByThemselves() throws Exception {
        // commit() writes synchronously, so the credentials are in "sppm" before launchLogin
        // creates the activity that reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("sppm", 0).edit()
                .putString("Username", "rezaei").putString("Password", "pm1234").commit();
        Intent main = opened(launchLogin());
        assertEquals(MainActivity2.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void userNameSignInOpensTheMainScreenWithTheProfile() throws Exception {
        Activity_Login login = signIn("rezaei", "pm1234");
        // The intent that login started is fed to startMain, so the main screen gets exactly the
        // extras the real hand-off carries.
        MainActivity2 main = startMain(opened(login));
        View header = ((NavigationView) main.findViewById(R.id.nav)).getHeaderView(0);
        assertEquals("علی رضایی", ((TextView) header.findViewById(R.id.name)).getText().toString());
        // The expected text is the upper-cased user name followed by a number in parentheses.
        assertEquals("REZAEI ( 10245 )", ((TextView) header.findViewById(R.id.id)).getText().toString());
        // A successful sign-in leaves the user name in "sppm", which is what lets
        // savedCredentialsSignInByThemselves skip the form.
        assertEquals("rezaei", RuntimeEnvironment.getApplication()
                .getSharedPreferences("sppm", 0).getString("Username", null));
    }

    @Test
    public void mainScreenStartUpFetchesJobInfoPhotoAndPollsMessages() throws Exception {
        MainActivity2 main = startMain(opened(signIn("rezaei", "pm1234")));
        ImageView photo = main.findViewById(R.id.img);
        // Waits for both results together because the photo and the job info come from separate
        // requests that may finish in either order; BitmapDrawable rules out a resource
        // placeholder.
        waitFor(() -> photo.getDrawable() instanceof BitmapDrawable
                && "تکنسین تعمیرات".equals(GlobalInfo._ProfileInfo.data.get(0).HJOB_NAM));
        assertEquals("نگهداری و تعمیرات", GlobalInfo._ProfileInfo.data.get(0).HPRT_NAM);
        // Exactly one messages call is made at startup. Advancing 20 seconds of main-looper time
        // must then bring a second one, so polling is scheduled on the main looper within that
        // window.
        assertEquals(1, server.calls("personal/getmessages"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        waitFor(() -> server.calls("personal/getmessages") == 2);
    }

    @Test
    public void wrongPasswordAndBadNationalCodeShowTheirBanners() throws Exception {
        Activity_Login login = signIn("rezaei", "wrong");
        // The server rejects the password, so the Error_Login banner appears and the form stays
        // visible for another try.
        waitFor(() -> banner(login).equals(login.getString(R.string.Error_Login)));
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_panel).getVisibility());

        // This code is refused on the device: the banner is checked without waiting, and
        // validatenationalcode is never called.
        Activity_Login national = signIn("4271935282", "Sabt2024");
        assertEquals(national.getString(R.string.Error_Code), banner(national));
        assertEquals(0, server.calls("login/validatenationalcode"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(nextScreen(login));
        assertNull(nextScreen(national));
    }

    @Test
    public void nationalCodeSignInTakesTheNewOrOldPathAndIsDeniedTheJobList() throws Exception {
        // A valid code whose validation reply routes to newloginnationalcode. The main screen then
        // shows the AccessDenied toast and leaves the container empty, so no job list fragment is
        // added.
        MainActivity2 main = startMain(opened(signIn("4271935281", "Sabt2024")));
        assertEquals(1, server.calls("login/newloginnationalcode"));
        assertEquals(main.getString(R.string.AccessDenied), ShadowToast.getTextOfLatestToast());
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.container));
        ImageView photo = main.findViewById(R.id.img);
        // Without a downloaded photo, the header image stays on the profile_pic resource.
        waitFor(() -> shadowOf(photo.getDrawable()).getCreatedFromResId() == R.drawable.profile_pic);

        // A second code takes the oldloginnationalcode path, and GlobalInfo.NationalLogin is set
        // afterwards.
        assertNotNull(opened(signIn("1158639041", "Melli#58")));
        assertEquals(1, server.calls("login/oldloginnationalcode"));
        assertTrue(GlobalInfo.NationalLogin);
    }

    @Test
    public void oldNationalCodeSignInSendsTheStandardMd5() throws Exception {
        assertNotNull(opened(signIn("1158639041", "Melli#58")));
        // Both password fields must hold the same lowercase 32-hex-digit digest, which the test
        // expects to be a standard MD5 of the typed password.
        assertEquals("f168e482be8586d4e0d6bfa9f8da652a", GlobalInfo.LoginData.New_Password);
        assertEquals("f168e482be8586d4e0d6bfa9f8da652a", GlobalInfo.LoginData.password);
    }

    @Test
    public void signInOnMobileDataWithWifiOff() throws Exception {
        // With Wi-Fi disabled and a connected mobile network reported as active, sign-in must
        // still reach the main screen, so the app cannot require Wi-Fi.
        Context app = RuntimeEnvironment.getApplication();
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
                        0, true, NetworkInfo.State.CONNECTED));
        assertEquals(MainActivity2.class.getName(), opened(signIn("rezaei", "pm1234")).getComponent().getClassName());
    }

    private HttpServer fake;

    /** The app's one Retrofit instance is built again, for the GlobalInfo.BaseURL of then. */
    private static void newRetrofit() throws Exception {
        // The field is private and static, hence reflection and a null target; setting it to null
        // makes CHttpClient build a new instance on next use.
        Field retrofit = CHttpClient.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        retrofit.set(null, null);
    }

    @After
    public void standInAgain() throws Exception {
        if (fake != null) {
            // stop(0) closes the server at once, without waiting for exchanges still in progress.
            fake.stop(0);
            newRetrofit();
        }
    }

    /**
     * A server answering 200 with an empty data list, but for the code validation: empty too, then
     * a row leading to the old sign-in, then one leading to the new sign-in.
     */
    @Test
    public void nationalCodeRepliesWithAnEmptyDataListShowTheInvalidUserBanner() throws Exception {
        // Every path except the code validation gets this reply: a 200 with an empty data list.
        String empty = "{\"data\":[],\"total\":0}";
        String[] validation = {empty, "{\"data\":[{\"OldUserIsValid\":true,\"NewUserisValid\":false}]}",
                "{\"data\":[{\"OldUserIsValid\":true,\"NewUserisValid\":true}]}"};
        // A one-element array lets the handler lambda, which runs on the server's own thread, and
        // the loop below share one mutable index.
        int[] at = {0};
        // Port 0 lets the system pick a free loopback port, which is read back through
        // getAddress().
        fake = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        fake.createContext("/", ex -> {
            // The path is lower-cased and matched by substring, so the route's casing in the
            // client does not matter.
            byte[] body = (ex.getRequestURI().getPath().toLowerCase().contains("validatenationalcode")
                    ? validation[at[0]] : empty).getBytes(StandardCharsets.UTF_8);
            // The length passed is the UTF-8 byte count, so the client reads exactly this body.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        fake.start();
        GlobalInfo.BaseURL = "http://127.0.0.1:" + fake.getAddress().getPort() + "/api/";
        newRetrofit();
        // Each pass serves the next validation reply (index 0 empty, 1 old user only, 2 both
        // valid). Every pass must end on Error_Login with the form visible, because every
        // follow-up call returns an empty data list.
        for (; at[0] < validation.length; at[0]++) {
            Activity_Login login = signIn("4271935281", "Sabt2024");
            waitFor(() -> banner(login).equals(login.getString(R.string.Error_Login)));
            assertEquals(View.VISIBLE, login.findViewById(R.id.login_panel).getVisibility());
        }
    }
}
