/*
 * Holds an app's package name, version code and a mandatory flag, read from a JSON object.
 * optString gives an empty string and optBoolean gives false for an absent key, so construction
 * does not fail on missing fields. versionCode is kept as text.
 */
package wiz.mydeco.bean;

import org.json.JSONObject;

public class AppBean {
    private String packageName;
    private String versionCode;
    private boolean obbligatorio;

    public AppBean(JSONObject dati){
        this.packageName = dati.optString("packageName");
        this.versionCode = dati.optString("versionCode");
        this.obbligatorio = dati.optBoolean("obbligatorio");
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public boolean isObbligatorio() {
        return obbligatorio;
    }
}
