/*
 * Serializable pairing of one record with its list of transfer records, initially empty.
 */
package com.galtavel.api.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecordWithTransfer implements Serializable {

    public Record record;
    public List<TransferRecord> records = new ArrayList<>();
}
