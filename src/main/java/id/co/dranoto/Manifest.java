/*
 * Exposes the package's custom permission name as a string constant.
 */
package id.co.dranoto;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "id.co.dranoto.permission.C2D_MESSAGE";
    }
}
