// BPS core stand-in: an entry of a module's menu on the home page.
package bps.core.util;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
public class MenuItem {
    private final String id;
    @Getter
    private final String labelKey;
    @Getter
    private final String url;
    private final String[] urls;
    private final String parentId;
    private final String icon;
}
