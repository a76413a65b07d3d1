// Stand-in for Google Analytics (play-services-analytics-impl, served in no version): the app only
// declares a field of this type.
package com.google.android.gms.analytics;

public class GoogleAnalytics {
}
