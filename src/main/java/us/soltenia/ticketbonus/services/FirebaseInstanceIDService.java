/*
 * When Firebase issues a new registration token, reads the current token and stores it on the App
 * object through setFirebaseToken.
 */
package us.soltenia.ticketbonus.services;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import us.soltenia.ticketbonus.App;

public class FirebaseInstanceIDService extends FirebaseInstanceIdService{

    private App APP;

    @Override
    public void onTokenRefresh() {

        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        registerToken(refreshedToken);
    }

    private void registerToken(String token){
        // The cast assumes that the application context is an App.
        APP = (App)getApplicationContext();
        APP.setFirebaseToken(token);
    }
}
