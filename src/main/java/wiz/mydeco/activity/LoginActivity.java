/*
 * Collects a username and password, posts them to the login endpoint and, when the reply carries a
 * user, stores that user globally and in preferences before opening MainActivity. onCreate binds
 * the views and wires the buttons: registration and password recovery open WebActivity on fixed
 * URLs, the skip icon opens MainActivity directly, and login calls doLogin. doLogin shows the
 * spinner and hands a VolleyCallback to SingletonAPI.ApiPost, and both callbacks hide the spinner
 * again. The caller extra this activity received is passed on to MainActivity, which uses it to
 * choose which screen to open.
 */
package wiz.mydeco.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import wiz.mydeco.R;
import wiz.mydeco.bean.User_Bean;
import wiz.mydeco.engine.Alert;
import wiz.mydeco.engine.Costanti;
import wiz.mydeco.engine.Engine;
import wiz.mydeco.engine.Method;
import wiz.mydeco.engine.SingletonAPI;
import wiz.mydeco.engine.VolleyCallback;

public class LoginActivity extends Activity{

    TextView login;
    TextView registrazione;
    ImageView salta;
    TextView Versione;
    CallbackManager callbackManager;
    TextView recuperaPassword;
    /**
     * Loading overlay, made visible for the whole login request and hidden by both the success and
     * the error callback.
     */
    RelativeLayout Spinner;
    EditText Edit_username;
    EditText Edit_Password;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);

        login = findViewById(R.id.login);
        registrazione = findViewById(R.id.registrazione);
        salta = findViewById(R.id.salta);
        Versione = findViewById(R.id.versione);
        recuperaPassword = findViewById(R.id.rec_pass);
        Edit_username = findViewById(R.id.edt_username);
        Edit_Password = findViewById(R.id.edt_pass);
        Spinner = findViewById(R.id.spinner);

        // Only the two input fields get the custom typeface from Engine.
        Edit_username.setTypeface(Engine.getMuseoSlab_500());
        Edit_Password.setTypeface(Engine.getMuseoSlab_500());


        registrazione.setOnClickListener(view -> {
            Intent i = new Intent(LoginActivity.this, WebActivity.class);
            i.putExtra("url", Costanti.Url_Registrazione);
            startActivity(i);
        });


        login.setOnClickListener(view -> {
            // Only the username is checked, so an empty password is still sent to the server and
            // left for it to reject.
            if(!(Edit_username.getText().toString().isEmpty())){
                doLogin(Edit_username.getText().toString(), Edit_Password.getText().toString());
            }
            else{
                Alert.Alert_popup(LoginActivity.this, "Login fallito","username e/o password mancanti");
            }

        });

        recuperaPassword.setOnClickListener(view -> {
            Intent i = new Intent(LoginActivity.this, WebActivity.class);
            i.putExtra("url",  Costanti.Url_RecupPassword);
            startActivity(i);
        });

        // MainActivity is started with no extras here, so reading its caller extra throws and it
        // falls back to HomeFragment.
        salta.setOnClickListener(view -> startActivity(new Intent(LoginActivity.this, MainActivity.class)));

        Versione.setText("v : " + Engine.getVersion());
    }


    /**
     * Takes the typed username as email and sends it as usr, with the password and the derived
     * key, to Costanti.Url_Login. The headers map stays empty.
     */
    private void doLogin(String email, String password){
        Spinner.setVisibility(View.VISIBLE);
        // The key parameter is the MD5 of the email joined to a fixed suffix, so the same email
        // always produces the same key. The password goes unchanged in the pwd parameter.
        String token = Engine.md5(email + "|SALT_PLACEHOLDER");
        HashMap<String, String> parametri = new HashMap<>();
        HashMap<String, String> headers = new HashMap<>();

        parametri.put("usr",email);
        parametri.put("pwd",password);
        parametri.put("key",token);

        SingletonAPI.ApiPost(new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                Spinner.setVisibility(View.GONE);
                // JSON errors while reading the user are only logged: no alert appears and the
                // spinner stays hidden. A body that is not JSON at all is handled as an error.
                try {
                    JSONObject response = new JSONObject(result);
                    try {
                        // A non-empty USER array counts as a successful login, and only its first
                        // element is read. A reply without USER is a failed login.
                        if(response.optJSONArray("USER") != null && response.optJSONArray("USER").length()>0){
                            Costanti.UtenteLoggato = new User_Bean(response.optJSONArray("USER").getJSONObject(0));
                            // With UtenteLoggato assigned, the favourite store is requested and
                            // the user JSON is saved under PREFERENCES_USER. The shopping list is
                            // fetched with no activity and false, unlike the menu in MainActivity,
                            // which passes itself and true.
                            Method.GetPuntoVenditaPreferito();
                            Engine.getPrefMan().saveString(Costanti.PREFERENCES_USER, Costanti.UtenteLoggato.getUserJsonObject());
                            Engine.getCallManager().getListaSpesa(null, false);
                            Intent i = new Intent(LoginActivity.this, MainActivity.class);

                            // Forwards the caller this activity was started with, for example
                            // "ListaSpesa" or "carta", so MainActivity opens the screen that asked
                            // for the login. The value is null when no caller was given.
                            i.putExtra("caller", getIntent().getStringExtra("caller"));

                            startActivity(i);

                        }else{
                            // Ends any session held by the SDK LoginManager before telling the
                            // user the credentials were rejected.
                            LoginManager.getInstance().logOut();
                            Alert.Alert_popup(LoginActivity.this, "Login Fallito", "I dati inseriti non sono corretti.\nSi prega di riprovare");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } catch (JSONException e) {
                    // A reply that cannot be parsed as JSON only hides the spinner through
                    // onError, with no message to the user.
                    onError(result);
                }
            }

            @Override
            public void onError(String result) {
                Spinner.setVisibility(View.GONE);
            }
        },parametri,headers, Costanti.Url_Login);
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands activity results to the SDK callback manager so that it can finish its own login
        // flow.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
