/*
 * Builder-built calendar resource entry with an id, title and order; only order can be changed
 * after building.
 */
package bps.module.rpm.model.dto;

import lombok.Builder;

@Builder
public class CalendarUserDto {

    private String id;
    private String title;
    private Integer order;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }
}
