// Stand-in for the OneSignal push service SDK, which no registry serves. It keeps the tags and the
// opened-notification handler the app gives it; notificationOpened delivers an opening to that
// handler as the service does when the user taps a notification.
package com.onesignal;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class OneSignal {

    public enum LOG_LEVEL { NONE, FATAL, ERROR, WARN, INFO, DEBUG, VERBOSE }

    public interface OSNotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenedResult result);
    }

    public interface OSGetTagsHandler {
        void tagsAvailable(JSONObject tags);
    }

    private static final JSONObject tags = new JSONObject();
    private static OSNotificationOpenedHandler openedHandler;

    public static void setLogLevel(LOG_LEVEL logLevel, LOG_LEVEL visualLevel) {
    }

    public static void initWithContext(Context context) {
    }

    public static void setAppId(String id) {
    }

    public static void setNotificationOpenedHandler(OSNotificationOpenedHandler handler) {
        openedHandler = handler;
    }

    public static void sendTag(String key, String value) {
        try {
            tags.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static void deleteTag(String key) {
        tags.remove(key);
    }

    public static void getTags(OSGetTagsHandler handler) {
        try {
            handler.tagsAvailable(new JSONObject(tags.toString()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the service does when the user opens a notification. */
    public static void notificationOpened(OSNotification notification) {
        if (openedHandler != null) openedHandler.notificationOpened(new OSNotificationOpenedResult(notification));
    }
}
