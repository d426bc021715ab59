// BPS core stand-in: a java.sql.Blob over bytes in memory.
package bps.core.util;

import java.sql.SQLException;

import javax.sql.rowset.serial.SerialBlob;

public class PassThroughBlob extends SerialBlob {
    public PassThroughBlob(byte[] bytes) throws SQLException {
        super(bytes);
    }
}
