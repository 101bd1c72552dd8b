/*
 * Thin wrapper that sets or clears the app launcher icon's badge count through the ShortcutBadger
 * library.
 */
package us.soltenia.ticketbonus.utilities;

import android.content.Context;

import me.leolin.shortcutbadger.ShortcutBadger;

public class BadgeUtils {

    public static void setBadge(Context context, int count) {
        ShortcutBadger.applyCount(context, count);
    }

    public static void clearBadge(Context context) {
        ShortcutBadger.removeCount(context);
    }
}
