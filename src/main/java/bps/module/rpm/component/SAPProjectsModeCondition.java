package bps.module.rpm.component;

import org.springframework.context.annotation.Condition;
import org.springframework.context.annotation.ConditionContext;
import org.springframework.core.type.AnnotatedTypeMetadata;

/**
 * ProjectService implementation selection condition. Selected implementation is returned when there is a connection to
 * SAP, i.e. when <i>developer mode</i> is off (<code>false</code>) in the application configuration file.
 */
public class SAPProjectsModeCondition implements Condition {
    @Override
    public boolean matches(ConditionContext conditionContext, AnnotatedTypeMetadata annotatedTypeMetadata) {
        String devmode = conditionContext.getEnvironment().getProperty("rpm.connection.sap.devmode");
        // Exact negation of DummyProjectsModeCondition. An unset property or a value like "yes"
        // selects this bean, so change both classes together.
        return !"true".equalsIgnoreCase(devmode);
    }
}
