/*
 * Package-private class whose constructor takes a char array and stores nothing from it.
 */
package com.android.fe.text;

class TextCache {
    TextCache(char[] chars) {
    }
}
