/*
 * Returns the app's CHANNEL meta-data value as read by MetaDataReader.
 */
package app.util.device;

import android.content.Context;

import app.util.core.MetaDataReader;

public class ChannelUtils {

    public static String getChannel(Context context) {
        return MetaDataReader.getMetaData(context, "CHANNEL");
    }
}
