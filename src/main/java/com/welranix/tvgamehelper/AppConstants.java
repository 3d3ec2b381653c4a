package com.welranix.tvgamehelper;

/**
 * Holds no members; nothing reads from it.
 */
public final class AppConstants {
}
