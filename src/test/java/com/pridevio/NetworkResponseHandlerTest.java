/*
 * Hands NetworkResponseHandler prepared Retrofit responses and records what reaches its two
 * callbacks. The error callback's output is recorded as "tag code msg" and the success callback's
 * as "result" plus the value. The expected list fixes how each reply shape is classified.
 */
package com.pridevio;

import static org.junit.Assert.assertEquals;

import com.quavalin.cs.AppTestBase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

public class NetworkResponseHandlerTest extends AppTestBase {
    private final List<String> got = new ArrayList<>();

    private void reply(int requestCode, Response<ResponseBody> response) {
        new NetworkResponseHandler(requestCode, (tag, code, msg) -> got.add(tag + " " + code + " " + msg),
                result -> got.add("result " + result)).onResponse(null, response);
    }

    private static Response<ResponseBody> body(String json) {
        return Response.success(ResponseBody.create(MediaType.parse("application/json"), json));
    }

    /** code 200 hands on "result"; another code its "msg"; a short, broken or non-2xx reply is a network error. */
    @Test
    public void envelope() {
        // The errorMessage of a handler built without callbacks is the text expected for every
        // network-style failure below.
        String networkError = new NetworkResponseHandler(0, null, null).errorMessage;
        reply(2, body("{\"code\":200,\"msg\":\"ok\",\"result\":{\"uid\":\"10001\"}}"));
        reply(2001, body("{\"code\":400,\"msg\":\"Incorrect password\"}"));
        // {} has no code and counts as -1. A code 200 reply without result keeps code 200 but
        // still gets the network message.
        reply(2002, body("{}"));
        reply(2003, body("{\"code\":200,\"msg\":\"ok\"}"));
        reply(2004, Response.error(500, ResponseBody.create(MediaType.parse("text/plain"), "server down")));
        // A valid code 200 reply under request code 5001 adds nothing to got, since the expected
        // list ends at 2004.
        reply(5001, body("{\"code\":200,\"msg\":\"ok\",\"result\":{}}"));

        assertEquals(List.of("result {\"uid\":\"10001\"}", "2001 400 Incorrect password", "2002 -1 " + networkError,
                "2003 200 " + networkError, "2004 -1 " + networkError), got);
    }
}
