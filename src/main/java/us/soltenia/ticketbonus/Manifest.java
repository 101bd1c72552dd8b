/*
 * Holds the custom C2D_MESSAGE permission name as a string constant.
 */
package us.soltenia.ticketbonus;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="us.soltenia.ticketbonus.permission.C2D_MESSAGE";
    }
}
