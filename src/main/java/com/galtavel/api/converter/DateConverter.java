/*
 * Converts both ways between Date and a Long of epoch milliseconds, and turns null into null in
 * each direction.
 */
package com.galtavel.api.converter;

import java.util.Date;

/**
 * Date与时间戳互相转化
 */
public class DateConverter {

    public static Date toDate(Long timestamp) {
        return timestamp == null ? null : new Date(timestamp);
    }

    public static Long toTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }
}
