/*
 * EditText for money amounts that attaches a decimal input filter and a length cap of 10
 * characters in every constructor. setFilters replaces the whole filter array, so filters set
 * earlier, such as a maxLength from XML, are dropped.
 */
package com.lorvivo.app.xxj.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.util.AttributeSet;

import com.common.base.utils.DecimalInputFilter;

public class MoneyEditTextView  extends AppCompatEditText {

    public MoneyEditTextView(Context context) {
        super(context);
        configureFilters();
    }
    public MoneyEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureFilters();
    }
    public MoneyEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configureFilters();
    }
    private void configureFilters() {
        setFilters(new InputFilter[] {
                DecimalInputFilter.create(3),
                new InputFilter.LengthFilter(10)
        });
    }
}
