/*
 * Serializable record holding the ids rid, aid and typeID, category text, an amount, tags, a
 * creation date, payment text and an int color, with constructors for records with and without
 * rid.
 */
package com.galtavel.api.model;

import java.io.Serializable;
import java.util.Date;

public class Record implements Serializable {
    public int rid, aid , typeID ;
    public int color ;
    public String typeCategory , tags , payment ;
    public double money ;
    public Date createDate ;

    /**
     * For a record not yet given an id: rid stays 0, and the other arguments are in the same order
     * as in the full constructor.
     */
    public Record(int aid, int typeID, String typeCategory, double money, String tags, Date createDate, String payment , int color) {
        this.aid = aid;
        this.typeID = typeID;
        this.typeCategory = typeCategory;
        this.money = money;
        this.tags = tags;
        this.createDate = createDate;
        this.payment = payment;
        this.color = color;
    }

    /**
     * Same as the shorter constructor but with rid first, for a record that already has one.
     */
    public Record(int rid, int aid, int typeID, String typeCategory, double money, String tags, Date createDate, String payment , int color) {
        this.rid = rid;
        this.aid = aid;
        this.typeID = typeID;
        this.typeCategory = typeCategory;
        this.money = money;
        this.tags = tags;
        this.createDate = createDate;
        this.payment = payment;
        this.color = color;
    }

    public Record() {
    }

    /**
     * color is left out of the text.
     */
    @Override
    public String toString() {
        return "Record{" +
                "rid=" + rid +
                ", aid=" + aid +
                ", typeID=" + typeID +
                ", typeCategory='" + typeCategory + '\'' +
                ", money=" + money +
                ", tags='" + tags + '\'' +
                ", createDate=" + createDate +
                ", payment='" + payment + '\'' +
                '}';
    }
}
