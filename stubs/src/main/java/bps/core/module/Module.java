// BPS core stand-in: a module the platform starts, with its rights and menu.
package bps.core.module;

import bps.core.util.MenuItem;
import bps.module.admin.model.Right;
import bps.module.admin.model.User;

import java.util.List;

public interface Module {
    String getId();

    String getVersion();

    List<Right> getRights();

    void onStart();

    void onClose();

    List<MenuItem> getMenu(User currentUser);

    List<Dependency> getDependencies();
}
