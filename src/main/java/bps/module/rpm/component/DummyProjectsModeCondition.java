package bps.module.rpm.component;

import org.springframework.context.annotation.Condition;
import org.springframework.context.annotation.ConditionContext;
import org.springframework.core.type.AnnotatedTypeMetadata;

/**
 * ProjectService implementation selection condition. Selected implementation is returned for dummy projects mode, i.e.
 * when there is no connection to SAP.
 */
public class DummyProjectsModeCondition implements Condition {
    @Override
    public boolean matches(ConditionContext conditionContext, AnnotatedTypeMetadata annotatedTypeMetadata) {
        String devmode = conditionContext.getEnvironment().getProperty("rpm.connection.sap.devmode");
        // Case-insensitive, so "TRUE" also matches. A missing property or any other value gives
        // false, so dummy mode is opt-in.
        return "true".equalsIgnoreCase(devmode);
    }
}
