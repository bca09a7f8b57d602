/*
 * Every amount shown goes through setAmount, which puts the sign and a space before
 * NumberFormatUtils.formatDouble's output; text set directly with setText gets none of this.
 */
package com.galtavel.style;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorvivo.app.xxj.utils.NumberFormatUtils;

/**
 * A TextView that shows an amount of money with a yuan sign, cut to two decimals as the cards are.
 */
public class MoneyTextView extends TextView {

    public MoneyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAmount(double amount) {
        setText("¥ " + NumberFormatUtils.formatDouble(amount));
    }
}
