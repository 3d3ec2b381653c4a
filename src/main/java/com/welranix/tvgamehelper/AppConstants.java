package com.welranix.tvgamehelper;

/**
 * Holds no members; nothing reads from it in the code shown.
 */
public final class AppConstants {
}
