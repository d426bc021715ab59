/*
 * Looks up the bean of the requested type and wraps it in a Spring AOP proxy, so every call made
 * through the proxy passes through ExecutionTimeLogger. Any exception during lookup or proxy
 * creation is printed and null is returned.
 */
package bps.module.rpm.service.project;

import bps.core.application.ApplicationContextProvider;

import org.springframework.aop.framework.ProxyFactory;

public class ExecutionTimeLoggerFactory {
    public static <T> T get(Class<T> clazz) {
        try {
            T object = ApplicationContextProvider.getBean(clazz);
            ProxyFactory proxyFactory = new ProxyFactory();
            proxyFactory.addAdvice(new ExecutionTimeLogger());
            proxyFactory.setTarget(object);
            return (T) proxyFactory.getProxy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //null if unsuccessful
        return null;
    }
}
