/*
 * Pairs an account with its records, held in a list that starts empty.
 */
package com.galtavel.api.model;

import java.util.ArrayList;
import java.util.List;

public class AccountWithRecords {
    public Account account;
    public List<Record> records = new ArrayList<>();

}
