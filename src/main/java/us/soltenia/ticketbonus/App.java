/*
 * Sets up the ActiveAndroid database with four entity models, keeps app-wide session values in a
 * private SharedPreferences file named "pref", and tracks activities through lifecycle callbacks.
 * The getters re-read their value from preferences on every call, so the cached fields only mirror
 * the last read or write, and the setters write with commit. An activity can queue other
 * activities' class names with setActivityFinish; the lifecycle callback then finishes each queued
 * activity the next time it resumes. currentActivity follows the most recently started activity
 * and is cleared when an activity of that class is destroyed.
 */
package us.soltenia.ticketbonus;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import us.soltenia.ticketbonus.local_entities.PeriodoActualEntity;
import us.soltenia.ticketbonus.local_entities.PeriodoEntity;
import us.soltenia.ticketbonus.local_entities.TicketsEntity;
import us.soltenia.ticketbonus.local_entities.UserEntity;
import us.soltenia.ticketbonus.pojos.User;

/**
 * Clase para obtener el contexto de la app.
 */

public class App extends Application {

    /**
     * Single Gson instance shared by the user and token serialization below.
     */
    private Gson gson;
    private SharedPreferences pref;
    private int notificationTab;
    private Boolean showLoading;
    private User user;
    private String firebaseToken;
    /**
     * Fully qualified class names of activities that must finish on their next resume;
     * setActivityFinish keeps entries unique and onActivityResumed removes each entry as it is
     * used.
     */
    private List<String> activityFinish;
    /**
     * Holds a strong reference to an Activity until onActivityDestroyed clears it.
     */
    private Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        // ActiveAndroid manages only the model classes registered here as tables in db_tickets.db,
        // and initialize must run before any entity is used.
        Configuration configuration = new Configuration.Builder(this)
                .setDatabaseName("db_tickets.db")
                .addModelClass(UserEntity.class)
                .addModelClass(TicketsEntity.class)
                .addModelClass(PeriodoEntity.class)
                .addModelClass(PeriodoActualEntity.class)
                .create();
        ActiveAndroid.initialize(configuration);

        gson = new Gson();
        pref = getSharedPreferences("pref", Context.MODE_PRIVATE);
        firebaseToken = pref.getString("firebaseToken", "");
        notificationTab = pref.getInt("notificationTab", 0);
        showLoading = pref.getBoolean("showLoading", true);
        activityFinish = new ArrayList<>();
        // With no stored user, the default "{}" deserializes into a User whose fields all hold
        // defaults, so callers get an object rather than null.
        user = gson.fromJson(pref.getString("user", "{}"), User.class);

        // Registered inside onCreate so the callbacks see every activity the app starts
        // afterwards.
        initActivityLifeCycle();
    }

    private void initActivityLifeCycle() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity arg0, Bundle arg1) {

            }

            // Every start overwrites the reference, so it always points at the most recently
            // started activity.
            @Override
            public void onActivityStarted(Activity activity) {
                setCurrentActivity(activity);
            }

            public void onActivityResumed(Activity activity) {
                String activityName = activity.getClass().getName();
                // Example: after the code screen queues LoginActivity's name, LoginActivity
                // finishes as soon as it is resumed again, and the entry is removed so a later
                // instance of it is not affected.
                int index = activityFinish.indexOf(activityName);
                if (index >= 0) {
                    activityFinish.remove(index);
                    activity.finish();
                }
            }

            public void onActivityPaused(Activity activity) {

            }

            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            public void onActivityStopped(Activity activity) {

            }

            public void onActivityDestroyed(Activity activity) {
                // The match is by class name, not by instance, so destroying any instance of the
                // current activity's class clears the reference.
                if (currentActivity != null && (activity != null)) {
                    String currentActivityName = activity.getClass().getName();
                    if (currentActivityName.equals(currentActivity.getClass().getName())) {
                        setCurrentActivity(null);
                    }
                }
            }
        });
    }

    //region FCM
    public String getFirebaseToken() {
        // Defaults to null here, whereas onCreate defaults the same key to an empty string.
        firebaseToken = gson.fromJson(pref.getString("firebaseToken", null), String.class);

        return firebaseToken;
    }

    public void setFirebaseToken(String value) {
        SharedPreferences.Editor editor = pref.edit();

        // SharedPreferences treats putString with null as removing the key.
        if (value == null)
            editor.putString("firebaseToken", null);
        else
            editor.putString("firebaseToken", gson.toJson(value));

        // commit writes synchronously on the calling thread before returning.
        editor.commit();
        firebaseToken = value;
    }


    //endregion

    //region Others

    public void resetActivityFinish() {
        activityFinish.clear();
    }

    public void setActivityFinish(String name) {
        // Duplicate names are ignored, so each class is queued at most once.
        int index = activityFinish.indexOf(name);
        if (index == -1) {
            activityFinish.add(name);
        }
    }

    //endregion

    //region currentActivity
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    //endregion

    public User getCurrentUser() {
        // Returns a freshly deserialized object on every call, so changes made to it are not
        // stored unless it is passed back to setUser.
        user = gson.fromJson(pref.getString("user", "{}"), User.class);

        return user;
    }

    public void setUser(User value) {
        SharedPreferences.Editor editor = pref.edit();

        // Clearing the key makes the next getCurrentUser fall back to the "{}" default.
        if (value == null)
            editor.putString("user", null);
        else
            editor.putString("user", gson.toJson(value));

        editor.commit();
        user = value;
    }

    //region notificationTab
    public int getNotificacionTab() {
        notificationTab = pref.getInt("notificationTab", 0);

        return notificationTab;
    }

    /**
     * Only preferences are written; the cached field catches up on the next getNotificacionTab
     * call.
     */
    public void setNotificacionTab(int tab) {
        SharedPreferences.Editor editor = pref.edit();

        editor.putInt("notificationTab", tab);
        editor.commit();
    }

    //endregion

    //region Utility

    public boolean getShowLoading() {
        // Reads true when the key has never been written.
        showLoading = pref.getBoolean("showLoading", true);
        return showLoading;
    }

    public void setShowLoading(Boolean value) {
        SharedPreferences.Editor editor = pref.edit();

        editor.putBoolean("showLoading", value);
        editor.commit();
    }

    //endregion
}
