/*
 * Lets the signed-in user change their name, cell phone and password, sends the change to the
 * server, and mirrors the accepted name and phone into the App's current user. onCreate fills the
 * fields from APP.getCurrentUser(). The save button runs the Saripaar validator, and its success
 * callback calls editarPerfil, which shows a loading dialog and enqueues the editarPerfil request.
 * When the response reports getInfoupdate as true, updateLocalData runs before the success
 * message. Every path reads APP.getCurrentUser() without a null check, so a user must already be
 * stored before this screen opens.
 */
package us.soltenia.ticketbonus.activity;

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

import us.soltenia.ticketbonus.App;
import us.soltenia.ticketbonus.R;
import us.soltenia.ticketbonus.pojos.EditarPerfil;
import us.soltenia.ticketbonus.pojos.User;
import us.soltenia.ticketbonus.services.APIClient;
import us.soltenia.ticketbonus.utilities.Utility;

public class EditarPerfilActivity extends AppCompatActivity implements View.OnClickListener, Validator.ValidationListener {
    private Button btn_guardar;
    private Validator validator;
    public SweetAlertDialog dialog;

    /**
     * Only the name has a rule, so the phone and password may be sent empty.
     */
    @Required(order = 1, messageResId = R.string.name_required)
    private EditText txt_nombre;
    private EditText txt_numero_celular;
    private EditText txt_password;

    private APIClient Client = new APIClient();
    private App APP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editar_perfil);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // APP has to be set before showUserInfo, which reads the current user from it.
        APP = (App) getApplication();
        initElements();
        // This must follow initElements, because it writes into the EditText fields that
        // initElements looks up.
        showUserInfo();
    }

    public void initElements(){
        // The validator checks the annotated fields of this activity and reports back through the
        // listener set on the next line, which is this activity's onValidationSucceeded or
        // onValidationFailed.
        validator = new Validator(this);
        validator.setValidationListener(this);

        txt_nombre = findViewById(R.id.txt_nombre);
        txt_numero_celular = findViewById(R.id.txt_numero_celular);
        txt_password = findViewById(R.id.txt_password);

        btn_guardar = findViewById(R.id.btn_guardar);
        btn_guardar.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.btn_guardar){
            validator.validate();
        }
    }

    @Override
    public void onValidationSucceeded() {
        editarPerfil();
    }

    @Override
    public void onValidationFailed(View view, Rule<?> rule) {
        // Shows the failure message of the failed rule, resolved from its messageResId, for
        // example name_required when the name is blank.
        Utility.showErrorMessage(this, (String) getResources().getText(R.string.lbl_error), rule.getFailureMessage());
    }

    public void editarPerfil(){
        String userId = APP.getCurrentUser().getId();
        String nombre = txt_nombre.getText().toString();
        String celular = txt_numero_celular.getText().toString();
        String password = txt_password.getText().toString();
        // The dialog is kept in a field so both callbacks can close it.
        dialog = Utility.showLoadingMessage(this);

        Client.getService().editarPerfil(userId, nombre, celular, password).enqueue(new Callback<EditarPerfil>() {
            @Override
            public void onResponse(Call<EditarPerfil> call, Response<EditarPerfil> response) {
                // The dialog is closed before the body is read, so it also goes away when parsing
                // throws.
                Utility.closeLoadingMessage(dialog);

                try{
                    // body() is null for a non-2xx response. The NullPointerException that follows
                    // falls into the catch, which shows a toast instead of the error dialog.
                    if(response.body().getInfoupdate()){
                        String correct = (String) getResources().getText(R.string.correct);
                        String data_saved = (String) getResources().getText(R.string.data_saved);
                        // updateLocalData reads the text fields again at response time. It does
                        // not reuse the strings captured when the request was sent.
                        updateLocalData();
                        Utility.showSuccessMessageAndFinish(EditarPerfilActivity.this, correct, data_saved);
                    }
                    else{
                        String lbl_error = (String) getResources().getText(R.string.lbl_error);
                        String error_saving = (String) getResources().getText(R.string.error_saving);
                        Utility.showErrorMessage(EditarPerfilActivity.this, lbl_error, error_saving);
                    }
                }
                catch (Exception ex){
                    Utility.toastInfoNoAvailable(EditarPerfilActivity.this);
                }
            }
            @Override
            public void onFailure(Call<EditarPerfil> call, Throwable t) {
                // Reached on a network error or when the call cannot be carried out. No response
                // body exists here.
                Utility.closeLoadingMessage(dialog);
                Utility.showFailureError(EditarPerfilActivity.this);
            }
        });
    }

    /**
     * Only the name and phone are copied. The password is never kept in the local user.
     */
    public void updateLocalData(){
        User user = APP.getCurrentUser();
        user.setName(txt_nombre.getText().toString());
        user.setCellPhone(txt_numero_celular.getText().toString());
        // The same user object is changed in place and handed back to App through setUser.
        APP.setUser(user);
    }

    public void showUserInfo(){
        txt_nombre.setText(APP.getCurrentUser().getName());
        txt_numero_celular.setText(APP.getCurrentUser().getCellPhone());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home arrow enabled in onCreate behaves like the back button.
        if(id==android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
