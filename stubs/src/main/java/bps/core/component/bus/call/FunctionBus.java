// BPS core stand-in: functions that modules register by name and call across modules.
package bps.core.component.bus.call;

import bps.core.util.BPException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import org.springframework.stereotype.Component;

@Component
public class FunctionBus {
    private final Map<String, Function<Object[], Object>> functions = new ConcurrentHashMap<>();

    public void register(String name, Function<Object[], Object> function) {
        functions.put(name, function);
    }

    public Object execute(String name, Object... args) throws BPException {
        Function<Object[], Object> function = functions.get(name);
        if (function == null) {
            throw new NoExecutorsFoundException(name);
        }
        return function.apply(args);
    }
}
