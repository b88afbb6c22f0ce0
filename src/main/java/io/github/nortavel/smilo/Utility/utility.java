/*
 * Holds the two query addresses as plain static fields, which Utils.setServer rewrites whenever
 * the base address changes.
 */
package io.github.nortavel.smilo.Utility;

import io.github.nortavel.smilo.Utils;

/**
 * Addresses the tasks post their queries to; Utils sets them from the server's base address.
 */
public class utility {

    public static String fetchFeedurl;
    public static String fetchCategoryurl;

    static {
        // Sets the addresses above when a task reads them before anything has read Utils.
        Utils.setServer(Utils.server);
    }
}
