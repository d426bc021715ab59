// BPS core stand-in: an error of the platform, named by a message key; the host answers it with 400.
package bps.core.util;

public class BPException extends Exception {
    public BPException(String key) {
        super(key);
    }

    public BPException(String code, String key) {
        super(key);
    }
}
