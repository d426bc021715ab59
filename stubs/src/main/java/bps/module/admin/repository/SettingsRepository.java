// BPS admin module stand-in: the platform settings, read from the application's properties.
package bps.module.admin.repository;

import lombok.RequiredArgsConstructor;

import org.springframework.core.env.Environment;
import org.springframework.stereotype.Repository;

@Repository
@RequiredArgsConstructor
public class SettingsRepository {
    private final Environment environment;

    /** The setting as a number, or null when not set. */
    public Long getLong(String key) {
        return environment.getProperty(key, Long.class);
    }
}
