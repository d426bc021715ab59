/*
 * Interface to read, save and remove UsersSorting records; saving takes the sorting form nested in
 * UsersViewGroupController and returns a Long id.
 */
package bps.module.rpm.service;

import bps.module.admin.model.User;
import bps.module.rpm.controller.UsersViewGroupController;
import bps.module.rpm.model.UsersSorting;

public interface UsersSortingService {
    UsersSorting get(Long id, User user);

    UsersSorting getStateful(Long id, User user);

    Long saveSorting(UsersViewGroupController.SortingForm form, User user);

    void remove(Long id);
}
