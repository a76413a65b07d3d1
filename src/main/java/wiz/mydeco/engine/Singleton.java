/*
 * Keeps one Volley request queue for the process, tied to the application context.
 */
package wiz.mydeco.engine;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue, built on the application context.
 */
public class Singleton {

    private static Singleton instance;
    private final Context context;
    private final RequestQueue requestQueue;

    private Singleton(Context context) {
        this.context = context;
        requestQueue = Volley.newRequestQueue(context);
    }

    public static synchronized Singleton getInstance(Context context) {
        Context application = context.getApplicationContext();
        // Any context passed in is reduced to its application context; when that differs from the
        // stored one, a new instance with a new queue replaces the old one.
        if (instance == null || instance.context != application) {
            instance = new Singleton(application);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
