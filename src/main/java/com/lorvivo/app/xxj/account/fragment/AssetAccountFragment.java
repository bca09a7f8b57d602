/*
 * Lists every asset account with its balance and with counts and amounts for expense, income,
 * transfers in and transfers out, and lets the user edit or delete each one. bindViews asks
 * AssetAccountPresenter for the accounts and feeds them into the inner adapter. Tapping a name
 * opens EditRecordsActivity on its asset-account page, and the delete button asks for confirmation
 * before removing the account. While the list scrolls, the host activity, which must implement
 * OnAssetScrollListener, is told to hide or show its header, and this fragment's own header slides
 * up by at most its full height.
 */
package com.lorvivo.app.xxj.account.fragment;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;

import com.lorvivo.app.xxj.App;
import com.lorvivo.app.xxj.R;
import com.lorvivo.app.xxj.account.AccountDeletedEvent;
import com.lorvivo.app.xxj.account.EditRecordsActivity;
import com.lorvivo.app.xxj.account.presenter.AssetAccountPresenter;
import com.lorvivo.app.xxj.databinding.AssertAccountListItemBinding;
import com.lorvivo.app.xxj.databinding.FragmentAssetAccountBinding;
import com.lorvivo.app.xxj.listener.OnFragmentActionListener;
import com.lorvivo.app.xxj.utils.MoneyFormatter;
import com.galtavel.api.model.AccountSummary;
import com.galtavel.api.model.Wallet;
import com.common.base.AppBaseFragment;
import com.common.base.binding.BaseBindingAdapter;
import com.common.base.binding.BindingViewHolder;

import java.util.Locale;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class AssetAccountFragment extends AppBaseFragment<FragmentAssetAccountBinding> implements OnFragmentActionListener {
    @Inject
    AssetAccountPresenter presenter;

    /**
     * Set in onAttach and cleared in onDetach; the scroll callback checks it for null.
     */
    private AssetAccountAdapter adapter;
    private OnAssetScrollListener listener;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_asset_account;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement OnAssetScrollListener, attaching fails with a
        // RuntimeException.
        if (context instanceof OnAssetScrollListener) {
            listener = (OnAssetScrollListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        listener = null;
    }

    @Override
    public void initData(Bundle savedState) {
        getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new AssetAccountAdapter();

        getBinding().recyclerView.setAdapter(adapter);

        getBinding().recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // totalDy keeps the running sum of all scroll deltas, and descentFlag is true when the
            // latest dy is positive.
            int totalDy;
            boolean descentFlag;
            int translateY = 0;

            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // listener is set to null in onDetach(), so scroll events after that are ignored.
                if (listener == null) {
                    return;
                }

                totalDy += dy;
                descentFlag = dy > 0;

                // Only the direction counts here: any positive dy hides the host header, and zero
                // or negative dy shows it.
                if (descentFlag) {
                    listener.hideHeader();
                } else {
                    listener.showHeader();
                }

                // translateY is kept between 0 and the header height. With a 120px header, scrolls
                // of 50, 50 and 50 reach 150, which is clamped to 120, so the header moves up by
                // 120. A scroll of -30 then gives 90, and the header sits at -90.
                translateY += dy;
                if (translateY > getBinding().header.getHeight()) {
                    translateY = getBinding().header.getHeight();
                }
                if (translateY < 0) {
                    translateY = 0;
                }

                getBinding().header.setTranslationY(translateY * -1);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });
    }

    @Override
    public void bindViews() {
        // The callback replaces the adapter data with whatever accounts the presenter returns.
        presenter.loadAccounts(accounts -> adapter.setData(accounts));
    }

    private void confirmDeleteWallet(Context context, AccountSummary accountSummary) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setMessage("是否删除当前账户,相关记录不会被删除!?");

        builder.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());

        // Clears App.dataCache and deletes the account through the presenter. It then posts
        // AccountDeletedEvent.INSTANCE so registered subscribers, such as AccountBookFragment,
        // reload their statistics.
        builder.setPositiveButton("确定", (dialog, which) -> {
            App.dataCache.clear();

            presenter.deleteAccount(accountSummary);
            EventBus.getDefault().post(AccountDeletedEvent.INSTANCE);
            dialog.dismiss();
        });

        builder.show();
    }

    class AssetAccountAdapter extends BaseBindingAdapter<AccountSummary, AssertAccountListItemBinding> {
        /**
         * Built from the fragment's context when the adapter is created. amountSizeSpan is 18 in
         * density-independent units because its second argument is true.
         */
        ForegroundColorSpan expenseColorSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorAccent));
        AbsoluteSizeSpan amountSizeSpan = new AbsoluteSizeSpan(18, true);

        /**
         * Both comparisons answer false for every pair, so no two items are ever reported as the
         * same or as unchanged.
         */
        @Override
        protected boolean isItemSame(AccountSummary original, AccountSummary input) {
            return false;
        }

        @Override
        protected boolean isContentSame(AccountSummary original, AccountSummary input) {
            return false;
        }

        @Override
        protected AssertAccountListItemBinding createBinding(ViewGroup parent) {
            return DataBindingUtil.inflate(getLayoutInflater(), R.layout.assert_account_list_item, parent, false);
        }

        @Override
        protected void bindClicks(AssertAccountListItemBinding binding, BindingViewHolder<AssertAccountListItemBinding> holder, int position) {
            binding.tvName.setOnClickListener(v -> {
                // The item is looked up at click time through holder.getAdapterPosition(), not
                // through the position passed at bind time.
                AccountSummary ac = getItem(holder.getAdapterPosition());
                Wallet wallet = ac.digest;
                // Passes 0 as the aid and the summary's digest wallet. EditRecordsActivity page 4
                // then shows EditAssetAccountFragment for that wallet.
                EditRecordsActivity.startAssetAccount(getContext(), 0, wallet);
            });

            binding.btnDelete.setOnClickListener(v -> {
                AccountSummary ac = getItem(holder.getAdapterPosition());
                confirmDeleteWallet(getContext(), ac);
            });
        }

        @Override
        protected void bindWalletData(AssertAccountListItemBinding binding, AccountSummary data) {
            binding.tvName.setText(data.digest.name);
            data.calculate();

            SpannableStringBuilder balanceBuilder = new SpannableStringBuilder();
            balanceBuilder.append("余额");
            balanceBuilder.append("\n");
            balanceBuilder.append("¥").append(MoneyFormatter.format(data.balance()));

            // The span runs from index 2, the end of the two-character label, to the end of the
            // text. So the newline and the ¥ amount get the 18dp size while the label keeps the
            // default size. Only the balance text is sized this way.
            balanceBuilder.setSpan(amountSizeSpan, "余额".length(), balanceBuilder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            binding.tvBalance.setText(balanceBuilder);

            // Each of the four remaining texts follows the same pattern: a label with a %d count,
            // a newline, then ¥ and the amount formatted by MoneyFormatter, with no spans.
            String expenseDesc = String.format(Locale.CHINESE, "支出%d笔", data.expense);
            SpannableStringBuilder expenseBuilder = new SpannableStringBuilder();

            expenseBuilder.append(expenseDesc);
            expenseBuilder.append("\n");
            expenseBuilder.append("¥").append(MoneyFormatter.format(data.expenseAmount));

            binding.tvExpense.setText(expenseBuilder);

            String incomeDesc = String.format(Locale.CHINESE, "收入%d笔", data.income);
            SpannableStringBuilder incomeBuilder = new SpannableStringBuilder();

            incomeBuilder.append(incomeDesc);
            incomeBuilder.append("\n");
            incomeBuilder.append("¥").append(MoneyFormatter.format(data.incomeAmount));

            binding.tvIncome.setText(incomeBuilder);

            String transferInDesc = String.format(Locale.CHINESE, "转入%d笔", data.transferIn);
            SpannableStringBuilder transferInBuilder = new SpannableStringBuilder();

            transferInBuilder.append(transferInDesc);
            transferInBuilder.append("\n");
            transferInBuilder.append("¥").append(MoneyFormatter.format(data.transferInAmount));

            binding.tvTransferIn.setText(transferInBuilder);

            String transferOutDesc = String.format(Locale.CHINESE, "转出%d笔", data.transferOut);
            SpannableStringBuilder transferOutBuilder = new SpannableStringBuilder();

            transferOutBuilder.append(transferOutDesc);
            transferOutBuilder.append("\n");
            transferOutBuilder.append("¥").append(MoneyFormatter.format(data.transferOutAmount));

            binding.tvTransferOut.setText(transferOutBuilder);
        }
    }

    /**
     * Implemented by the host activity. onScrolled calls showHeader or hideHeader according to the
     * scroll direction.
     */
    public interface OnAssetScrollListener {
        void showHeader();

        void hideHeader();
    }
}
