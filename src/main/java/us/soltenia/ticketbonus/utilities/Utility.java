/*
 * Static helpers that activities call to show SweetAlert dialogs and toasts, translate status
 * codes into localized strings, and persist login data. Several helpers build on each other. The
 * success dialogs can restart the screen through refreshActivity, and showFailureError picks
 * between a toast and showNoDataFoundMessage based on ConnectionStatus. saveLocalData writes the
 * user, periods, current period and tickets returned by the server into local entities. The
 * remaining helpers format numbers, update the launcher badge and check whether the user is
 * disabled.
 */
package us.soltenia.ticketbonus.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.Log;
import android.widget.Toast;

import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import java.text.NumberFormat;
import java.util.Locale;

import us.soltenia.ticketbonus.App;
import us.soltenia.ticketbonus.R;
import us.soltenia.ticketbonus.config.APPConfig;
import us.soltenia.ticketbonus.local_entities.PeriodoActualEntity;
import us.soltenia.ticketbonus.local_entities.PeriodoEntity;
import us.soltenia.ticketbonus.local_entities.TicketsEntity;
import us.soltenia.ticketbonus.pojos.Datos;
import us.soltenia.ticketbonus.pojos.Login;

public class Utility {

    public static void showErrorMessage(final Activity activity, String title, String message){
        //Crea un alert con un mensaje de error
       new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                .setTitleText(title)
                .setContentText(message)
                .show();
    }

    public static void showNoDataFoundMessage(final Activity activity){
        // Title and body come from string resources, and the dialog uses NORMAL_TYPE rather than
        // ERROR_TYPE, so it reads as information, not failure.
        String title = (String) activity.getResources().getText(R.string.msg);
        String message = (String) activity.getResources().getText(R.string.error_getting_info);

       new SweetAlertDialog(activity, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText(title)
                .setContentText(message)
                .show();
    }

    public static void showSuccessMessageAndRefresh(final Activity activity, String title, String message){
        // Kept final so the anonymous listener below can dismiss this same dialog.
        final SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE);
        dialog.setTitleText(title)
                .setContentText(message)
                .setConfirmText("Ok")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog alertDialog) {
                        dialog.dismiss();
                        // The dialog is dismissed before the activity is finished and relaunched,
                        // so it does not stay tied to the closing window.
                        Utility.refreshActivity(activity);
                    }
                })
                .show();

    }

    public static void showSuccessMessageAndFinish(final Activity activity, String title, String message){
        final SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE);
        dialog.setTitleText(title)
                .setContentText(message)
                .setConfirmText("Ok")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog alertDialog) {
                        dialog.dismiss();
                        // Closes the current screen after confirmation, returning the user to the
                        // previous one.
                        activity.finish();
                    }
                })
                .show();

    }

    public static void showSuccessMessage(final Activity activity, String title, String message){
        //Crea un alert con un mensaje de éxito
        final SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE);
        // No confirm listener is set, so confirming leaves the current screen as it is, unlike the
        // refresh and finish variants above.
        dialog.setTitleText(title)
                .setContentText(message)
                .setConfirmText("Ok")
                .show();
    }



    public static void showToast(Activity activity, String message){
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public static void toastInfoNoAvailable(Activity activity){
        String info_no_available = (String) activity.getResources().getText(R.string.info_no_available);
        showToast(activity,info_no_available);
    }

// ShowLoadingDialog
    public static SweetAlertDialog showLoadingMessage(Activity activity){
        // The loading title comes from the loading string resource, so it follows the device
        // language.
        String message = (String) activity.getResources().getText(R.string.loading);
        SweetAlertDialog progressDialog = new SweetAlertDialog(activity, SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        progressDialog.setTitleText(message);
        // Back press cannot dismiss it, so the caller must keep the returned dialog and pass it to
        // closeLoadingMessage.
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }

//Ocultar Dialogo
    public static void closeLoadingMessage(SweetAlertDialog progressDialog){
        // Null is accepted, so callers can close a dialog that was never created without checking
        // first.
        if(progressDialog != null){
            progressDialog.dismiss();
        }
    }


    /**
     * Saves run in order: user, assigned periods, current period, tickets. An exception stops the
     * remaining steps and is only logged, so earlier saves are kept and the caller is not told.
     */
    public static void saveLocalData(Datos datos, App app) {
        try {
            //Guarda el nombre del usuario loggeado
            app.setUser(datos.getUser());

            //Guarda los periodos en la BD
            PeriodoEntity periodoEntity = new PeriodoEntity();
            // Periods are skipped when the server sent none, and the later steps still run.
            if (datos.getPeriodosasignados() != null) {
               periodoEntity.savePeriodos(datos.getPeriodosasignados());
            }

            //Guarda el tPeriodo Actual en la BD
            new PeriodoActualEntity().savePeriodoActual(datos);

            //Guarda los tickets en la BD
            new TicketsEntity().saveTickets(datos.getTickets());

        } catch (Exception e) {
            Log.d(APPConfig.DEBUG_KEY, "ERROR SAVING LOGIN LOCAL INFO");
            // Log.d rejects a null message, so an exception without one logs "null".
            Log.d(APPConfig.DEBUG_KEY, String.valueOf(e.getMessage()));
        }

    }

    /**
     * Este método se encarga de traducir el estado del ticket
     * @param activity Activity activity que realiza la actualización
     */
    public static String getTicketState(Activity activity,String state) {
        //Mapea el estado del ticket
        String estadoTicket = "";
        // Codes "1" to "4" map to active, annulled, approved and rejected; any other code returns
        // an empty string, and a null state throws NullPointerException.
        if(state.equals("1")){
            estadoTicket = (String) activity.getResources().getText(R.string.activo);
        }else if(state.equals("2")){
            estadoTicket = (String) activity.getResources().getText(R.string.anulado);
        }else if(state.equals("3")){
            estadoTicket = (String) activity.getResources().getText(R.string.aprobado);
        }else if(state.equals("4")){
            estadoTicket = (String) activity.getResources().getText(R.string.rechazado);
        }
        return estadoTicket;
    }

    /**
     * Este método se encarga de traducir el tipo de afectación
     * @param resources Recursos de la activity que realiza la actualización
     */
    public static String getAfectacion(Resources resources,String afectacion){
        String afectacionLetters = "";
        // Only an exact match with APPConfig.POSITIVE gives the positive label; every other value,
        // including unknown ones, falls to negative.
        if(afectacion.equals(APPConfig.POSITIVE)){
            afectacionLetters = (String) resources.getText(R.string.positive);
        }else{
            afectacionLetters = (String) resources.getText(R.string.negative);
        }
        return afectacionLetters;
    }

    public static String getAfectacionNotificacion(Resources resources,String afectacion){
        String afectacionLetters;
        // The default here is the opposite of getAfectacion: only APPConfig.NEGATIVE gives the
        // negative label and anything else is positive. It also uses the positivo/negativo
        // resources instead of positive/negative.
        if(afectacion.equals(APPConfig.NEGATIVE)){
            afectacionLetters = (String) resources.getText(R.string.negativo);
        }else{
            afectacionLetters = (String) resources.getText(R.string.positivo);
        }
        return afectacionLetters;
    }

    /**
     * Reinicia una actividad
     * @param activity Activity actividad a actualizar
     */
    public static void refreshActivity(Activity activity){
        activity.finish();
        // Relaunching with the same Intent recreates the screen with its original extras, so it
        // reloads its data from scratch.
        activity.startActivity(activity.getIntent());
    }

    public static void setBadgeIconCount(Context context, int count) {
        try {
            // Any exception from the badge library is logged and swallowed, so callers are never
            // interrupted by it.
            BadgeUtils.setBadge(context, count);
        } catch (Exception e) {
            Log.d(APPConfig.DEBUG_KEY,"ERROR SHOWING ICON BADGE COUNTER");
        }
    }

    public static void showFailureError(Activity activity) {
        // When offline, a short toast tells the user there is no internet; when online, the
        // failure is shown as a "could not get information" dialog.
        boolean online = ConnectionStatus.getInstance(activity.getApplicationContext()).isOnline();
        if(!online){
            String no_internet = (String) activity.getText(R.string.no_internet);
            Utility.showToast(activity,no_internet);
        }else{
            Utility.showNoDataFoundMessage(activity);
        }
    }

    public static void showNoInternetMessage(Activity activity) {
        boolean online = ConnectionStatus.getInstance(activity.getApplicationContext()).isOnline();
        // Does nothing when online; only the offline case produces a message.
        if(!online){
            String no_internet = (String) activity.getText(R.string.no_internet);
            Utility.showToast(activity,no_internet);
        }
    }

    public static String stringNumberformat(String number) {
        try{
            // US grouping is applied, e.g. "1234567.5" becomes "1,234,567.5" and "1234.5678"
            // becomes "1,234.568" under the default three fraction digits.
            double amount = Double.parseDouble(number);
           return NumberFormat.getNumberInstance(Locale.US).format(amount);
        }catch (Exception e){
            // Input that fails to parse, such as "abc" or null, is returned unchanged.
            return number;
        }
    }


    /**
     * Método booleano que valida que el usuario este activo
     */
    public static boolean userIsActive(Login loginObject,String activity){

        // The "login" flow checks the user inside datos, and the "sincronizar" flow checks the
        // user inside sincronizacion. Only a present user whose state equals
        // APPConfig.DISABLE_STATE returns false. Missing data or any other activity string counts
        // as active.
        if(activity.equals("login")){
            if(loginObject.getDatos() != null && loginObject.getDatos().getUser() != null && loginObject.getDatos().getUser().getState().equals(APPConfig.DISABLE_STATE)){
                return false;
            }
        }else if(activity.equals("sincronizar")){
            if(loginObject.getSincronizacion() != null && loginObject.getSincronizacion().getUser() != null && loginObject.getSincronizacion().getUser().getState().equals(APPConfig.DISABLE_STATE)){
                return false;
            }
        }
        return true;
    }

    public static void showUserDisabledMessage(Activity activity){
        String title = (String) activity.getText(R.string.title_inactive);
        String message = (String) activity.getText(R.string.msg_inactive);
        // The warning dialog's confirm button only dismisses it with animation, leaving navigation
        // to the caller.
        new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(title)
                .setContentText(message)
                .setConfirmText("Ok")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                })
                .show();




    }
}
