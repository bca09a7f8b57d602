/*
 * Callback that receives the loaded bill types, each with its categories.
 */
package com.lorvivo.app.xxj.component;

import com.galtavel.api.model.BillTypeWithCategories;

import java.util.List;

public interface CategoryView {
    void showCategories(List<BillTypeWithCategories> types);
}
