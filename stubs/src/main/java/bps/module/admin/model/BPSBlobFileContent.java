// BPS admin module stand-in: the bytes of a stored file.
package bps.module.admin.model;

import bps.core.model.DBEntity;

import java.sql.Blob;
import java.sql.SQLException;

import javax.persistence.Entity;
import javax.persistence.Lob;

import lombok.Getter;

@Entity(name = "admin_BlobFileContent")
public class BPSBlobFileContent extends DBEntity {
    @Getter
    @Lob
    private byte[] data;

    public void setBytes(Blob blob) throws SQLException {
        data = blob.getBytes(1, (int) blob.length());
    }
}
