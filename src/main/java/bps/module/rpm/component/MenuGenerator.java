/*
 * Builds the module's navigation entries for one user: a top-level group plus one overview page
 * under it.
 */
package bps.module.rpm.component;

import bps.core.util.MenuItem;
import bps.module.admin.model.User;
import bps.module.rpm.constants.Permissions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Menu generator.
 */
public class MenuGenerator {
    public List<MenuItem> generate(User currentUser) {
        if (currentUser == null) {
            // The result for a null user is the immutable empty list, so callers must not add to
            // it.
            return Collections.emptyList();
        }

        List<MenuItem> menuItems = new ArrayList<>();
        // Users lacking RPM_USER get an empty but mutable list.
        if (currentUser.hasAtLeastRight(new String[]{Permissions.USER})) {
            menuItems.add(
                    new MenuItem("rpm.main", "rpm.menu.main", null, null, null, "fas fa-project-diagram"));

            // The parent id "rpm.main" must match the first item's id, which is why the group is
            // added before this child.
            menuItems.add(
                    new MenuItem("rpm.main.overview", "rpm.menu.overview",
                            "rpm/planning/overview", new String[]{"rpm/planning/overview"}, "rpm.main",
                            "far fa-stream"));
        }
        return menuItems;
    }
}
