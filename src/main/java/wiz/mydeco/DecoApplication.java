/*
 * Starts the application: it picks the server base URL by comparing the installed package name
 * with the test package, sets up OneSignal push handling and starts the engine. Opened
 * notifications are copied into static fields of Costanti.
 */
package wiz.mydeco;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;

import wiz.mydeco.engine.Costanti;
import wiz.mydeco.engine.Engine;

public class DecoApplication extends Application {
    /**
     * Only PACKAGE_NAME_TEST has an initializer; PACKAGE_NAME stays null until onCreate runs.
     */
    public static String PACKAGE_NAME, PACKAGE_NAME_TEST = "wiz.mydeco.test";
    public static String BaseUrl, BasePreferences = "";
    public static boolean AppIsInTest;


    @Override
    public void onCreate() {
        super.onCreate();

        PACKAGE_NAME = getApplicationContext().getPackageName();

        // Only the exact test package name selects the plain-HTTP test server and sets
        // AppIsInTest; any other name selects the HTTPS server.
        if(PACKAGE_NAME.equals(PACKAGE_NAME_TEST)){
            BaseUrl = "http://test.market.example/";
            AppIsInTest = true;
        } else{
            BaseUrl = "https://app.market.example/";
            BasePreferences = "TEST";
            AppIsInTest = false;
        }


        /*************************
         * ONE SIGNAL
         */
        // Enable verbose OneSignal logging to debug issues if needed.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);

        // OneSignal Initialization
        OneSignal.initWithContext(this);
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");

        /*************************
         * PUSH NOTIFICATION HANDLER
         */
        OneSignal.setNotificationOpenedHandler(new NotificationOpenHandler());


        // Inizializzo parametri engine
        Engine.StartApplication(this);
    }




    // Classe che gestisce il push notification
    private class NotificationOpenHandler implements OneSignal.OSNotificationOpenedHandler {

        /**
         * Copies the title, body and url_destinazione extra into Costanti; PushIsOpened is set
         * first, so after a failure it stays true while later fields may keep older values.
         */
        @Override
        public void notificationOpened(OSNotificationOpenedResult message) {
            try {
                // SALVO IN UNA VARIABILE I DATI DEL PUSH
                Costanti.PushIsOpened = true;
                Costanti.TitoloPush = message.getNotification().getTitle();

                Costanti.TestoPush = message.getNotification().getBody();

                // optString does not throw when the key is absent.
                Costanti.UrlPushPop = message.getNotification().getAdditionalData().optString("url_destinazione");
            } catch (Exception e) {
                // Failures are only printed, and the callback returns normally.
                e.printStackTrace();
            }
        }
    }



    /*************************
     * Google Analytics
     */
    private static GoogleAnalytics sAnalytics;
    private static Tracker sTracker;

    synchronized public Tracker getDefaultTracker() {
        return null;
    }



}
