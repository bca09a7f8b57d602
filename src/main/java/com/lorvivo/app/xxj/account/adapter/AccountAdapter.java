/*
 * Shows one card per account statistics entry in a RecyclerView that a pager pages through. Each
 * card holds the account title, this month's income and expense, a nested list of five bill-type
 * rows and a nested list of records. updateStatistics replaces the whole list, rebinds it and
 * moves the pager back to the first card. Each card creates its two nested adapters on its first
 * bind and keeps them in view tags, so a recycled card only pushes new data into them. Edits and
 * deletions made from a card post DeleteAccountEvent, which brings the reload.
 */
package com.lorvivo.app.xxj.account.adapter;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvivo.app.xxj.App;
import com.lorvivo.app.xxj.R;
import com.lorvivo.app.xxj.account.AccountRecordsActivity;
import com.lorvivo.app.xxj.account.AddAndEditAccountActivity;
import com.lorvivo.app.xxj.account.DeleteAccountEvent;
import com.lorvivo.app.xxj.databinding.AccountCardItemBinding;
import com.lorvivo.app.xxj.utils.NumberFormatUtils;
import com.lorvivo.app.xxj.widget.pagercard.ViewPagerCardEx;
import com.galtavel.api.StatisticsRepository;
import com.galtavel.api.model.AccountStatistics;
import com.common.base.app.eventresult.ActivityResultHelper;

import org.greenrobot.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class AccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int cardViewType = 0;

    private final int headerViewType = 1;

    private List<AccountStatistics> statistics;
    private LayoutInflater inflater;

    /**
     * Package-private so that AccountAdapterInjector can assign it; only the delete dialog uses
     * it.
     */
    StatisticsRepository apiService;

    /**
     * Reset to the first page on every statistics update.
     */
    private ViewPagerCardEx pager;

    /**
     * The color and size spans are created once and attached again to every card's income and
     * expense text.
     */
    private ForegroundColorSpan titleColorSpan;
    private ForegroundColorSpan valueColorSpan;

    private AbsoluteSizeSpan smallSizeSpan;

    private AbsoluteSizeSpan largeSizeSpan;

    /**
     * Passed as the primary total whenever a card has no bills; the bill rows then all draw as
     * placeholders.
     */
    private BigDecimal zeroAmount;

    /**
     * Null until the first updateStatistics call; it goes to every card's bill list as its
     * secondary total.
     */
    private BigDecimal monthTotal;

    public AccountAdapter(LayoutInflater inflater, ViewPagerCardEx pager) {
        // Injection runs before anything else; the 10 and 14 span sizes are in dp because the
        // second argument is true.
        App.sInstance.appComponent.injectAccountAdapter(this);
        this.inflater = inflater;
        this.pager = pager;
        statistics = new ArrayList<>();
        titleColorSpan = new ForegroundColorSpan(Color.GRAY);
        valueColorSpan = new ForegroundColorSpan(Color.GRAY);
        smallSizeSpan = new AbsoluteSizeSpan(10, true);
        largeSizeSpan = new AbsoluteSizeSpan(14, true);

        zeroAmount = BigDecimal.ZERO;
    }

    /**
     * Keeps the same list instance and only replaces its contents; monthTotal is stored before
     * notifying, so the rebinds use the new value.
     */
    public void updateStatistics(List<AccountStatistics> accountstatistics, BigDecimal monthTotal) {
        this.monthTotal = monthTotal;
        statistics.clear();
        statistics.addAll(accountstatistics);
        notifyDataSetChanged();
        pager.setCurrentItem(0);
    }

    /**
     * No bounds check, so index must lie between 0 and getItemCount() - 1.
     */
    public AccountStatistics getItem(int index) {
        return statistics.get(index);
    }

    /**
     * Every view type gets the same card layout. The click listener reads the holder's adapter
     * position when the click happens, so it stays right after the holder is rebound. It opens the
     * records screen with the account's aid in the "aid" extra.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final AccountViewHolder holder = new AccountViewHolder(
                DataBindingUtil.inflate(inflater, R.layout.account_card_item, parent, false));
        holder.binding.getRoot().setOnClickListener(v -> {
            AccountStatistics accountStatistics = getItem(holder.getAdapterPosition());
            Intent intent = new Intent(holder.binding.getRoot().getContext(), AccountRecordsActivity.class);
            intent.putExtra("aid", accountStatistics.account.aid);
            ContextCompat.startActivity(holder.binding.getRoot().getContext(), intent, null);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AccountViewHolder) {
            AccountStatistics accountStatistics = getItem(position);
            AccountViewHolder accountHolder = (AccountViewHolder) holder;
            // Name and category are joined by a dash; accountType indexes CATEGORY_NAMES directly,
            // so it must lie within that array.
            accountHolder.binding.titleText.setText(String.format("%s-%s", accountStatistics.account.accountName, App.CATEGORY_NAMES[accountStatistics.account.accountType]));
            // These listeners are set again on each bind and capture this position's statistics
            // object, not the holder's position.
            accountHolder.binding.deleteButton.setOnClickListener(v -> {
                showDeleteDialog(accountHolder.binding.getRoot().getContext(), accountStatistics);
            });
            accountHolder.binding.titleText.setOnClickListener(v -> {
                Intent intent = new Intent(accountHolder.binding.getRoot().getContext(), AddAndEditAccountActivity.class);
                intent.putExtra("account", accountStatistics.account);
                // A save returns 10001, and the launcher then reloads the way it does after a delete.
                new ActivityResultHelper((FragmentActivity) accountHolder.binding.getRoot().getContext())
                        .startForResult(intent, 10001, (requestCode, resultCode, data) -> {
                            if (resultCode == 10001) {
                                EventBus.getDefault().post(DeleteAccountEvent.INSTANCE);
                            }
                        });
            });


            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.clear();
            // The heading is four characters, so spans over 0 to 4 cover exactly the heading and
            // not the newline; the value spans cover the amount after the newline.
            builder.append("本月收入").append("\n")
                    .append(" ¥").append(NumberFormatUtils.formatDecimal(accountStatistics.earning));
            builder.setSpan(titleColorSpan, 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(valueColorSpan, 5, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(smallSizeSpan, 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(largeSizeSpan, 5, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            accountHolder.binding.shouruText.setText(builder);

            // The expense text reuses the builder and the same span objects at the same offsets,
            // because its heading is also four characters.
            builder.clear();
            builder.append("本月支出").append("\n")
                    .append(" ¥").append(NumberFormatUtils.formatDecimal(accountStatistics.payment));
            builder.setSpan(titleColorSpan, 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(valueColorSpan, 5, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(smallSizeSpan, 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(largeSizeSpan, 5, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            accountHolder.binding.zhichuText.setText(builder);

            // The bill adapter is cached in the card root's tag: the first bind for a holder
            // creates it with an empty list and later binds reuse it.
            BillStatisticsAdapter billAdapter = (BillStatisticsAdapter) accountHolder.binding.getRoot().getTag();
            if (billAdapter == null) {
                accountHolder.binding.accountStatisticsList.setLayoutManager(new LinearLayoutManager(accountHolder.binding.getRoot().getContext(), LinearLayoutManager.VERTICAL, false));
                billAdapter = new BillStatisticsAdapter(null, inflater, zeroAmount, monthTotal);
                accountHolder.binding.accountStatisticsList.setAdapter(billAdapter);
                accountHolder.binding.getRoot().setTag(billAdapter);
            }
            // When there are bills, the account's payment is the primary total; when there are
            // none, the zero amount is passed. monthTotal goes through as the secondary total in
            // both cases.
            if (accountStatistics.statisticsBillList != null && accountStatistics.statisticsBillList.size() > 0) {
                billAdapter.updateBills(accountStatistics.statisticsBillList, accountStatistics.payment, monthTotal);
            } else {
                billAdapter.updateBills(null, zeroAmount, monthTotal);
            }


            // The records adapter is cached the same way, in the included layout's tag. The
            // divider is added only when the adapter is created, so rebinding never stacks
            // decorations.
            RecordsAdapter recordsAdapter = (RecordsAdapter) accountHolder.binding.recordsInclude.getRoot().getTag();
            if (recordsAdapter == null) {
                accountHolder.binding.recordsInclude.recordsList.setLayoutManager(new LinearLayoutManager(accountHolder.binding.getRoot().getContext()));
                DividerItemDecoration divider = new DividerItemDecoration(accountHolder.binding.getRoot().getContext(), LinearLayoutManager.VERTICAL);
                divider.setDrawable(accountHolder.binding.getRoot().getContext().getResources().getDrawable(R.drawable.divider_1dp));
                accountHolder.binding.recordsInclude.recordsList.addItemDecoration(divider);
                recordsAdapter = new RecordsAdapter(inflater);
                accountHolder.binding.recordsInclude.recordsList.setAdapter(recordsAdapter);
                accountHolder.binding.recordsInclude.getRoot().setTag(recordsAdapter);
            }
            // line2 shows only when there are records, but both branches still pass the list, null
            // or empty included, to the records adapter.
            if (accountStatistics.records != null && accountStatistics.records.size() > 0) {
                accountHolder.binding.line2.setVisibility(View.VISIBLE);
                recordsAdapter.updateRecords(accountStatistics.records);
            } else {
                recordsAdapter.updateRecords(accountStatistics.records);
                accountHolder.binding.line2.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return statistics.size();
    }

    /**
     * The dialog's views are looked up after setContentView, and cancel only dismisses. Delete
     * sets deleteState to 0, saves the account with updateAccount and posts DeleteAccountEvent
     * before dismissing.
     */
    private void showDeleteDialog(Context context, AccountStatistics accountStatistics) {
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(R.layout.delete_dialog_layout);
        TextView title = dialog.findViewById(R.id.title);
        title.setText("是否删除当前账本!?");
        dialog.show();
        View cancel = dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(v -> dialog.dismiss());

        View delete = dialog.findViewById(R.id.delete);
        delete.setOnClickListener(v -> {
            accountStatistics.account.deleteState = 0;
            apiService.getBillDao().updateAccount(accountStatistics.account);
            EventBus.getDefault().post(DeleteAccountEvent.INSTANCE);
            dialog.dismiss();
        });
    }

    /**
     * Keeps the card's binding so each bind reaches the views without lookups.
     */
    class AccountViewHolder extends RecyclerView.ViewHolder {

        AccountCardItemBinding binding;

        public AccountViewHolder(AccountCardItemBinding b) {
            super(b.getRoot());
            this.binding = b;
        }

    }

}
