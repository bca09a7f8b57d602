/*
 * getColor needs a non-null key, because it calls the key's hashCode.
 */
package com.galtavel.style.drawable;

import android.graphics.Color;

/**
 * Picks a colour for a key from a fixed palette, the same colour for equal keys.
 */
public class ColorGenerator {

    public static final ColorGenerator DEFAULT = new ColorGenerator(
            "#E53935", "#D81B60", "#8E24AA", "#3949AB", "#1E88E5", "#00897B", "#43A047", "#F4511E", "#6D4C41", "#546E7A");

    private final int[] colors;

    private ColorGenerator(String... colors) {
        this.colors = new int[colors.length];
        for (int i = 0; i < colors.length; i++) {
            this.colors[i] = Color.parseColor(colors[i]);
        }
    }

    public int getColor(Object key) {
        // A remainder can be negative in Java, so abs keeps the index between 0 and 9: a hash of
        // -13 gives -3, which picks colour 3.
        return colors[Math.abs(key.hashCode() % colors.length)];
    }
}
