// BPS core stand-in: the application's messages in the current locale.
package bps.core.util;

import bps.core.application.ApplicationContextProvider;

import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;

public final class MessageUtils {
    private MessageUtils() {
    }

    /** The message of the key, or the key when there is none. */
    public static String getMessage(String key) {
        return ApplicationContextProvider.getBean(MessageSource.class)
                .getMessage(key, null, key, LocaleContextHolder.getLocale());
    }
}
