/*
 * Entry screen that either forwards a user already held by App straight to MainActivity, or
 * collects an email and password and logs in against the server. Pressing login runs the
 * validator, and its success callback calls login. login sends the credentials together with the
 * App's Firebase token. If the returned state is true and the user is active, completeLoginProcess
 * saves the returned data into App and replaces this screen with MainActivity. The reset-password
 * and phone-login links open their screens without finishing this one, so back returns to login.
 */
package us.soltenia.ticketbonus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import us.soltenia.ticketbonus.App;
import us.soltenia.ticketbonus.R;
import us.soltenia.ticketbonus.pojos.Login;
import us.soltenia.ticketbonus.services.APIClient;
import us.soltenia.ticketbonus.utilities.Utility;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener, Validator.ValidationListener {
    private Button btn_login;
    private TextView btn_restablecer;
    private TextView btn_iniciar_con_telefono;

    private Validator validator;
    public SweetAlertDialog dialog;
    private APIClient Client = new APIClient();
    private App APP;

    /**
     * Rules run by their order values: email required (1), email format (2), password required
     * (3). An empty email therefore reports email_required, not email_invalid.
     */
    @Email(order = 2, messageResId = R.string.email_invalid)
    @Required(order = 1, messageResId = R.string.email_required)
    private EditText txt_correo;

    @Required(order = 3, messageResId = R.string.pass_required)
    private EditText txt_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        APP = (App) getApplication();

        // automaticLogin runs before initElements. Calling finish() there does not stop onCreate,
        // so the views and listeners are still set up on an activity that is already finishing.
        automaticLogin();
        initElements();
    }

    // Skips the login screen when a user is already stored locally
    public void automaticLogin(){
        // All three checks must pass. A stored user whose id is null is treated as not logged in
        // and sees the form.
        if(APP!=null && APP.getCurrentUser()!=null && APP.getCurrentUser().getId()!=null){
            Intent intentLogin = new Intent(LoginActivity.this, MainActivity.class);
            startActivity(intentLogin);
            // Finishing removes the login screen, so pressing back in MainActivity does not return
            // to it.
            finish();
        }
    }

    public void initElements(){
        validator = new Validator(this);
        validator.setValidationListener(this);

        txt_correo = findViewById(R.id.txt_correo);
        txt_password = findViewById(R.id.txt_password);
        btn_login = findViewById(R.id.btn_login);
        btn_restablecer = findViewById(R.id.btn_restablecer);
        btn_iniciar_con_telefono = findViewById(R.id.btn_iniciar_con_telefono);

        btn_login.setOnClickListener(this);
        btn_restablecer.setOnClickListener(this);
        btn_iniciar_con_telefono.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.btn_login){
            validator.validate();
        }
        else if(view.getId() == R.id.btn_restablecer){
            Intent intent = new Intent(LoginActivity.this, RestablecerPasswordActivity.class);
            startActivity(intent);
        }
        else if(view.getId() == R.id.btn_iniciar_con_telefono){
            Intent intent = new Intent(LoginActivity.this, IniciarSessionConElTelefonoActivity.class);
            startActivity(intent);
        }
    }

    public void login(){
        String correo = txt_correo.getText().toString();
        String password = txt_password.getText().toString();
        // The dialog is stored so both callbacks can close it.
        dialog = Utility.showLoadingMessage(this);

        // The App's Firebase token is sent along with the typed email and password.
        Client.getService().login(correo, password, APP.getFirebaseToken()).enqueue(new Callback<Login>() {
            @Override
            public void onResponse(Call<Login> call, Response<Login> response) {
                // Closed before the body is read, so the dialog also disappears when parsing
                // throws.
                Utility.closeLoadingMessage(dialog);
                try{
                    Login LoginResponse = response.body();
                    // A false state means the credentials were rejected. A null body or null
                    // getDatos() throws instead and ends in the catch's toast.
                    if(LoginResponse.getDatos().getState()){
                        // Correct credentials are still not enough. An inactive account gets the
                        // disabled-user message, and nothing is saved or opened.
                        if(Utility.userIsActive(LoginResponse, "login")){
                            completeLoginProcess(LoginResponse);
                        }
                        else{
                            Utility.showUserDisabledMessage(LoginActivity.this);
                        }
                    }
                    else{
                        String lbl_error = (String) getResources().getText(R.string.lbl_error);
                        String incorrect_user_pass = (String) getResources().getText(R.string.incorrect_user_pass);
                        Utility.showErrorMessage(LoginActivity.this, lbl_error, incorrect_user_pass);
                    }
                }
                catch (Exception ex){
                    Utility.toastInfoNoAvailable(LoginActivity.this);
                }
            }

            @Override
            public void onFailure(Call<Login> call, Throwable t) {
                // Network or call failure. No response exists, so only the generic failure message
                // is shown.
                Utility.closeLoadingMessage(dialog);
                Utility.showFailureError(LoginActivity.this);
            }
        });
    }

    public void completeLoginProcess(Login loginResponse){
        // The returned data is saved into App before MainActivity starts. This is the same state
        // that automaticLogin checks through APP.getCurrentUser().
        Utility.saveLocalData(loginResponse.getDatos(), APP);
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        startActivity(intent);
        // Login is finished here too, as in automaticLogin, so it is not left on the back stack.
        finish();
    }

    @Override
    public void onValidationSucceeded() {
        login();
    }

    @Override
    public void onValidationFailed(View view, Rule<?> rule) {
        // Shows the failure message of the failed rule, for example email_invalid for a non-empty
        // address that is not in email format.
        Utility.showErrorMessage(this, (String) getResources().getText(R.string.lbl_error), rule.getFailureMessage());
    }
}
