/*
 * Times each intercepted method call and logs the declaring class's simple name, the method name
 * and the elapsed milliseconds, but only when the call took more than one second.
 */
package bps.module.rpm.service.project;

import java.time.Duration;
import java.time.LocalTime;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExecutionTimeLogger implements MethodInterceptor {

    private static final Logger log = LoggerFactory.getLogger(ExecutionTimeLogger.class);

    @Override
    public Object invoke(MethodInvocation methodInvocation) throws Throwable {

        LocalTime start = LocalTime.now();

        // If the target method throws, the exception propagates from here, so nothing is timed or
        // logged for that call.
        Object result = methodInvocation.proceed();

        long duration = Duration.between(start, LocalTime.now()).toMillis();

        if (duration > 1000L) {
            log.info("{} -> {}: {} ms", methodInvocation.getMethod().getDeclaringClass().getSimpleName(), methodInvocation.getMethod().getName(), duration);
        }

        return result;
    }
}
