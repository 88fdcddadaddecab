/*
 * Exposes the app's C2D_MESSAGE permission name as a compile-time constant.
 */
package in.moregames.buildit;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="in.moregames.buildit.permission.C2D_MESSAGE";
    }
}
