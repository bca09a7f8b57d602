/*
 * Shows monthly income and expense totals plus per-account statistics for a chosen month.
 * bindViews sets year and month from the current calendar. onInitFinished then attaches the view
 * to AccountStatisticsPresenter and asks for statistics between that month's start and end, and
 * the presenter answers through the BookView callbacks. The same onInitFinished reload runs after
 * an account is added, when an AccountDeletedEvent arrives on the EventBus, and after a new month
 * is picked.
 */
package com.lorvivo.app.xxj.account.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import com.lorvivo.app.xxj.R;
import com.lorvivo.app.xxj.SetttingActivity;
import com.lorvivo.app.xxj.account.AccountDeletedEvent;
import com.lorvivo.app.xxj.account.AddAndEditAccountActivity;
import com.lorvivo.app.xxj.account.adapter.AccountBookAdapter;
import com.lorvivo.app.xxj.account.presenter.AccountContract;
import com.lorvivo.app.xxj.account.presenter.AccountStatisticsPresenter;
import com.lorvivo.app.xxj.databinding.ActivityAccountBookBinding;
import com.lorvivo.app.xxj.listener.OnFragmentActionListener;
import com.galtavel.api.model.AccountStatistics;
import com.galtavel.style.popup.DatePopupWindow;
import com.common.base.AppBaseFragment;
import com.common.base.app.eventresult.EventResultLauncher;
import com.common.base.utils.DateUtils;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AccountBookFragment extends AppBaseFragment<ActivityAccountBookBinding> implements AccountContract.BookView, OnFragmentActionListener {
    @Inject
    AccountStatisticsPresenter presenter;

    private AccountBookAdapter accountAdapter;

    /**
     * Year and 0-based month, as Calendar.MONTH returns it, used by every statistics load. Only
     * bindViews and the date picker change them.
     */
    private int year;
    private int month;

    private DatePopupWindow datePopupWindow;

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_book;
    }

    @Override
    public void initData(Bundle savedState) {
        // Registration lets onEventDeleteAccount receive AccountDeletedEvent; onStop undoes it.
        EventBus.getDefault().register(this);

        accountAdapter = new AccountBookAdapter(getLayoutInflater(), getBinding().accountList);

        getBinding().accountList.setAdapter(accountAdapter);

        getBinding().tvAddAccount.setOnClickListener(v -> startAddAccount());
        // The first label uses the current month from DateUtils; the picker later writes its own
        // "y-m" form instead.
        getBinding().tvMonth.setText(String.format("%s月", DateUtils.format(DateUtils.currentMonth(), DateUtils.DEFAULT_FORMAT)));

        getBinding().tvMonth.setOnClickListener(v -> showDatePicker());

        getBinding().btnSetting.setOnClickListener(v -> startActivity(new Intent(getActivity(), SetttingActivity.class)));
    }

    @Override
    public void onStop() {
        super.onStop();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void bindViews() {
        Calendar calendar = Calendar.getInstance();

        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
    }

    /**
     * Relies on bindViews having set year and month. attachView is repeated on every reload.
     */
    @Override
    public void onInitFinished() {
        presenter.attachView(this);

        presenter.loadStatistics(DateUtils.monthStart(year, month), DateUtils.monthEnd(year, month), this);
    }

    @Override
    public void setEmptyViewVisible(boolean visible) {
        getBinding().tvAddAccount.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showExpense(String desc, double expenseValue) {
        getBinding().summary.tvExpenseDesc.setText(desc);
        getBinding().summary.expenseAmount.setAmount(expenseValue);
    }

    @Override
    public void showIncome(String desc, double incomeValue) {
        getBinding().summary.tvIncomeDesc.setText(desc);
        getBinding().summary.incomeAmount.setAmount(incomeValue);
    }

    /**
     * Resets both amounts to 0.0 and writes zero-count descriptions for the month.
     */
    @Override
    public void showZeroStatistics() {
        getBinding().summary.expenseAmount.setAmount(0.0);
        getBinding().summary.incomeAmount.setAmount(0.0);

        getBinding().summary.tvExpenseDesc.setText("月总支出 0笔");
        getBinding().summary.tvIncomeDesc.setText("月总收入 0笔");
    }

    @Override
    public void showStatistics(List<AccountStatistics> statistics, BigDecimal balance) {
        // The adapter and list are touched only on the UI thread, so the presenter may call this
        // from another thread. Afterwards the list reselects its current position so the selection
        // carries over to the new data.
        getActivity().runOnUiThread(() -> {
            accountAdapter.update(statistics, balance);
            getBinding().accountList.selectPosition(getBinding().accountList.getCurSelectedPosition());
        });
    }

    @Override
    public Resources getViewResources() {
        return getResources();
    }

    private void startAddAccount() {
        Intent intent = new Intent(getActivity(), AddAndEditAccountActivity.class);
        // Reloads only when both the request code and the result code equal 10001. Any other
        // result, such as a cancel, leaves the statistics as they are.
        new EventResultLauncher(this).startForResult(intent, 10001, (requestCode, resultCode, data) -> {
            if (requestCode == 10001 && resultCode == 10001) {
                onInitFinished();
            }
        });
    }

    @Subscribe
    public void onEventDeleteAccount(AccountDeletedEvent event) {
        onInitFinished();
    }

    /**
     * The popup is created once and reused, and its select listener is set again on each show.
     */
    private void showDatePicker() {
        if (datePopupWindow == null) {
            datePopupWindow = new DatePopupWindow(getContext());
        }

        datePopupWindow.show(getBinding().tvMonth);

        datePopupWindow.setOnDateSelectListener((y, m) -> {
            datePopupWindow.dismiss();

            // m is 0-based, so m = 2 is shown as "y-3", while month keeps 2 for
            // DateUtils.monthStart and monthEnd.
            String dateDesc = String.format(Locale.CHINESE, "%d-%d", y, m + 1);

            year = y;
            month = m;

            getBinding().tvMonth.setText(dateDesc);

            onInitFinished();
        });
    }
}
