// Stand-in for the OneWay ad SDK's entry point: configure records the app id.
package mobi.oneway.export.Ad;

import android.content.Context;

public class OnewaySdk {
    public static String publishId;

    public static void configure(Context context, String id) {
        publishId = id;
    }
}
