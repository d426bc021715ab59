/*
 * Holds role names for the module: the raw names feed right declarations and menu checks, and the
 * nested Controller class wraps them as Spring Security expressions.
 */
package bps.module.rpm.constants;

/**
 * Permissions and rights constants.
 */
public final class Permissions {
    private Permissions() { }

    /** Administrator. */
    public static final String ADMIN = "RPM_ADMIN";

    /** "Read only" user. */
    public static final String USER = "RPM_USER";

    /** Privileged roles. */
    public static final String[] PRIVILEGED_ROLES = new String[]{
            ADMIN
    };

    // ---------------------------------------- CONTROLLER CONSTANTS -------------------------------------------------

    /**
     * Constants for HTTP controllers.
     */
    public static final class Controller {
        private Controller() { }

        public static final String ADMIN = "hasRole('" + Permissions.ADMIN + "')";
        public static final String USER = "hasRole('" + Permissions.USER + "')";
        /**
         * Grants access when the user holds either the admin role or the user role.
         */
        public static final String ANY = "hasAnyRole('" + Permissions.ADMIN + "','" + Permissions.USER + "')";
    }
}
