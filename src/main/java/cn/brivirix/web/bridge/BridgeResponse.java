package cn.brivirix.web.bridge;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

/**
 * Answers a JS bridge call in the app's envelope: {"code":0,"data":…} on success and
 * {"code":-1} on failure.
 */
public class BridgeResponse {

    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAIL = -1;

    public static void success(CompletionHandler<Object> handler) {
        success(handler, null);
    }

    /**
     * data may be null, in which case the answer has no "data" field.
     */
    public static void success(CompletionHandler<Object> handler, JSONObject data) {
        handler.complete(build(CODE_SUCCESS, data));
    }

    public static void fail(CompletionHandler<Object> handler) {
        handler.complete(build(CODE_FAIL, null));
    }

    private static JSONObject build(int code, JSONObject data) {
        JSONObject response = new JSONObject();
        try {
            response.put("code", code);
            if (data != null) {
                response.put("data", data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }
}
