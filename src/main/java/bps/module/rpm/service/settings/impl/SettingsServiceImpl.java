/*
 * Spring-managed settings service: reading builds a new, empty ModuleSettings on every call and
 * saving does no work.
 */
package bps.module.rpm.service.settings.impl;

import bps.core.repository.CommonRepository;
import bps.module.admin.model.User;
import bps.module.admin.repository.SettingsRepository;
import bps.module.rpm.service.settings.ModuleSettings;
import bps.module.rpm.service.settings.SettingsService;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class SettingsServiceImpl
    implements
        SettingsService {

    /**
     * Both repositories are injected through the Lombok-generated constructor.
     */
    private final SettingsRepository settingsRepository;

    private final CommonRepository repository;

    @Override
    public ModuleSettings getModuleSettings() {
        // A fresh instance each time, so no state is shared between callers.
        return new ModuleSettings();
    }

    @Override
    public void saveModuleSettings(ModuleSettings settings, User user) {}
}
