package app.config.core.settings;

/**
 * App-wide configuration flags, set once while the application starts.
 */
public class AppConfig {
    private static int flags;

    public static void setFlags(int flags) {
        AppConfig.flags = flags;
    }
}
