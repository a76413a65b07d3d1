/*
 * Builds Volley string requests and reports each outcome through a VolleyCallback: the body on
 * success, or an error message taken from the server's JSON. ApiGet and ApiPost build the request
 * with MethodGET or MethodPOST and pass it to addToRequestQueue on the instance from
 * Singleton.getInstance for the app context. GET sends its map as request headers, while POST
 * sends its map as form parameters.
 */
package wiz.mydeco.engine;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SingletonAPI {

    public static void ApiGet (VolleyCallback callback, final Map<String, String> parametri, String UrlRemoteApi) {
        Map<String, String> parametriRichiesta = parametri;
        // Null is replaced with an empty map so that getHeaders returns a map rather than null.
        if (parametriRichiesta==null) parametriRichiesta = new HashMap<>();
        Singleton.getInstance(Engine.getContext()).addToRequestQueue(MethodGET(UrlRemoteApi , callback,parametriRichiesta));
    }

     /**
      * The parameter map is passed as it is; a null or empty map results in a POST with no body.
      */
     public static void ApiPost(VolleyCallback callback, final Map<String, String> parametri,final Map<String, String> headers, String UrlRemoteApi) {

        Singleton.getInstance(Engine.getContext()).addToRequestQueue(MethodPOST(UrlRemoteApi, callback,parametri,headers));

    }

    public static StringRequest MethodPOST(String url, final VolleyCallback resultCallback, final Map<String, String> parametri, final Map<String, String> headers) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        resultCallback.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Timeouts are reported as "Timeout Error"; other failures pass the body's
                        // "status-message" field, which is "" when it is absent.
                        if (error instanceof TimeoutError) {
                            resultCallback.onError("Timeout Error");
                        } else {
                            try {
                                JSONObject JsonObj = new JSONObject(new String(error.networkResponse.data));
                                String errore = JsonObj.optString("status-message");
                                resultCallback.onError(errore);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A body that is not JSON falls back to "Errore Generico".
                                resultCallback.onError("Errore Generico");
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                                // A failure with no network response throws NullPointerException
                                // when its data is read, and it gets the same generic text.
                                resultCallback.onError("Errore Generico");
                            }
                        }
                    }
                }) {
            // Volley form-encodes this map into the POST body.
            protected Map<String, String> getParams() {
                return parametri;
            }

        };

        return stringRequest;
    }
     /**
      * The third argument becomes the request headers through getHeaders.
      */
     public static com.android.volley.Request<String> MethodGET(String url, final VolleyCallback resultCallback, final Map<String, String> headers) {

         Log.d("API", url);

        StringRequest myReq = new StringRequest(Request.Method.GET, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                resultCallback.onSuccess(response);
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // There is no timeout branch as in POST: a timeout carries no networkResponse, so
                // it ends as "Errore Generico" through the NullPointerException catch below.
                try {
                    JSONObject JsonObj = new JSONObject(new String(error.networkResponse.data));
                    // Reads the "errore" field rather than POST's "status-message"; a missing
                    // field gives "".
                    String errore = JsonObj.optString("errore");
                    resultCallback.onError(errore);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An error body that is not JSON is passed on as raw text.
                    resultCallback.onError(new String(error.networkResponse.data));
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    // Nessuna risposta dal server: evita un secondo NullPointerException
                    if (error.networkResponse != null && error.networkResponse.data != null) {
                        resultCallback.onError(new String(error.networkResponse.data));
                    } else {
                        resultCallback.onError("Errore Generico");
                    }
                }

            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return headers;
            }

            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                // Returns the error unchanged, so the listener receives Volley's own error object.
                return volleyError;
            }
        };
        // The first attempt waits 20 s and Volley retries once by default. The default multiplier
        // of 1 doubles the timeout, so the retry waits 40 s and onError can take about a minute.
        myReq.setRetryPolicy(new DefaultRetryPolicy(20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        return myReq;
    }
}
