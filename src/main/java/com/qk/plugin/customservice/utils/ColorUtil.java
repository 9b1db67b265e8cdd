/*
 * Two theme constants; a bean loaded from empty preferences falls back to DARK_BLUE.
 */
package com.qk.plugin.customservice.utils;

/**
 * Main colour themes of the customer service screen; beans store the ordinal.
 */
public enum ColorUtil {
    LIGHT_BLUE, DARK_BLUE
}
