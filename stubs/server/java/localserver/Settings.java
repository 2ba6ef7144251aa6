// The local server's settings: ports, address, limits and the values it shares with the app (the DES keys are the
// texts of the app's string resources in src/main/res/values/strings.xml, read here by name).
package localserver;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Each setting is read from a system property "localserver.<name>", else from the environment variable
 * LOCALSERVER_<NAME>, else its default.
 */
public class Settings {
    public String host = get("host", "127.0.0.1");
    public int httpPort = getInt("httpPort", 8080);
    public int imPort = getInt("imPort", 8081);
    /** strings.xml that holds the shared key values */
    public String stringsXml = get("strings", "src/main/res/values/strings.xml");
    /** requests with a lower ver= get code 82 (forced update); 0 = never */
    public int minVersion = getInt("minVersion", 0);
    /** check_update offers this version (with url) to clients with a lower ver; 0 = none */
    public int latestVersion = getInt("latestVersion", 0);
    public String updateUrl = get("updateUrl", "");
    public String updateDesc = get("updateDesc", "");
    /** gold given to a new account */
    public int newUserGold = getInt("newUserGold", 100);
    /** gold given once a day for a daily video upload */
    public int dailyVideoReward = getInt("dailyVideoReward", 20);
    /** gold per minute of a call with a host that has set none */
    public int callPrice = getInt("callPrice", 60);
    /** the video SDK that new calls use: 0 Zego, 1 Agora */
    public int callChannel = getInt("callChannel", 1);
    /** share of the price a host earns */
    public int hostSharePercent = getInt("hostSharePercent", 30);
    /** an IM connection that sends nothing for this long is closed */
    public int imIdleSeconds = getInt("imIdleSeconds", 100);
    /** pushed IM messages are sent again after this long until the client acks them */
    public int imResendMillis = getInt("imResendMillis", 5000);
    public int imMaxResend = getInt("imMaxResend", 5);
    /** undelivered pushes for an offline user are kept this long */
    public int imPendingSeconds = getInt("imPendingSeconds", 300);
    /** number of host accounts created at start (0 = none) */
    public int seedHosts = getInt("seedHosts", 0);
    /** uid or ID (rid) of the host that is the Santa (her page plays her video and gives a lucky gift); unset: the first seeded host */
    public String santaHost = get("santaHost", "");
    /** customer service contacts (GET /sundry/custom_info) */
    public String serviceEmail = get("serviceEmail", "support@127.0.0.1");
    public String servicePhone = get("servicePhone", "");
    public String serviceFacebook = get("serviceFacebook", "");

    /** string resources of the app, by name */
    public final Map<String, String> strings = new HashMap<>();

    public Settings() {
        loadStrings();
    }

    /** DES key of p1/p2, source and the /gift/send body (resource 0x7f100190) */
    public String paramsKey() {
        return string("params_interceptor_encrypt_and_encode");
    }

    /** DES key of the ID login (ridLogin) */
    public String idLoginKey() {
        return string("deivce_id_key");
    }

    /** DES key of the password that /user/password/get returns */
    public String passwordKey() {
        return string("sc_account_password_key");
    }

    public String string(String name) {
        String v = strings.get(name);
        if (v == null) {
            throw new IllegalStateException("string resource " + name + " not found in " + stringsXml);
        }
        return v;
    }

    public final void loadStrings() {
        File f = new File(stringsXml);
        if (!f.isFile()) {
            return;
        }
        try {
            String xml = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("<string\\s+name=\"([^\"]+)\"[^>]*>(.*?)</string>", Pattern.DOTALL).matcher(xml);
            while (m.find()) {
                strings.put(m.group(1), unescape(m.group(2)));
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + stringsXml, e);
        }
    }

    /** the text as aapt gives it to the app: entities and backslash escapes resolved, quotes removed */
    public static String unescape(String s) {
        s = s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
        if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) {
            s = s.substring(1, s.length() - 1);
        }
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                char n = s.charAt(++i);
                b.append(n == 'n' ? '\n' : n == 't' ? '\t' : n);
            } else {
                b.append(c);
            }
        }
        return b.toString();
    }

    public static String get(String name, String def) {
        String v = System.getProperty("localserver." + name);
        if (v == null) {
            v = System.getenv("LOCALSERVER_" + name.toUpperCase());
        }
        return v == null || v.isEmpty() ? def : v;
    }

    public static int getInt(String name, int def) {
        return Integer.parseInt(get(name, String.valueOf(def)));
    }
}
