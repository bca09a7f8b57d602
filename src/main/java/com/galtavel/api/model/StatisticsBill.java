/*
 * Serializable per-type total holding a category name, typeID, aid, num, a color and the summed
 * totalMoney.
 */
package com.galtavel.api.model;

import java.io.Serializable;

public class StatisticsBill implements Serializable {
    public String category ;
    public int typeID , aid , num ,color;
    public double totalMoney ;


    /**
     * category and aid are left out of the text.
     */
    @Override
    public String toString() {
        return "StatisticsBill{" +
                "typeID=" + typeID +
                ", totalMoney=" + totalMoney +
                ", color=" + color +
                ", num=" + num +
                '}';
    }
}
