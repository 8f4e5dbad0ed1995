/*
 * Sends the app's HTTP requests through one shared static asynchronous client. The list GETs reuse
 * whatever instance is current. The registration-resend and login POSTs first replace that
 * instance with a fresh one carrying a Persian Accept-language header and timeouts from
 * GlobalInfo, then set its SSL socket factory before posting form fields. Later GETs therefore run
 * on the replaced instance, header included. Results reach callers only through the handler passed
 * in.
 */
package com.solnetec.httpConnections;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.MySSLSocketFactory;
import com.loopj.android.http.RequestParams;
import com.solnetec.GlobalInfo;

public class Client {

    /**
     * Holds the one client every method uses. Until CreateNewInstans runs, it has no language
     * header and no configured response timeout.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    /**
     * Must run before SetSSL, because the socket factory is set on whichever instance is current
     * at that moment.
     */
    private static void CreateNewInstans() {
        client = null;
        client = new AsyncHttpClient();
        client.addHeader("Accept-language", "fa");
        client.setConnectTimeout(GlobalInfo.ConnectTimeout);
        client.setTimeout(GlobalInfo.ConnectTimeout);
    }

    public static void GetCities(AsyncHttpResponseHandler response) {
        // The limit=1000 parameter asks for the whole list in one response rather than in pages.
        String URL = GlobalInfo.BaseURL + "citys/?limit=1000";
        client.setConnectTimeout(GlobalInfo.ConnectTimeout);
        // With pool threads, the handler's callbacks run on the request thread rather than being
        // posted to the main looper, so they must not touch views directly.
        response.setUsePoolThread(true);
        client.get(URL, response);
    }

    public static void GetSpecialties(AsyncHttpResponseHandler response) {
        String URL = GlobalInfo.BaseURL + "specialitys/?limit=1000";
        client.setConnectTimeout(GlobalInfo.ConnectTimeout);
        response.setUsePoolThread(true);
        client.get(URL, response);
    }

    public static void GetInsurances(AsyncHttpResponseHandler response)
    {
        String url = GlobalInfo.BaseURL + "insurances/?limit=1000";
        client.setConnectTimeout(GlobalInfo.ConnectTimeout);
        response.setUsePoolThread(true);
        client.get(url, response);

    }

    /**
     * Builds a query fragment in which each non-empty filter adds "&key=value", in the order
     * search, sx, sp, ct, in. For example, sex "m" and city "5" with the rest empty give
     * "&sx=m&ct=5". All empty gives "". A null argument throws at its equals call.
     */
    private static String getConditions(String txt_search, String sex, String speciality, String city, String insurance) {
        String conditions = "";
        if (!txt_search.equals(""))
            conditions = conditions + ("&search=" + txt_search);

        if (!sex.equals("")) {
            // Both branches give the same result, since the first fragment also begins with "&".
            if (conditions.length() > 0)
                conditions = conditions + ("&sx=" + sex);
            else
                conditions = "&sx=" + sex;
        }
        if (!speciality.equals("")) {
            if (conditions.length() > 0)
                conditions = conditions + ("&sp=" + speciality);
            else
                conditions = "&sp=" + speciality;
        }
        if (!city.equals("")) {
            if (conditions.length() > 0)
                conditions = conditions + ("&ct=" + city);
            else
                conditions = "&ct=" + city;
        }
        if (!insurance.equals("")) {
            if (conditions.length() > 0)
                conditions = conditions + ("&in=" + insurance);
            else
                conditions = "&in=" + insurance;
        }

        return conditions;
    }

    private static void SetSSL() {
        // Default factory: server certificates and host names are verified
        client.setSSLSocketFactory(MySSLSocketFactory.getSocketFactory());
    }

    public static void RegisterResendPhoneNumber(AsyncHttpResponseHandler response, String PhoneNumber) {
        CreateNewInstans();
        String url = GlobalInfo.BaseURL + "register/resend/";
        client.setConnectTimeout(GlobalInfo.ConnectTimeout);
        response.setUsePoolThread(true);
        RequestParams rp = new RequestParams();
        rp.put("mobile", PhoneNumber);
        SetSSL();
        // Sends mobile as a form-encoded body field.
        client.post(url, rp, response);
    }

    public static void Login(AsyncHttpResponseHandler response, String UserName, String Password) {
        CreateNewInstans();
        String url = GlobalInfo.BaseURL + "login/";
        client.setConnectTimeout(GlobalInfo.ConnectTimeout);
        response.setUsePoolThread(true);
        RequestParams rp = new RequestParams();
        rp.put("username", UserName);
        rp.put("password", Password);
        SetSSL();
        client.post(url, rp, response);
    }
}
