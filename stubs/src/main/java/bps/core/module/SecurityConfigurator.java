// BPS core stand-in: a module that adds to the platform's web security.
package bps.core.module;

import org.springframework.security.config.annotation.web.builders.HttpSecurity;

public interface SecurityConfigurator {
    void configure(HttpSecurity httpSecurity);
}
