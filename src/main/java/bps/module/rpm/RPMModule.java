/*
 * Registers the "rpm" module with the host platform: it reports the module id and version,
 * declares one admin and one user right scoped to that id, and declares a dependency on module
 * "org" at "001.001". Menu building for the current user is delegated to a MenuGenerator, while
 * the start, close and HTTP security hooks do nothing.
 */
package bps.module.rpm;

import bps.core.component.BPS;
import bps.core.module.Dependency;
import bps.core.module.Module;
import bps.core.module.SecurityConfigurator;
import bps.core.util.MenuItem;
import bps.module.admin.model.Right;
import bps.module.admin.model.User;
import bps.module.rpm.component.MenuGenerator;
import bps.module.rpm.constants.Permissions;

import java.util.Arrays;
import java.util.List;

import org.springframework.security.config.annotation.web.builders.HttpSecurity;

/**
 * RPM module.
 */
public class RPMModule implements Module, SecurityConfigurator {
    public static final String MODULE_ID = "rpm";
    private static final String MODULE_VERSION = "001.000";

    @SuppressWarnings("unused")
    private final BPS bps;
    private final MenuGenerator menuGenerator = new MenuGenerator();

    @Override
    public String getId() {
        return MODULE_ID;
    }

    @Override
    public String getVersion() {
        return MODULE_VERSION;
    }

    @Override
    public List<Right> getRights() {
        // Each right pairs a permission name with MODULE_ID, so the same names used by menu and
        // controller checks belong to this module.
        return Arrays.asList(
                new Right(Permissions.ADMIN, MODULE_ID),
                new Right(Permissions.USER, MODULE_ID)
        );
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onClose() {
    }

    @Override
    public List<MenuItem> getMenu(User currentUser) {
        // A null user yields an empty list from the generator rather than null.
        return menuGenerator.generate(currentUser);
    }

    @Override
    public List<Dependency> getDependencies() {
        return Arrays.asList(
                new Dependency("org", "001.001")
        );
    }

    @Override
    public void configure(HttpSecurity httpSecurity) {
    }

    // ---------------------------------------- CONSTRUCTOR ----------------------------------------------------------

    public RPMModule(BPS bps) {
        this.bps = bps;
    }
}
