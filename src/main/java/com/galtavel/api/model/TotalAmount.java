/*
 * Serializable holder for a total earning and a total expense.
 */
package com.galtavel.api.model;

import java.io.Serializable;

public class TotalAmount implements Serializable {

    public double totalEarning;
    public double totalExpense;
}
