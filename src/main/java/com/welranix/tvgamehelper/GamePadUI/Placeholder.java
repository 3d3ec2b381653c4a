/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.welranix.tvgamehelper.GamePadUI;

class Placeholder {}
