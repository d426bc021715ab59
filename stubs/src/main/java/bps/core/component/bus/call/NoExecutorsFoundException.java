// BPS core stand-in: no module registered the function called on the FunctionBus.
package bps.core.component.bus.call;

public class NoExecutorsFoundException extends RuntimeException {
    public NoExecutorsFoundException(String name) {
        super("No executors found for " + name);
    }
}
