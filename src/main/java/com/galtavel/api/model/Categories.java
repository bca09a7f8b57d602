/*
 * Serializable category with id, tid, a name, an add date set at construction time, and an add
 * flag.
 */
package com.galtavel.api.model;

import java.io.Serializable;
import java.util.Date;

public class Categories implements Serializable {
    public int id ,tid;
    public String name ;
    public Date addDate = new Date();
    public boolean add;
}
