/*
 * Creates the TextCache from its chars on the first getCached call and reuses it after that;
 * synchronization stops concurrent first calls from making two.
 */
package com.android.fe.text;

/**
 * lazy TextCache creator
 */
class LazyTextHolder {
    private final char[] chars;

    private TextCache cached;

    LazyTextHolder(char[] chars) {
        this.chars = chars;
    }

    public synchronized TextCache getCached() {
        if (cached == null)
            cached = new TextCache(chars);
        return cached;
    }

}
