// Stand-in for the Facebook SDK's GraphRequest: the me-request answers the signed-in user's id and name (those asked for in "fields") on the main thread,
// or no object, as on a network error, while a test's own call has made the Graph API unreachable.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private static boolean unreachable;

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    /** Whether requests fail from now on, as on a network error (the callback gets no object). */
    public static void setUnreachableForTest(boolean unreachable) {
        GraphRequest.unreachable = unreachable;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * This answers from the stub's own sign-in state, with no network call, and returns nothing,
     * whereas the SDK sends the request and returns a GraphRequestAsyncTask.
     */
    public void executeAsync() {
        String fields = parameters.getString("fields");
        List<String> asked = Arrays.asList((fields == null ? "id,name" : fields).split("\\s*,\\s*"));
        JSONObject me = new JSONObject();
        try {
            if (asked.contains("id")) {
                me.put("id", accessToken.getUserId());
            }
            if (asked.contains("name")) {
                me.put("name", LoginManager.getInstance().getUserName(accessToken.getUserId()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        JSONObject answer = unreachable ? null : me;
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(answer, new GraphResponse(answer)));
    }
}
