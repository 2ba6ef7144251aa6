package app.network.gift;

import java.io.File;

import app.misc.ui.FileUtils2;

/**
 * Shared file-system helper for gift resources.
 * <p>Builds the paths of downloaded PNG and WEBP files cached in the
 * external gift directory.</p>
 */
public class GiftResources {

    public static final String GIFT_DIR =
            FileUtils2.getBaseDir()
                    + File.separator + ".Example" + File.separator + "gift" + File.separator;

    /** Check whether all 11 PNG files (0..10) exist locally for the given gift. */
    public static boolean isPngSetComplete(int giftId) {
        for (String path : getPngPaths(giftId)) {
            if (!FileUtils2.isFileReady(path)) return false;
        }
        return true;
    }

    /** Path to a PNG file: {@code <giftDir>/<giftId>/<index>.png}. */
    public static String getPngPath(int giftId, int index) {
        // Uses the same layout as getPngPaths, so index 3 of gift 12 is GIFT_DIR/12/3.png.
        return GIFT_DIR + giftId + File.separator + index + ".png";
    }

    /** Path to a WEBP file: {@code <giftDir>/<giftId>/<giftName>.webp}. */
    public static String getWebpPath(int giftId, String giftName) {
        return GIFT_DIR + giftId + File.separator + giftName + ".webp";
    }

    /** Asset URL of a built-in webp. */
    public static String getAssetWebpUrl(int giftId) {
        return "file:///android_asset/icnums/ic_nums_" + giftId + ".webp";
    }

    /** Find a local WEBP file for the given gift, falling back to any WEBP in its directory. */
    public static File findWebpFile(int giftId, String giftName) {
        File file = new File(getWebpPath(giftId, giftName));
        if (FileUtils2.isFileValid(file)) return file;

        // The fallback takes the first .webp in listing order, which is not sorted, so with
        // several files the pick is arbitrary. Returns null when nothing matches.
        File dir = new File(GIFT_DIR + giftId);
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                for (File f : files) {
                    if (f.getName().endsWith(".webp")) return f;
                }
            }
        }
        return null;
    }

    public static String[] getPngPaths(int giftId) {
        // Fixed at 11 entries, indices 0..10, matching isPngSetComplete.
        String[] paths = new String[11];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = GIFT_DIR + giftId + File.separator + i + ".png";
        }
        return paths;
    }
}
