/*
 * Shared constants for the app: the base address of the remote service, a disabled-state code, the
 * two notification tab positions, an intent extra key, display strings, a splash delay and a debug
 * key.
 */
package us.soltenia.ticketbonus.config;

public class APPConfig {
    public static final String API_URL = "https://api.example/";

    public static final String DISABLE_STATE = "0";
    public static final int NO_LEIDAS_FRAGMENT = 0;
    public static final int LEIDAS_FRAGMENT = 1;
    public static final String EXTRA_MARK_READ = "MARK_AS_READ";
    public static final String PORCENTAJE = "%";
    public static final String NEGATIVE = "Negative";
    public static final String POSITIVE = "Positive";
    public static final int SPLASH_SCREEN_DELAY = 2000;
    public static final String DEBUG_KEY = "TICKET_BONUS_DEBUG";

}
