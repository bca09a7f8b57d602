/*
 * Lists an account's records through a binding-based base adapter and also supplies the sticky
 * month headers above them. Each row shows the record's tags, its date and a signed amount.
 * Clicking a row opens the record editor, and the row's delete button asks for confirmation before
 * removing the record through the bill DAO. For the base adapter's comparisons, a record's
 * identity is its money, aid, category and date, and its content is its payment and tags. Header
 * ids group records by year and month.
 */
package com.lorvivo.app.xxj.account.adapter;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvivo.app.xxj.App;
import com.lorvivo.app.xxj.R;
import com.lorvivo.app.xxj.account.AddAndEditRecordsActivity;
import com.lorvivo.app.xxj.account.DeleteAccountEvent;
import com.lorvivo.app.xxj.databinding.BillRecordsItemBinding;
import com.lorvivo.app.xxj.utils.NumberFormatUtils;
import com.lorvivo.app.xxj.widget.stickyheader.HeaderProvider;
import com.galtavel.api.StatisticsRepository;
import com.galtavel.api.model.Record;
import com.common.base.binding.BaseBindingAdapter;
import com.common.base.binding.BindingViewHolder;
import com.common.base.utils.DateUtils;

import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class RecordsAdapter extends BaseBindingAdapter implements HeaderProvider {

    /**
     * Package-private so that RecordsAdapterInjector can assign it; only the delete dialog uses
     * it.
     */
    StatisticsRepository apiService;

    private LayoutInflater inflater;
    /**
     * Chooses the date format for every row; it is fixed at construction.
     */
    private boolean showYear;
    private int lastMonth = -1;
    /**
     * One Calendar reused by every getHeaderId call, so header ids must be computed on a single
     * thread.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * isMoreThanOneYear switches every row to the date format that includes the year.
     */
    public RecordsAdapter(LayoutInflater inflater, boolean isMoreThanOneYear) {
        App.sInstance.appComponent.injectRecordsAdapter(this);
        this.inflater = inflater;
        this.showYear = isMoreThanOneYear;
    }

    public RecordsAdapter(LayoutInflater inflater) {
        this(inflater, false);
    }

    /**
     * Hands the whole list to the base adapter's setItems.
     */
    public void updateRecords(List<Record> records) {
        setItems(records);
    }

    @Override
    protected void bindListeners(ViewDataBinding viewBinding, BindingViewHolder viewHolder, int position) {
        bindItemListeners((BillRecordsItemBinding) viewBinding, viewHolder, position);
    }

    private void showDeleteRecordDialog(Context context, Record record){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("是否删除当前记录!?");
        builder.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
        // Confirm asks the app to update the account widget, deletes the record, then posts
        // DeleteAccountEvent so the screens reload.
        builder.setPositiveButton("确定", (dialog, which) -> {
            App.sInstance.sendAccountWidgetUpdate();
            apiService.getBillDao().deleteRecord(record);
            EventBus.getDefault().post(DeleteAccountEvent.INSTANCE);
            dialog.dismiss();
        });
        builder.show();
    }

    @Override
    protected ViewDataBinding createBinding(ViewGroup parent) {
        return createItemBinding(parent);
    }

    protected BillRecordsItemBinding createItemBinding(ViewGroup parent) {
        return DataBindingUtil.inflate(inflater, R.layout.bill_records_item, parent, false);
    }

    /**
     * Both listeners look up the record by the holder's adapter position when the click happens,
     * so they follow the holder when it is rebound. A row click opens the editor with the record
     * in the "record" extra.
     */
    protected void bindItemListeners(BillRecordsItemBinding binding, final BindingViewHolder<BillRecordsItemBinding> holder, int position) {
        holder.itemView.setOnClickListener(v -> {
            Record record = (Record) getItem(holder.getAdapterPosition());
            Intent intent = new Intent(holder.itemView.getContext(), AddAndEditRecordsActivity.class);
            intent.putExtra("record", record);
            ContextCompat.startActivity(holder.itemView.getContext(), intent, null);
        });
        binding.deleteButton.setOnClickListener(v -> {
            Record record = (Record) getItem(holder.getAdapterPosition());
            showDeleteRecordDialog(holder.itemView.getContext(), record);
        });
    }

    @Override
    protected void bindItem(ViewDataBinding binding, Object item) {
        bindRecord((BillRecordsItemBinding) binding, (Record) item);
    }

    /**
     * A non-empty tags string must contain a comma, otherwise substring(0, -1) throws. Everything
     * before the last comma is shown: "food,lunch," becomes "food,lunch"; empty tags give an empty
     * title. Every text is set on each bind, so a recycled row keeps none of the last record's.
     */
    protected void bindRecord(BillRecordsItemBinding binding, Record item) {
        if (item.tags.length() > 0) {
            binding.titleText.setText(item.tags.substring(0, item.tags.lastIndexOf(",")));
        } else {
            binding.titleText.setText("");
        }
        if (showYear) {
            binding.dateText.setText(DateUtils.format(item.createDate, DateUtils.FORMAT_WITH_YEAR));
        } else {
            binding.dateText.setText(DateUtils.format(item.createDate, DateUtils.FORMAT_SHORT));
        }
        // Case-insensitive match on the category text: the matching category gets the accent color
        // and a minus sign, and every other category is shown in red with no sign.
        if ("支出".equalsIgnoreCase(item.typeCategory)) {
            binding.moneyText.setTextColor(binding.getRoot().getContext().getResources().getColor(R.color.colorAccent));
            binding.moneyText.setText(String.format("¥ -%s", NumberFormatUtils.formatDouble(item.money)));
        } else {
            binding.moneyText.setTextColor(Color.RED);
            binding.moneyText.setText(String.format("¥ %s", NumberFormatUtils.formatDouble(item.money)));
        }
    }

    @Override
    protected boolean areItemsTheSame(Object itemA, Object itemB) {
        return isSameRecord((Record) itemA, (Record) itemB);
    }

    /**
     * Compared null-safely. Two records equal in all four fields count as the same item, even when
     * other fields differ.
     */
    protected boolean isSameRecord(Record recordA, Record recordB) {
        return Objects.equals(recordA.money, recordB.money) && Objects.equals(recordA.aid, recordB.aid)
                && Objects.equals(recordA.typeCategory, recordB.typeCategory) && Objects.equals(recordA.createDate, recordB.createDate);
    }

    @Override
    protected boolean areContentsTheSame(Object itemA, Object itemB) {
        return isContentSame((Record) itemA, (Record) itemB);
    }

    /**
     * Only payment and tags count here; a change to money, date or category changes identity
     * instead.
     */
    protected boolean isContentSame(Record recordA, Record recordB) {
        return Objects.equals(recordA.payment, recordB.payment) && Objects.equals(recordA.tags, recordB.tags);
    }


    // Records of the same month of the same year share one sticky header.
    @Override
    public long getHeaderId(int position) {
        int month;

        Record record = (Record) getItem(position);
        calendar.setTime(record.createDate);
        // Year times 12 plus the zero-based month gives one id per calendar month. A record in
        // month index 2 of year Y gets Y*12+2, and the following January gets (Y+1)*12, one more
        // than December's Y*12+11.
        month = calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH);
        lastMonth = month;
        return lastMonth;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeaderViewHolder(parent);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHeader((StickyHeaderViewHolder) holder, position);
    }

    public StickyHeaderViewHolder createHeaderViewHolder(ViewGroup parent) {
        // The layout's root must be a TextView, because the holder casts itemView to it.
        View view = inflater.inflate(R.layout.sticky_itme, parent, false);
        return new StickyHeaderViewHolder(view);
    }

    public void bindHeader(StickyHeaderViewHolder viewholder, int position) {
        // The header text is the month of the record at this position, formatted as a month
        // header.
        Record record = (Record) getItem(position);
        viewholder.headerText.setText(DateUtils.format(record.createDate, DateUtils.FORMAT_MONTH_HEADER));
    }


    static class StickyHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView headerText;

        public StickyHeaderViewHolder(View itemView) {
            super(itemView);
            headerText = (TextView) itemView;
        }
    }
}
