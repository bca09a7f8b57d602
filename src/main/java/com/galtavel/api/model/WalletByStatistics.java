package com.galtavel.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries a wallet's id, name, category and two amounts between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor use the same order (id, name, amount,
 * category, totalMoney), which differs from the field order. Any new field must be added at the
 * same spot in both.
 */
public class WalletByStatistics implements Parcelable {

    public int id;
    public String name;
    public String category;
    /**
     * Starts at zero until set.
     */
    public double amount = 0;
    public double totalMoney;

    public WalletByStatistics() {
    }

    /**
     * Must mirror writeToParcel; reading category before amount would misread both.
     */
    protected WalletByStatistics(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.amount = in.readDouble();
        this.category = in.readString();
        this.totalMoney = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeDouble(this.amount);
        dest.writeString(this.category);
        dest.writeDouble(this.totalMoney);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Static factory Android uses to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<WalletByStatistics> CREATOR = new Parcelable.Creator<WalletByStatistics>() {
        @Override
        public WalletByStatistics createFromParcel(Parcel source) {
            return new WalletByStatistics(source);
        }

        @Override
        public WalletByStatistics[] newArray(int size) {
            return new WalletByStatistics[size];
        }
    };
}
