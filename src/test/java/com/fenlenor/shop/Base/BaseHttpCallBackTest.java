/*
 * Checks how BaseHttpCallBack sorts answers by their ret field, using real GET requests sent
 * through HttpClient. Each request goes through send, which builds the client, enqueues a Ticket
 * callback and idles MallServer until the callback marks itself done. The tests then read the
 * fields that the callback recorded. A ret of 200 is expected to go through convert to onSucess.
 * Any other ret should reach error with the answer's msg and ret. A body that does not start with
 * a ret object should reach error with a fixed network message and code -10100.
 */
package com.fenlenor.shop.Base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.example.httplibrary.client.HttpClient;
import com.fenlenor.shop.MallServer;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The ret rules of BaseHttpCallBack, through real HttpClient requests to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BaseHttpCallBackTest {
    static {
        // Runs once when the class loads, so MallServer.get() is called before any test sends a
        // request.
        MallServer.get();
    }

    /** Reads the ticket of the data, as Forgot_passwordActivityCode's callback does. */
    static class Ticket extends BaseHttpCallBack<String> {
        String data;
        String message;
        int code;
        boolean succeeded;
        /**
         * Both onSucess and error set this flag, so send can wait on it whichever path the answer
         * takes.
         */
        boolean done;

        @Override
        public String convert(JsonElement element) {
            // Takes the ticket string out of the data object; if data has no ticket, get returns
            // null and getAsString throws a NullPointerException.
            return element.getAsJsonObject().get("ticket").getAsString();
        }

        @Override
        public void onSucess(String data) {
            this.data = data;
            succeeded = true;
            done = true;
        }

        @Override
        public void error(String message, int code) {
            this.message = message;
            this.code = code;
            done = true;
        }
    }

    private static Ticket send(String base, String api) {
        Map<String, Object> params = new HashMap<>();
        params.put("device_source", "app");
        Ticket callBack = new Ticket();
        new HttpClient.Buidler().setBaseUrl(base).setApiUrl(api).setParamser(params).get().build().enqueue(callBack);
        // Waits until the callback has finished either way; without this wait the asserts would
        // read the fields before the answer arrives.
        MallServer.idleUntil(() -> callBack.done);
        return callBack;
    }

    @Test
    public void retTwoHundredIsConvertedAnyOtherRetReachesError() {
        Ticket ok = send(BaseUrl.EGBaseURL, BaseUrl.VerifyResetSms);
        assertTrue(ok.succeeded);
        assertEquals("reset-ticket-3b7e", ok.data);
        assertTrue(ok.isCodeSuccess());
        assertNull(ok.message);

        // The server has no data for this path, so the error is expected to carry the answer's msg
        // and its ret, 404, as the code.
        Ticket refused = send(BaseUrl.EGBaseURL, "?s=Enterprise.User.NotServed");
        assertFalse(refused.succeeded);
        assertEquals("Enterprise.User.NotServed has no data", refused.message);
        assertEquals(404, refused.code);
        assertFalse(refused.isCodeSuccess());
    }

    @Test
    public void bodyNotStartingWithRetIsANetworkError() {
        // Answers.only limits the server to this one reply, and its close runs when the block
        // ends, even if an assertion fails.
        try (MallServer.Answers answers = MallServer.Answers.only(
                "Gateway.Page", "<html><body>502 Bad Gateway</body></html>")) {
            Ticket bad = send(answers.server.url(), "?s=Gateway.Page");
            assertFalse(bad.succeeded);
            // An HTML page fails the ret check, so error gets the fixed network message and code
            // -10100 and nothing taken from the body.
            assertEquals("网络请求错误！！", bad.message);
            assertEquals(-10100, bad.code);
        }
    }
}
