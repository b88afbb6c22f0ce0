/*
 * setServer is the one place that builds the addresses, so assigning server directly would leave
 * every derived address stale.
 */
package io.github.nortavel.smilo;

import android.content.res.Resources;

import io.github.nortavel.smilo.Utility.utility;

/**
 * Addresses of the server's media, and display helpers. Every server address here and in utility
 * derives from one base address: the system property smilo.server, or this machine's port 8080,
 * changed at run time with setServer.
 */
public class Utils {

    /**
     * Must end in a slash, since setServer appends "media/", "feed" and "category" directly after
     * it.
     */
    public static String server = System.getProperty("smilo.server", "http://127.0.0.1:8080/");
    public static String url;
    public static String adminimageurl;

    static {
        setServer(server);
    }

    public static void setServer(String server) {
        Utils.server = server;
        url = server + "media/";
        adminimageurl = url + "admin/";
        utility.fetchFeedurl = server + "feed";
        utility.fetchCategoryurl = server + "category";
    }

    /**
     * Uses the system's display metrics, so it needs no Context and works in static initializers.
     */
    public static int dpToPx(int dp) {
        // Rounds to the nearest pixel: at density 1.5, 3 dp is 4.5 and becomes 5 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
