/*
 * Serializable Lombok bean for a resource's hours over a start-to-end range. It can instead mark
 * an absence, with its own title and hours.
 */
package bps.module.rpm.model.dto;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@AllArgsConstructor
@NoArgsConstructor
@Builder
@Getter
@Setter
public class ProjectHoursDto implements Serializable {

    private String id;
    private String resourceId;
    private BigDecimal workload;
    private String start;
    private String end;
    @Builder.Default
    private boolean absence = false;
    private String absenceTitle;
    private BigDecimal absenceHours;
}
