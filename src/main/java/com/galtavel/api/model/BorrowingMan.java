/*
 * Plain serializable holder pairing a name with an integer type.
 */
package com.galtavel.api.model;

import java.io.Serializable;

public class BorrowingMan implements Serializable {

    public String name;
    public int type;
}
