package app.config.core.settings;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The configuration classes the application registered at start, each kept once in registration
 * order.
 */
public class ConfigRegistry {
    private static final Set<Class<?>> CONFIGS = new LinkedHashSet<>();

    public static synchronized void register(Class<?> configClass) {
        CONFIGS.add(configClass);
    }
}
