// BPS admin module stand-in: a user of the platform, with the rights held.
package bps.module.admin.model;

import bps.core.model.DBEntity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;

import lombok.Getter;

@Entity(name = "admin_User")
public class User extends DBEntity {
    private String login;
    @Getter
    private String password;
    private String firstName;
    private String lastName;
    @Getter
    private Long employeeId;
    @Getter
    private boolean disabled;
    @Getter
    private boolean deleted;
    @Getter
    @ElementCollection(fetch = FetchType.EAGER)
    private Set<String> rights = new HashSet<>();

    public String getNameFL() {
        return firstName + " " + lastName;
    }

    public String getNameLF() {
        return lastName + " " + firstName;
    }

    public boolean hasRight(String right) {
        return rights.contains(right);
    }

    /** Holds any of the rights. */
    public boolean hasAtLeastRight(String[] rights) {
        return Arrays.stream(rights).anyMatch(this::hasRight);
    }
}
