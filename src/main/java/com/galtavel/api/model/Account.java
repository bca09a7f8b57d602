/*
 * Serializable account record holding an aid that starts at 0 and is set outside the constructors,
 * a name, a creation date, an integer type, a delete state and a budget.
 */
package com.galtavel.api.model;

import java.io.Serializable;
import java.util.Date;

public class Account implements Serializable {
    public int aid;
    public String accountName ;
    public Date createDate ;
    public int accountType;
    public int deleteState;
    public double budget ;

    /**
     * Leaves aid at 0, so a newly built account has no id until one is assigned.
     */
    public Account(String accountName, Date createDate, int accountType, int deleteState , double budget) {
        this.accountName = accountName;
        this.createDate = createDate;
        this.accountType = accountType;
        this.deleteState = deleteState;
        this.budget = budget;
    }

    public Account() {
    }

    @Override
    public String toString() {
        // budget is left out of the text.
        return "Account{" +
                "aid=" + aid +
                ", accountName='" + accountName + '\'' +
                ", createDate=" + createDate +
                ", accountType=" + accountType +
                ", deleteState=" + deleteState +
                '}';
    }
}
