package bps.module.rpm.model.dto;

import lombok.Getter;
import lombok.Setter;

/**
 * Calendar resource (a row) of the PDF report.
 */
@Getter
@Setter
public class ResourceDto {
    private Long id;
    private String name;
    private Integer order;
}
