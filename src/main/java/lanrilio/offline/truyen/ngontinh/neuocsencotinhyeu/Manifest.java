/*
 * Holds the name of the app's C2D_MESSAGE permission as a constant for code.
 */
package lanrilio.offline.truyen.ngontinh.neuocsencotinhyeu;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "lanrilio.offline.truyen.ngontinh.neuocsencotinhyeu.permission.C2D_MESSAGE";
    }
}
