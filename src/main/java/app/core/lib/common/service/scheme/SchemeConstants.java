package app.core.lib.common.service.scheme;

/**
 * Links with this prefix open a screen of the app instead of a web page (see DeepLinkParser).
 * Example: "yalo://homepage?aid=123".
 */
public class SchemeConstants {

    public static final String DEEP_LINK_SCHEME = "yalo://";

    public static final String HOST_HOMEPAGE = "homepage";

    public static final String HOST_CHAT = "chat";

    public static final String HOST_STORE = "store";

    public static final String HOST_WEB = "web";

    public static final String HOST_MAIN = "main";
}
