package bps.module.rpm.component;

import bps.core.component.bus.call.FunctionBus;
import bps.module.admin.repository.SettingsRepository;
import bps.module.rpm.service.ProjectService;
import bps.module.rpm.service.project.impl.DummyProjectServiceImpl;
import bps.module.rpm.service.project.impl.SAPProjectServiceImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Conditional;
import org.springframework.context.annotation.Configuration;

/**
 * RPM module specific configuration.
 */
@Configuration
public class RpmConfig {
    @Autowired private FunctionBus functionBus;
    @Autowired private SettingsRepository settingsRepository;

    /**
     * Provides {@link ProjectService}. The SAP implementation is selected when there is a connection to SAP.
     */
    @Bean
    @Conditional(SAPProjectsModeCondition.class)
    public ProjectService getSAPProjectService() {
        return new SAPProjectServiceImpl(functionBus, settingsRepository);
    }

    /**
     * Provides {@link ProjectService}. The Dummy implementation is selected when there is no connection to SAP, i.e.
     * a developer mode is on (boolean flag is set to true in the application configuration file).
     */
    @Bean
    @Conditional(DummyProjectsModeCondition.class)
    public ProjectService getDummyProjectService() {
        // Built with no dependencies, so dummy mode needs neither the function bus nor the
        // settings repository.
        return new DummyProjectServiceImpl();
    }
}
