package app.net.callback.util;

import app.network.util.JsonUtils;

/**
 * One-line text of a message object for the logs.
 */
public class MessageFormatter {
    public static String format(Object message) {
        if (message == null) {
            return "null";
        }
        try {
            return message.getClass().getSimpleName() + JsonUtils.toJson(message);
        } catch (RuntimeException e) {
            return String.valueOf(message);
        }
    }
}
