package us.soltenia.ticketbonus.activity;

import android.content.Intent;
import android.widget.EditText;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import us.soltenia.ticketbonus.R;
import us.soltenia.ticketbonus.local_entities.RestablecerPassword;
import us.soltenia.ticketbonus.services.APIClient;
import us.soltenia.ticketbonus.utilities.Utility;

/**
 * Password reset screen: the phone sign-in form, whose field takes a phone or an email. The server
 * is asked for an access code in the device's language and, if it accepts, the code entry screen
 * opens in place of this one.
 */
public class RestablecerPasswordActivity extends IniciarSessionConElTelefonoActivity {

    private APIClient Client = new APIClient();

    @Override
    public void solicitarCodigoIngreso() {
        String campo = ((EditText) findViewById(R.id.txt_celular_correo)).getText().toString();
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
}
