package app.main.core.config.defaults.profile;

/**
 * Birthday used until the user picks one: {year, month, day}, as the "birthday" preference holds
 * it.
 */
public class BirthdayConfig {
    public static final int[] DEFAULT_BIRTHDAY = {1990, 1, 1};
}
