/*
 * Screen where the user enters the verification code they were sent in order to log in. On create
 * it shows a "code sent" popup. The button runs Saripaar validation, which requires a non-empty
 * code, and only when validation succeeds is the code sent to the API through an asynchronous
 * Retrofit call. If the response's datos state is true, the login data is saved locally, the
 * phone-login and login activities are queued to close through App, and MainActivity opens in
 * place of this screen. Every other outcome shows an error dialog or a toast.
 */
package us.soltenia.ticketbonus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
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

/**
 * Actividad que te permite ingresar el código de verificación enviado al usuario para iniciar sesión.
 */

public class CodigoRestablerPasswordActivity extends AppCompatActivity implements View.OnClickListener, Validator.ValidationListener {
    /**
     * Each activity creates its own APIClient to reach the service.
     */
    private APIClient Client = new APIClient();
    private App APP;
    private Validator validator;

    /**
     * Saripaar reads this annotation from the activity's fields; when the field is empty, the
     * message resource is shown through onValidationFailed.
     */
    @Required(order = 1, messageResId = R.string.required_validation_code)
    private EditText txt_codigo;

    Button btn_verificar;
    public SweetAlertDialog dialog;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_codigo_restabler_password);
        APP = (App) this.getApplication();
        this.initElements();
        this.mostrarMensajeIngresarCodigo();
    }

    /**
     * Método para inicializar los elementos de la vista,
     * retorna un valor void.
     */
    public void initElements() {
        // The validator is created with this activity so it can scan the annotated field, and it
        // reads the field's text only when validate is called.
        validator = new Validator(this);
        validator.setValidationListener(this);
        txt_codigo = (EditText) findViewById(R.id.txt_codigo);
        btn_verificar = (Button) findViewById(R.id.btn_verificar);
        this.btn_verificar.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The result comes back through onValidationSucceeded or onValidationFailed.
        if(view.getId() == R.id.btn_verificar)
            validator.validate();
    }

    /**
     * Método para loguear al usuario:
     * cuando todo se ejecuto satisfactoriamente,
     * retorna un valor void.
     */
    @Override
    public void onValidationSucceeded() {
        this.loginWithCode();
    }

    /**
     * Método callback que se ejecuta cuando imprime el mensaje de error en la vista:
     * Cuando hay una validación del plugin que fallo,
     * retorna un valor void.
     * @param failedView
     * @param failedRule
     */
    @Override
    public void onValidationFailed(View failedView, Rule<?> failedRule) {
        // Shows the failing rule's message, for example the required_validation_code text when the
        // field is empty.
        Utility.showErrorMessage(this, (String)getResources().getText(R.string.lbl_error), failedRule.getFailureMessage());
    }

    /**
     * Método que loguea al usuario si todo es correcto cambiar de actividad de lo contrario muestra un mensaje emergente de error:
     * cuando el código es verificado y autenticado,
     * retorna un valor void.
     */
    public void loginWithCode()
    {
        String codigo = this.txt_codigo.getText().toString();
        // The loading dialog is kept in a field so both callbacks can close it, and each callback
        // closes it before doing anything else.
        dialog = Utility.showLoadingMessage(this);
        // Retrofit's enqueue runs the request in the background and delivers both callbacks on the
        // main thread, so they can update the UI.
        Client.getService().verificarCodigo(codigo).enqueue(new Callback<Login>() {
            @Override
            public void onResponse(Call<Login> call, Response<Login> response) {
                Utility.closeLoadingMessage(dialog);
                // A null body or null datos throws NullPointerException, which the catch below
                // turns into a toast.
                try {
                    Login user = response.body();
                    // A null state counts as a failed login: null leads to false, which leads to
                    // the incorrect_code error.
                    Boolean loginCorrecto = user.getDatos().getState() != null ? user.getDatos().getState() : false;

                    if (loginCorrecto)
                       completeLoginProcess(user);
                    else {
                        String errorLabel = (String) getResources().getText(R.string.lbl_error);
                        String incorrect_code = (String) getResources().getText(R.string.incorrect_code);
                        Utility.showErrorMessage(CodigoRestablerPasswordActivity.this, errorLabel, incorrect_code);
                    }
                } catch (Exception e) {
                    Utility.toastInfoNoAvailable(CodigoRestablerPasswordActivity.this);
                }
            }

            @Override
            public void onFailure(Call<Login> call, Throwable t) {
                // Network or conversion failures land here and are reported with the no_internet
                // message.
                Utility.closeLoadingMessage(dialog);
                String title = (String) getResources().getText(R.string.lbl_error);
                String subtitle = (String) getResources().getText(R.string.no_internet);
                Utility.showErrorMessage(CodigoRestablerPasswordActivity.this, title, subtitle);
            }
        });
    }

    /**
     * Método que muestra un mensaje emergente indicando que el código fue enviado,
     * retorna un valor void.
     */
    public void mostrarMensajeIngresarCodigo() {
        Utility.showSuccessMessage(
                CodigoRestablerPasswordActivity.this,
                (String) getResources().getText(R.string.lbl_codigo_enviado),
                (String) getResources().getText(R.string.msg_codigo_enviado)
        );
    }

    /**
     * Método para completar el login cargando la información del usuario en la base interna y cambiando el activity:
     * cargar toda la información del usuario que se logueo,
     * retorna un valor void.
     * @param login
     */
    public void completeLoginProcess (Login login) {
        // Cerramos las activities para que no vuelva atrás
        APP.setActivityFinish(IniciarSessionConElTelefonoActivity.class.getName());
        // App's onActivityResumed uses these names to finish the login screens when they are
        // resumed again, so back navigation from MainActivity does not return to them.
        APP.setActivityFinish(LoginActivity.class.getName());

        // Login data is stored locally before MainActivity is started.
        Utility.saveLocalData(login.getDatos(), APP);

        // Cambiamos a la siguiente actividad
        Intent mainActivity = new Intent(this, MainActivity.class);
        startActivity(mainActivity);
        // Finishing removes this screen from the back stack.
        finish();
    }
}
