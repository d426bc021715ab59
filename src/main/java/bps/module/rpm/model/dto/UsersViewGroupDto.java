/*
 * Lombok-generated data holder for a users view group: id, title, default flag, and id lists for
 * users, positions and roles plus their allowed counterparts.
 */
package bps.module.rpm.model.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * The all-args constructor from Lombok takes the fields in declaration order.
 */
@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UsersViewGroupDto {
    private Long id;

    private String title;

    private Boolean defaultGroup;

    private List<Long> users;

    private List<Long> positions;

    private List<Long> roles;

    private List<Long> allowedUsers;

    private List<Long> allowedPositions;

    private List<Long> allowedRoles;
}
