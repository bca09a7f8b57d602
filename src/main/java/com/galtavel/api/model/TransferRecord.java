/*
 * Holds one transfer entry and lets Android pass it between components as a Parcelable.
 * writeToParcel and the Parcel constructor must keep the same field order (id, rid, aid,
 * transferType, assetsID, money, date), because a parcel is read back strictly in the order it was
 * written. CREATOR is the static factory Android looks up to rebuild instances from a parcel.
 */
package com.galtavel.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class TransferRecord implements Parcelable {
    
    /**
     * Values for transferType.
     */
    public static final int TRANSFER_OUT = 0;
    public static final int TRANSFER_IN = 1;

    public int id;

    public int aid;

    public long rid;

    public int assetsID;

    public int transferType;

    public double money;

    public Date transferDate;

    /**
     * Leaves id at 0 and transferDate null.
     */
    public TransferRecord() { }

    /**
     * id is not set here and stays 0.
     */
    public TransferRecord(int aid, int rid, int transferType, int assetsID, double money, Date transferDate) {
        this.aid = aid;
        this.rid = rid;
        this.transferType = transferType;
        this.assetsID = assetsID;
        this.money = money;
        this.transferDate = transferDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeLong(this.rid);
        dest.writeInt(this.aid);
        dest.writeInt(this.transferType);
        dest.writeInt(this.assetsID);
        dest.writeDouble(this.money);
        // -1 marks a missing date
        dest.writeLong(transferDate != null ? transferDate.getTime() : -1);
    }

    /**
     * Reads in exactly the order writeToParcel writes; reordering either side shifts every later
     * value.
     */
    protected TransferRecord(Parcel in) {
        this.id = in.readInt();
        this.rid = in.readLong();
        this.aid = in.readInt();
        this.transferType = in.readInt();
        this.assetsID = in.readInt();
        this.money = in.readDouble();
        long tmpTransferDate = in.readLong();
        this.transferDate = tmpTransferDate == -1 ? null : new Date(tmpTransferDate);
    }

    public static final Parcelable.Creator<TransferRecord> CREATOR = new Parcelable.Creator<TransferRecord>() {
        @Override
        public TransferRecord createFromParcel(Parcel source) {
            return new TransferRecord(source);
        }

        @Override
        public TransferRecord[] newArray(int size) {
            return new TransferRecord[size];
        }
    };
}
