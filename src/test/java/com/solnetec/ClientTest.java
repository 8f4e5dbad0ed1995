/*
 * Sends httpConnections.Client's requests to the test server and checks the parsed replies. It
 * checks the first entry of the cities, specialties and insurances lists, and that a resend
 * request records the mobile number. It also checks that login succeeds with the right password
 * and answers 401 with a wrong one. Each call gets its own Reply handler; the handler's result
 * field is filled on the callback and polled through AppTest.waitFor.
 */
package com.solnetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.TextHttpResponseHandler;
import com.solnetec.httpConnections.Client;

import org.junit.Test;

import java.util.List;

import cz.msebera.android.httpclient.Header;

/** httpConnections.Client's calls against the API stand-in. */
public class ClientTest extends AppTest {

    /** Keeps the status and body of the reply ("status body"; status 0 when no reply came). */
    private static class Reply extends TextHttpResponseHandler {
        /**
         * Volatile because the reply callback may set it on another thread while the test reads it
         * in a loop.
         */
        volatile String result;

        @Override
        public void onSuccess(int status, Header[] headers, String body) {
            result = status + " " + body;
        }

        @Override
        public void onFailure(int status, Header[] headers, String body, Throwable error) {
            result = status + " " + body;
        }

        /**
         * Waits for any reply and fails unless it began with "200 ". It then parses everything
         * after those four characters as a JSON object.
         */
        JsonObject json() throws InterruptedException {
            waitFor(() -> result != null);
            assertTrue(result, result.startsWith("200 "));
            return JsonParser.parseString(result.substring(4)).getAsJsonObject();
        }
    }

    @Test
    public void callsReachTheServer() throws Exception {
        // All three requests go out before any reply is awaited, so they may complete in any
        // order.
        Reply cities = new Reply(), specialties = new Reply(), insurances = new Reply();
        Client.GetCities(cities);
        Client.GetSpecialties(specialties);
        Client.GetInsurances(insurances);
        assertEquals("تهران", cities.json().getAsJsonArray("results").get(0).getAsJsonObject()
                .get("name").getAsString());
        assertEquals("مکانیک", specialties.json().getAsJsonArray("results").get(0).getAsJsonObject()
                .get("name").getAsString());
        assertEquals("تامین اجتماعی", insurances.json().getAsJsonArray("results").get(0).getAsJsonObject()
                .get("name").getAsString());

        Reply resend = new Reply();
        Client.RegisterResendPhoneNumber(resend, "09121234567");
        // The body of the resend reply is not checked; the test only checks that the server
        // recorded the number.
        waitFor(() -> resend.result != null);
        assertEquals(List.of("09121234567"), server.resentMobiles());

        Reply login = new Reply();
        Client.Login(login, "rezaei", "pm1234");
        assertEquals("10245", login.json().getAsJsonArray("data").get(0).getAsJsonObject()
                .get("HEMP_PER_IDN").getAsString());
        Reply wrong = new Reply();
        Client.Login(wrong, "rezaei", "wrong");
        waitFor(() -> wrong.result != null);
        // A rejected login reaches onFailure, which still writes the status first, so the prefix
        // check works for both paths.
        assertTrue(wrong.result, wrong.result.startsWith("401 "));
    }
}
