/*
 * Submits a phone number to the restablecerPassword endpoint and, when the response state is true,
 * opens CodigoRestablerPasswordActivity. The continue button triggers Saripaar validation of the
 * single required field. On success, solicitarCodigoIngreso shows a loading dialog and enqueues
 * the request. The callback closes the dialog, then either starts the next screen or shows a
 * no-data-found error. No data, including the phone number, is put into the Intent for the next
 * screen.
 */
package us.soltenia.ticketbonus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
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

import us.soltenia.ticketbonus.R;
import us.soltenia.ticketbonus.local_entities.RestablecerPassword;
import us.soltenia.ticketbonus.services.APIClient;
import us.soltenia.ticketbonus.utilities.Utility;

public class IniciarSessionConElTelefonoActivity extends AppCompatActivity implements View.OnClickListener, Validator.ValidationListener {
    private Button btn_continuar;
    private Validator validator;
    public SweetAlertDialog dialog;

    /**
     * The rule is checked against whichever view findViewById binds here, which is
     * R.id.txt_celular_correo.
     */
    @Required(order = 1, messageResId = R.string.required_phone)
    private EditText txt_celular;

    private APIClient Client = new APIClient();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iniciar_sesion_con_el_telefono);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initElements();
    }

    public void initElements(){
        validator = new Validator(this);
        validator.setValidationListener(this);

        txt_celular = findViewById(R.id.txt_celular_correo);
        btn_continuar = findViewById(R.id.btn_continuar);
        btn_continuar.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.btn_continuar){
            validator.validate();
        }
    }

    @Override
    public void onValidationSucceeded() {
        solicitarCodigoIngreso();
    }

    @Override
    public void onValidationFailed(View view, Rule<?> rule) {
        Utility.showErrorMessage(this, (String) getResources().getText(R.string.lbl_error), rule.getFailureMessage());
    }

    public void solicitarCodigoIngreso(){
        String celular = txt_celular.getText().toString();
        // Kept in a field so the asynchronous callbacks can close the same dialog.
        dialog = Utility.showLoadingMessage(this);

        // The typed phone is the only user input sent. The second argument is fixed in code.
        Client.getService().restablecerPassword(celular, "").enqueue(new Callback<RestablecerPassword>() {
            @Override
            public void onResponse(Call<RestablecerPassword> call, Response<RestablecerPassword> response) {
                Utility.closeLoadingMessage(dialog);

                try{
                    // The chain dereferences body() and getResponse(). If either is null, for
                    // example on an error status, the exception goes to the catch and a toast is
                    // shown.
                    if(response.body().getResponse().getState()){
                        Intent intent = new Intent(IniciarSessionConElTelefonoActivity.this, CodigoRestablerPasswordActivity.class);
                        // This activity is not finished, so pressing back from the code screen
                        // returns here with the typed number still in place.
                        startActivity(intent);
                    }
                    else{
                        // A false state is reported as no data found, not as a network problem.
                        String lbl_error = (String) getResources().getText(R.string.lbl_error);
                        String no_data_found = (String) getResources().getText(R.string.no_data_found);
                        Utility.showErrorMessage(IniciarSessionConElTelefonoActivity.this, lbl_error, no_data_found);
                    }
                }
                catch (Exception ex){
                    Utility.toastInfoNoAvailable(IniciarSessionConElTelefonoActivity.this);
                }
            }
            @Override
            public void onFailure(Call<RestablecerPassword> call, Throwable t) {
                // Network or call failure. The dialog is closed first so the failure message is
                // not hidden behind it.
                Utility.closeLoadingMessage(dialog);
                Utility.showFailureError(IniciarSessionConElTelefonoActivity.this);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow enabled in onCreate behaves like the back button.
        if(id==android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
