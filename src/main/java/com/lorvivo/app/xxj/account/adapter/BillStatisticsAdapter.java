/*
 * Draws a fixed five-row list of bill-type totals for one account card. Each row gets a text icon
 * labelled with its bill type's name, the bill count and amount, and a progress bar for the bill's
 * share of a total. The owner pushes new bills and totals through updateBills, which replaces the
 * list and rebinds. Positions past the end of the list draw as blank placeholders.
 */
package com.lorvivo.app.xxj.account.adapter;

import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lorvivo.app.xxj.App;
import com.lorvivo.app.xxj.R;
import com.lorvivo.app.xxj.databinding.StatisticsLayoutItemBinding;
import com.lorvivo.app.xxj.utils.NumberFormatUtils;
import com.galtavel.api.StatisticsRepository;
import com.galtavel.api.model.BillType;
import com.galtavel.api.model.StatisticsBill;
import com.galtavel.style.drawable.TextDrawable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BillStatisticsAdapter extends RecyclerView.Adapter {

    /**
     * Looked up on each bind to turn a bill's typeID into its BillType.
     */
    StatisticsRepository apiService;

    private List<StatisticsBill> bills = new ArrayList<>();
    private LayoutInflater inflater;

    /**
     * Base for the share when the bill type is not 1004 and this total is positive.
     */
    private BigDecimal primaryTotal;

    /**
     * One shared placeholder icon with an empty label, reused by every blank row.
     */
    private TextDrawable emptyDrawable = TextDrawable.builder().build("", Color.parseColor("#f5f5f5"), 10);

    /**
     * Base for the share for type 1004, or when primaryTotal is zero or negative.
     */
    private BigDecimal secondaryTotal;

    /**
     * Copies the given bills into its own list, so passing null leaves the list empty.
     */
    public BillStatisticsAdapter(List<StatisticsBill> bills, LayoutInflater inflater, BigDecimal priTotal, BigDecimal secTotal) {
        App.sInstance.appComponent.injectBillStatisticsAdapter(this);
        this.bills.clear();
        if (bills != null) {
            this.bills.addAll(bills);
        }
        this.inflater = inflater;
        this.primaryTotal = priTotal;
        this.secondaryTotal = secTotal;
    }

    /**
     * Same null handling as the constructor; the totals are replaced together with the list.
     */
    public void updateBills(List<StatisticsBill> bills, BigDecimal priTotal, BigDecimal secTotal) {
        this.bills.clear();
        if (bills != null) {
            this.bills.addAll(bills);
        }
        this.primaryTotal = priTotal;
        this.secondaryTotal = secTotal;
        notifyDataSetChanged();
    }


    public BillViewHolder createBillViewHolder(ViewGroup parent, int viewType) {
        return new BillViewHolder(
                DataBindingUtil.inflate(inflater, R.layout.statistics_layout_item, parent, false));
    }

    public void bindBill(BillViewHolder billViewHolder, int position) {
        // This check lets getItemCount stay at five whatever the list size: with two bills, rows 2
        // to 4 get the placeholder.
        if (bills.size() > position) {
            StatisticsBill bill = bills.get(position);
            BillType type = apiService.getBillType(bill.typeID);
            TextDrawable drawable = TextDrawable.builder().build(type.name, bill.color, 10);
            billViewHolder.binding.image.setImageDrawable(drawable);
            // Locale.CHINESE fixes how the %d count is formatted.
            billViewHolder.binding.descText.setText(String.format(Locale.CHINESE, "%d笔 ¥ %s", bill.num, NumberFormatUtils.formatDouble(bill.totalMoney)));
            // For type 1004, or when primaryTotal is not positive, the share is taken of
            // secondaryTotal. If that is not positive either, the bar is set to 0, so no
            // percentage is ever computed against a zero total.
            if (type.type != 1004 && primaryTotal.doubleValue() > 0) {
                double percent = NumberFormatUtils.percentage(primaryTotal, new BigDecimal(bill.totalMoney));
                billViewHolder.binding.animateProgressBar.setProgress((float) percent);
            } else {
                if (secondaryTotal.doubleValue() > 0) {
                    double percent = NumberFormatUtils.percentage(secondaryTotal, new BigDecimal(bill.totalMoney));
                    billViewHolder.binding.animateProgressBar.setProgress((float) percent);
                } else {
                    billViewHolder.binding.animateProgressBar.setProgress(0);
                }
            }
        } else {
            billViewHolder.binding.image.setImageDrawable(emptyDrawable);
            billViewHolder.binding.descText.setText("");
            billViewHolder.binding.animateProgressBar.setProgress(0);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBill((BillViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBillViewHolder(parent, viewType);
    }

    // Always shows five rows; rows without a bill are drawn as empty placeholders.
    @Override
    public int getItemCount() {
        return 5;
    }

    class BillViewHolder extends RecyclerView.ViewHolder {

        StatisticsLayoutItemBinding binding;

        public BillViewHolder(StatisticsLayoutItemBinding b) {
            super(b.getRoot());
            this.binding = b;
        }
    }

}
