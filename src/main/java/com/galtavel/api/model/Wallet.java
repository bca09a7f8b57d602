/*
 * Plain wallet with an id, a name and an integer type.
 */
package com.galtavel.api.model;

public class Wallet {
    public int walletId ;
    public String walletName ;
    public int walletType;

    /**
     * The text labels the fields id, name and type rather than by their field names.
     */
    @Override
    public String toString() {
        return "Wallet{" +
                "id=" + walletId +
                ", name='" + walletName + '\'' +
                ", type=" + walletType +
                '}';
    }
}
