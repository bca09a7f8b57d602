/*
 * Serializable bundle of one account with its payment and earning totals, its records and its
 * statistics bills.
 */
package com.galtavel.api.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class AccountStatistics implements Serializable{
    public Account account;
    /**
     * Both totals start at zero rather than null; toString prints them with the account but leaves
     * out both lists.
     */
    public BigDecimal payment = new BigDecimal("0.0");
    public BigDecimal earning = new BigDecimal("0.0");
    public List<Record> records ;
    public List<StatisticsBill> statisticsBillList;

    @Override
    public String toString() {
        return "AccountStatistics{" +
                "account=" + account +
                ", payment=" + payment +
                ", earning=" + earning +
                '}';
    }
}
