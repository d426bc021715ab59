// BPS sign-in stand-in: form and HTTP Basic sign-in against the users table, the modules' rights as roles.
package bps.core.web;

import bps.core.component.BPS;
import bps.core.module.Module;
import bps.core.module.SecurityConfigurator;
import bps.core.repository.CommonRepository;
import bps.core.repository.common.Condition;
import bps.core.repository.common.Filter;
import bps.module.admin.model.Right;
import bps.module.admin.model.User;

import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.method.configuration.EnableGlobalMethodSecurity;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.security.web.SecurityFilterChain;

@Configuration
@EnableGlobalMethodSecurity(prePostEnabled = true)
public class SecurityConfig {

    @Bean
    public SecurityFilterChain securityFilterChain(HttpSecurity http, BPS bps) throws Exception {
        http.csrf().disable()
                .authorizeRequests().anyRequest().authenticated()
                .and().formLogin()
                .and().httpBasic();
        for (Module module : bps.getModules()) {
            if (module instanceof SecurityConfigurator) {
                ((SecurityConfigurator) module).configure(http);
            }
        }
        return http.build();
    }

    @Bean
    public UserDetailsService userDetailsService(CommonRepository repository, BPS bps) {
        return login -> {
            User user = repository.find(User.class, new Filter().where(Condition.equal("login", login)));
            if (user == null) {
                throw new UsernameNotFoundException(login);
            }
            Set<String> declared = bps.getModules().stream()
                    .flatMap(module -> module.getRights().stream())
                    .map(Right::getName)
                    .collect(Collectors.toSet());
            return org.springframework.security.core.userdetails.User.withUsername(login)
                    .password(user.getPassword())
                    .disabled(user.isDisabled() || user.isDeleted())
                    .roles(user.getRights().stream().filter(declared::contains).toArray(String[]::new))
                    .build();
        };
    }
}
