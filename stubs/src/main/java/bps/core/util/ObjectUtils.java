// BPS core stand-in: null-safe helpers.
package bps.core.util;

import java.util.function.Consumer;

public final class ObjectUtils {
    private ObjectUtils() {
    }

    public static <T> void nullSafe(T value, Consumer<T> consumer) {
        if (value != null) {
            consumer.accept(value);
        }
    }

    public static <T> T orDefault(T value, T defaultValue) {
        return value != null ? value : defaultValue;
    }
}
