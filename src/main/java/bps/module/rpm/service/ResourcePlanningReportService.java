/*
 * Interface building a downloadable blob file from resources, events and a title for the covered
 * range.
 */
package bps.module.rpm.service;

import bps.core.util.BPException;
import bps.module.admin.model.BPSBlobFile;
import bps.module.rpm.model.dto.EventDto;
import bps.module.rpm.model.dto.ResourceDto;

import java.util.List;

public interface ResourcePlanningReportService {
    /**
     * Declares the checked BPException, so callers must handle or rethrow it.
     */
    BPSBlobFile generateReport(List<ResourceDto> resources, List<EventDto> events,
                               String rangeTitle) throws BPException;
}
