/*
 * Interface loading User entities for a collection of ids.
 */
package bps.module.rpm.service;

import bps.module.admin.model.User;

import java.util.Collection;
import java.util.List;

import lombok.NonNull;

public interface RpmUserService {
    List<User> list(@NonNull final Collection<Long> ids);
}
