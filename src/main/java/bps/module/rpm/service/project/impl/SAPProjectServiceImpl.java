/*
 * Fetches the user's active projects from SAP through a JCo function call and maps each returned
 * row to a ProjectDto, naming it with the reformatted project id followed by the description. The
 * user's SAP personal number and, if configured, a company code are set as import parameters
 * before execute. Any failure is logged as its message only, and whatever projects were collected
 * by then are returned, possibly none.
 */
package bps.module.rpm.service.project.impl;

import bps.core.component.bus.call.FunctionBus;
import bps.core.component.bus.call.NoExecutorsFoundException;
import bps.core.util.BPException;
import bps.module.admin.model.User;
import bps.module.admin.repository.SettingsRepository;
import bps.module.rpm.model.dto.ProjectDto;
import bps.module.rpm.service.ProjectService;
import bps.module.rpm.service.project.AbstractSapService;

import com.sap.mw.jco.JCO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SAPProjectServiceImpl extends AbstractSapService implements ProjectService {

    private static final Logger log = LoggerFactory.getLogger(SAPProjectServiceImpl.class);

    private final FunctionBus functionBus;
    private final SettingsRepository settingsRepository;

    @Override
    public Collection<ProjectDto> list(String term, User user) {
        Collection<ProjectDto> result = new ArrayList<>();

        try {
            String personalNumber = getSAPPersonalNumber(user);
            JCO.Function z_ter = sapService.getFunction("Z_TER_GET_ACTIVE_PROJECTS_2");
            Long companyCode = settingsRepository.getLong(TRM_SAP_COMPANY_CODE);
            // COMPANY_CODE is set only when the setting exists; otherwise that import parameter is
            // left untouched.
            if (companyCode != null) {
                z_ter.getImportParameterList().setValue(companyCode, "COMPANY_CODE");
            }
            z_ter.getImportParameterList().setValue(personalNumber, "I_USER");
            // The table handle is fetched before execute and read afterwards, once the call has
            // filled its rows.
            JCO.Table table = z_ter.getTableParameterList().getTable("PROJECTS");
            sapService.execute(z_ter);
            for (int i = 0; i < table.getNumRows(); i++) {
                table.setRow(i);
                String pid = table.getString("POSID");
                String descr = table.getString("PSPTEXT");
                table.getString("PSPNR");
                ProjectDto project = ProjectDto.builder()
                    .projectName(getPSPByProjectId(pid) + " /" + descr)
                    .sapId(pid)
                    .build();
                result.add(project);
            }

        } catch (Throwable t) {
            log.error(t.getMessage());
        }

        return result;
    }

    private Set<String> getBlockedProjectsId() {
        Set<String> result = new HashSet<>();
        try {
            // A NoExecutorsFoundException is swallowed without logging, so the result stays an
            // empty set when no executor handles this call.
            Set<String> blockedProjects = (Set<String>) functionBus.execute("TAM_get_blocked_projects");
            result.addAll(blockedProjects);

        } catch (BPException e) {
            log.error(e.getMessage());
        } catch (NoExecutorsFoundException e) {
        }
        return result;
    }

    /**
     * Slices the first nine characters at positions 1, 5, 7 and 9 and joins the pieces with no
     * separator. For example, ABCDEFGHIJ becomes ABCDEFGHI. An id shorter than nine characters
     * throws StringIndexOutOfBoundsException, which list catches as a Throwable.
     */
    static String getPSPByProjectId(String projectId) {
        return String.join("", projectId.substring(0, 1), projectId.substring(1, 5), projectId.substring(5, 7), projectId.substring(7, 9));
    }

    public SAPProjectServiceImpl(FunctionBus functionBus, SettingsRepository settingsRepository) {
        this.functionBus = functionBus;
        this.settingsRepository = settingsRepository;
    }
}
