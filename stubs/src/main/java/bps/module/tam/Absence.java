// TAM module stand-in: a registered absence of a user on a day.
package bps.module.tam;

import bps.core.model.DBEntity;
import bps.module.admin.model.User;

import java.time.LocalDate;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import lombok.Getter;

@Entity(name = "tam_Absence")
public class Absence extends DBEntity {
    @ManyToOne
    private User user;
    @Getter
    private LocalDate day;
    @Getter
    private String title;
    @Getter
    private Long minutes;
}
