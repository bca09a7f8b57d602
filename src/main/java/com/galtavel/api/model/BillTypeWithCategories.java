/*
 * Pairs a bill type with its categories, held in a list that starts empty.
 */
package com.galtavel.api.model;

import java.util.ArrayList;
import java.util.List;

public class BillTypeWithCategories {
    public BillType billType;
    public List<Categories> categories = new ArrayList<>();
}
