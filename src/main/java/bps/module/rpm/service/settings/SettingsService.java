package bps.module.rpm.service.settings;

import bps.module.admin.model.User;

/**
 * Reads and stores the RPM module's settings; saving also takes the user making the change.
 */
public interface SettingsService {

    /**
     * Get RPM module's settings.
     * 
     * @return Settings of RPM module
     */
    ModuleSettings getModuleSettings();

    /**
     * Save RPM module's settings.
     * 
     * @param settings
     *            Settings of RPM module
     * @param user
     *            User that saves the settings
     */
    void saveModuleSettings(ModuleSettings settings, User user);

}
