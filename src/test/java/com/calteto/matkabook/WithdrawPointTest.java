/*
 * Tests WithdrawPoint against an in-process HTTP server standing in for the backend. setUp starts
 * the server on a free port, points api.base.url at it and seeds the Login preferences with
 * limits, session, payment details and an all-day window. Each test types into the screen and
 * presses submit through submit(), then inspects the request bodies the server queued. answer and
 * code are read at each request, so a test can change the reply between submits.
 */
package com.calteto.matkabook;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

@RunWith(RobolectricTestRunner.class)
public class WithdrawPointTest {
    /**
     * Filled on the server's thread and read on the test thread, one raw JSON body per request in
     * arrival order.
     */
    private final BlockingQueue<String> requests = new LinkedBlockingQueue<>();
    private String answer = "{\"status\":true,\"message\":\"Withdraw request received\"}";
    private int code = 200;
    private HttpServer server;
    private SharedPreferences login;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/subscribe_membership", exchange -> {
            requests.add(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
            byte[] bytes = answer.getBytes(UTF_8);
            // The body is sent whatever the code, so a 500 reply still carries the current answer
            // JSON.
            exchange.sendResponseHeaders(code, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // Set before any activity is built; Retrofit requires the base URL to end with a slash.
        System.setProperty("api.base.url", "http://localhost:" + server.getAddress().getPort() + "/");
        login = RuntimeEnvironment.getApplication().getSharedPreferences("Login", Context.MODE_PRIVATE);
        // The tests' messages show MW and MAW as the minimum and maximum amount, and isUpiIdamt as
        // the limit under which, at 500, only bank stays. WOPEN 00:00 to WCLOSE 23:59 keeps
        // submits open all day.
        login.edit().putString("MW", "100").putString("MAW", "10000").putString("isUpiIdamt", "1000")
                .putString("TOKEN", "tok-1").putString("USERNAME", "ravi")
                .putString("bankname", "Ravi Kumar").putString("bankaccount", "123456789").putString("wbank", "SBIN0001")
                .putString("wgoogle", "9000000001").putString("wphone", "9000000002").putString("wpaytm", "9000000003")
                .putString("WOPEN", "00:00").putString("WCLOSE", "23:59").commit();
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("api.base.url");
    }

    private static WithdrawPoint open() {
        return Robolectric.buildActivity(WithdrawPoint.class).setup().get();
    }

    private static void type(WithdrawPoint screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    // presses submit and returns the Toast that it brings, waiting for the backend's answer where there is one
    private static String submit(WithdrawPoint screen) throws InterruptedException {
        // Validation toasts come at once, while a backend reply needs the sleep for the network
        // thread and the idle for the callback. After the cap of 1000 × 10 ms, about 10 seconds,
        // the latest older toast is returned.
        int shown = ShadowToast.shownToastCount();
        screen.findViewById(R.id.submit).performClick();
        for (int i = 0; i < 1000 && ShadowToast.shownToastCount() == shown; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Every outcome, from failed validation to no connection, must leave the progress bar
        // hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar).getVisibility());
        return ShadowToast.getTextOfLatestToast();
    }

    private JsonObject lastRequest() {
        // remove() throws NoSuchElementException if no request arrived, which fails the test.
        return new Gson().fromJson(requests.remove(), JsonObject.class);
    }

    private static String now() {
        return new SimpleDateFormat("HH:mm").format(new Date());
    }

    @Test
    public void upiWithdrawReachesBackendAndReturnsToMainScreen() throws Exception {
        WithdrawPoint screen = open();
        type(screen, R.id.name, "1500");
        ((RadioButton) screen.findViewById(R.id.pay1)).setChecked(true);
        // Picking pay1 fills the UPI field from the saved wgoogle value before the user edits it.
        assertEquals("9000000001", ((EditText) screen.findViewById(R.id.upiid)).getText().toString());
        type(screen, R.id.upiid, "9111111111");

        assertEquals("Withdraw request received", submit(screen));
        JsonObject sent = lastRequest();
        assertEquals("1500", sent.get("amount").getAsString());
        assertEquals("Google Pay", sent.get("mode").getAsString());
        // The remark joins the wallet label with the UPI id typed, not the saved one.
        assertEquals("Google - 9111111111", sent.get("remark").getAsString());
        assertEquals("withdraw", sent.get("type").getAsString());
        assertEquals(screen.getString(R.string.subdomain), sent.get("subdomain").getAsString());
        assertEquals("tok-1", sent.get("token").getAsString());
        assertEquals("ravi", sent.get("username").getAsString());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Main_Screen.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void amountBelowUpiLimitLeavesOnlyBankWithSavedDetails() throws Exception {
        WithdrawPoint screen = open();
        type(screen, R.id.name, "500");
        assertEquals(View.GONE, screen.findViewById(R.id.pay1).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.pay3).getVisibility());
        // At 500 the bank option is preselected and its saved-details panel, screen2, is shown.
        assertEquals(true, ((RadioButton) screen.findViewById(R.id.pay4)).isChecked());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.screen2).getVisibility());
        type(screen, R.id.name, "1000");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pay2).getVisibility());

        submit(screen);
        JsonObject sent = lastRequest();
        assertEquals("Bank", sent.get("mode").getAsString());
        // The bank remark is " - " + bankname + " - " + bankaccount + " " + wbank, so it starts
        // with a dash.
        assertEquals(" - Ravi Kumar - 123456789 SBIN0001", sent.get("remark").getAsString());
    }

    @Test
    public void entriesAreCheckedBeforeSending() throws Exception {
        WithdrawPoint screen = open();
        // An empty amount, 99 below MW, 10001 above MAW, and a confirm account differing from the
        // saved one each give their own toast.
        assertEquals("Fill Amount", submit(screen));
        type(screen, R.id.name, "99");
        assertEquals("Minimum Amount Withdraw is 100 Rs", submit(screen));
        type(screen, R.id.name, "10001");
        assertEquals("Maximum Amount Withdraw is 10000 Rs", submit(screen));
        type(screen, R.id.name, "2000");
        type(screen, R.id.account2, "123456780");
        assertEquals("Account Number & Confirm Account Number Not Match", submit(screen));
        assertEquals(0, requests.size());
    }

    @Test
    public void withdrawHoursIncludeBothEnds() throws Exception {
        WithdrawPoint screen = open();
        type(screen, R.id.name, "2000");
        // Two hours ahead, wrapped: at 13:45 this gives "15:00", at 22:10 "00:00". Open and close
        // both set there never contain the current time.
        String later = String.format("%02d:00", (Integer.parseInt(now().substring(0, 2)) + 2) % 24);
        login.edit().putString("WOPEN", later).putString("WCLOSE", later).commit();
        assertEquals("Withdraw Will be possible from " + later + " to this " + later + " time", submit(screen));
        assertEquals(0, requests.size());

        String minute = now();
        login.edit().putString("WOPEN", minute).putString("WCLOSE", minute).commit();
        // With both ends on the current minute the submit is accepted, so both bounds count as
        // inside the window.
        assertEquals("Withdraw request received", submit(screen));
        assertEquals(1, requests.size());
    }

    @Test
    public void backendRefusalErrorAndNoConnectionStayOnTheScreen() throws Exception {
        WithdrawPoint screen = open();
        type(screen, R.id.name, "2000");
        answer = "{\"status\":false,\"message\":\"Insufficient balance\"}";
        assertEquals("Insufficient balance", submit(screen));
        assertNull(shadowOf(screen).getNextStartedActivity());

        code = 500;
        // The expected text is the standard reason phrase for status 500, not the JSON message,
        // which still reads "Insufficient balance".
        assertEquals("Internal Server Error", submit(screen));
        assertNull(shadowOf(screen).getNextStartedActivity());

        server.stop(0);
        // With the server stopped the connection fails, which the screen reports as no internet.
        assertEquals("No Internet !", submit(screen));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
