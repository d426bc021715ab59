package bps.module.rpm.constants;

/**
 * RPM module constants.
 */
public final class RPMConst {
    /**
     * Holds constants only; the private constructor prevents instances.
     */
    private RPMConst() {
    }

    /** Name of a default RPM language. */
    public static final String DEFAULT_LANGUAGE = "EN";

}
