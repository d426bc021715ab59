// BPS admin module stand-in: a stored file, reached by its guid.
package bps.module.admin.model;

import bps.core.model.DBEntity;

import java.util.UUID;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToOne;

import lombok.Getter;
import lombok.Setter;

@Entity(name = "admin_BlobFile")
public class BPSBlobFile extends DBEntity {
    @Getter
    private String guid = UUID.randomUUID().toString();
    @Getter
    @Setter
    private String name;
    @Getter
    @Setter
    private String mimeType;
    @Setter
    private long size;
    @Getter
    @Setter
    @OneToOne(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
    private BPSBlobFileContent content;
}
