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

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import us.soltenia.ticketbonus.R;
import us.soltenia.ticketbonus.local_entities.RestablecerPassword;
import us.soltenia.ticketbonus.services.APIClient;
import us.soltenia.ticketbonus.utilities.Utility;

/**
 * Password reset screen: asks the server to send an access code to the entered email or phone and,
 * if accepted, opens the code entry screen in its place.
 */
public class RestablecerPasswordActivity extends AppCompatActivity implements View.OnClickListener, Validator.ValidationListener {
    private Button btn_continuar;
    private Validator validator;
    public SweetAlertDialog dialog;

    @Required(order = 1, messageResId = R.string.email_required)
    private EditText txt_celular_correo;

    private APIClient Client = new APIClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iniciar_sesion_con_el_telefono);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        validator = new Validator(this);
        validator.setValidationListener(this);
        txt_celular_correo = findViewById(R.id.txt_celular_correo);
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
        restablecerPassword();
    }

    @Override
    public void onValidationFailed(View view, Rule<?> rule) {
        Utility.showErrorMessage(this, (String) getResources().getText(R.string.lbl_error), rule.getFailureMessage());
    }

    public void restablecerPassword(){
        String campo = txt_celular_correo.getText().toString();
        dialog = Utility.showLoadingMessage(this);

        Client.getService().restablecerPassword(campo, Locale.getDefault().getISO3Language()).enqueue(new Callback<RestablecerPassword>() {
            @Override
            public void onResponse(Call<RestablecerPassword> call, Response<RestablecerPassword> response) {
                Utility.closeLoadingMessage(dialog);
                try{
                    if(response.body().getResponse().getState()){
                        startActivity(new Intent(RestablecerPasswordActivity.this, CodigoRestablerPasswordActivity.class));
                        // Finished so that Back from the main screen after the code login never
                        // returns here.
                        finish();
                    }
                    else{
                        String lbl_error = (String) getResources().getText(R.string.lbl_error);
                        String no_data_found = (String) getResources().getText(R.string.no_data_found);
                        Utility.showErrorMessage(RestablecerPasswordActivity.this, lbl_error, no_data_found);
                    }
                }
                catch (Exception ex){
                    Utility.toastInfoNoAvailable(RestablecerPasswordActivity.this);
                }
            }

            @Override
            public void onFailure(Call<RestablecerPassword> call, Throwable t) {
                Utility.closeLoadingMessage(dialog);
                Utility.showFailureError(RestablecerPasswordActivity.this);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
