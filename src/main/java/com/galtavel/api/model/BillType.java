/*
 * Serializable bill type with an id, a name, an integer type and a color string.
 */
package com.galtavel.api.model;

import android.graphics.Color;

import java.io.Serializable;

public class BillType implements Serializable {
    public int id ;
    public String name ;
    public int type;
    public String color;

    /**
     * Throws IllegalArgumentException when color is not a form Color.parseColor accepts.
     */
    public int getColorValue() {
        return Color.parseColor(color);
    }
}
