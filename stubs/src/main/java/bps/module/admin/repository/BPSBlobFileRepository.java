// BPS admin module stand-in: stores files with their content.
package bps.module.admin.repository;

import bps.core.repository.CommonRepository;
import bps.module.admin.model.BPSBlobFile;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Repository;

@Repository
@RequiredArgsConstructor
public class BPSBlobFileRepository {
    private final CommonRepository repository;

    public BPSBlobFile save(BPSBlobFile file) {
        return repository.saveGet(file);
    }
}
