/*
 * Gives a random version-4 UUID in its 36-character dashed form.
 */
package com.qk.plugin.customservice.utils;

import java.util.UUID;

public class ParamUtils {
    /**
     * A new unique id at each call.
     */
    public static String getSessionID() {
        return UUID.randomUUID().toString();
    }
}
