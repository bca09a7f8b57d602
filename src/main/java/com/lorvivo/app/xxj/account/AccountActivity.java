/*
 * Shows the income and expense totals and a chart pager for one chosen month, and opens the
 * screens that add accounts and records. initViews sets year and month to now. afterBinding asks
 * the injected presenter whether bills exist and for totals between that month's start and end.
 * The presenter answers through the StatisticsCallback methods, which switch the buttons and fill
 * the summary and chart. The same reload runs after the date picker changes the month, after an
 * account is saved, and when a DeleteAccountEvent arrives on EventBus, which is subscribed from
 * setupViews until onDestroy.
 */
package com.lorvivo.app.xxj.account;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.lorvivo.app.xxj.R;
import com.lorvivo.app.xxj.SetttingActivity;
import com.lorvivo.app.xxj.account.adapter.AccountAdapter;
import com.lorvivo.app.xxj.account.presenter.AccountPresenterCallbacks;
import com.lorvivo.app.xxj.account.presenter.AccountStatisticsPresenter;
import com.lorvivo.app.xxj.databinding.ActivityAccountBinding;
import com.lorvivo.app.xxj.utils.StatusBarUtils;
import com.galtavel.api.model.AccountStatistics;
import com.galtavel.style.popup.DatePopupWindow;
import com.common.base.AppBaseCompatActivity;
import com.common.base.app.eventresult.ActivityResultHelper;
import com.common.base.utils.DateUtils;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AccountActivity extends AppBaseCompatActivity<ActivityAccountBinding>
    implements AccountPresenterCallbacks.StatisticsCallback {

  private AccountAdapter accountAdapter;

  private DatePopupWindow datePopup;

  /**
   * Calendar fields: month is zero based, so January is 0, as both Calendar.MONTH and the date
   * picker give it.
   */
  private int year;
  private int month;

  /**
   * Assigned from outside through AccountStatisticsPresenterInjector; it must be set before
   * afterBinding is first called.
   */
  AccountStatisticsPresenter statisticsPresenter;

  private void openAddAccount() {
    Intent intent = new Intent(this, AddAndEditAccountActivity.class);
    ActivityResultHelper helper = new ActivityResultHelper(this);
    // Reloads only when both the request code and the result code are 10001.
    // AddAndEditAccountActivity sets result 10001 only after a save that returned a positive row
    // id, so backing out without saving leaves this screen as it was.
    helper.startForResult(intent, 10001, (requestCode, resultCode, data) -> {
      if (requestCode == 10001 && resultCode == 10001) {
        afterBinding();
      }
    });
  }

  @Override
  public int getLayoutId() {
    StatusBarUtils.setStatusBarLightMode(this);
    return R.layout.activity_account;
  }

  @Override
  public void setupViews(ActivityAccountBinding binding) {
    EventBus.getDefault().register(this);
    accountAdapter = new AccountAdapter(getLayoutInflater(), binding.viewPager);
    binding.viewPager.setAdapter(accountAdapter);

    binding.button.setOnClickListener(view -> openAddAccount());

    getBinding().addAccountButton.setOnClickListener(view -> openAddAccount());

    // Get current month.
    binding.dateView.setText(String.format("%s月", DateUtils.format(DateUtils.now(), DateUtils.MONTH_FORMAT)));

    getBinding().dateView.setOnClickListener(view -> showDatePicker());

    binding.settingButton
        .setOnClickListener(v -> startActivity(new Intent(this, SetttingActivity.class)));

    getBinding().addRecordsText.setOnClickListener(view -> {
      Intent intent = new Intent(this, AddAndEditRecordsActivity.class);
      // Account id 0 is passed here; AddAndEditRecordsActivity replaces it with the first account
      // once the account list loads.
      intent.putExtra("aid", 0);
      ContextCompat.startActivity(this, intent, null);
    });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void initViews() {
    Calendar cal = Calendar.getInstance();
    year = cal.get(Calendar.YEAR);
    month = cal.get(Calendar.MONTH);
  }

  @Override
  public void afterBinding() {
    statisticsPresenter.checkHasBills(this);
    // Both queries read the year and month fields, so the date picker stores them before it calls
    // this method.
    statisticsPresenter.loadStatistics(DateUtils.getMonthStart(year, month), DateUtils.getMonthEnd(year, month), this);
  }

  @Override
  public void setHasBills(boolean hasBills) {
    // With bills, the add-account button and add-records text are shown; without, only the other
    // add button is shown. Both buttons open the same add-account screen.
    if (hasBills) {
      getBinding().addAccountButton.setVisibility(View.VISIBLE);
      getBinding().button.setVisibility(View.GONE);
      getBinding().addRecordsText.setVisibility(View.VISIBLE);
    } else {
      getBinding().addRecordsText.setVisibility(View.GONE);
      getBinding().addAccountButton.setVisibility(View.GONE);
      getBinding().button.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void showIncome(String text, double income) {
    getBinding().allStatisticsLayout.incomeSummary.setText(text);
    getBinding().allStatisticsLayout.incomeAmount.setAmount(income);
  }

  @Override
  public void showExpense(String text, double expense) {
    getBinding().allStatisticsLayout.expenseSummary.setText(text);
    getBinding().allStatisticsLayout.expenseAmount.setAmount(expense);
  }

  @Override
  public void showEmpty() {
    getBinding().allStatisticsLayout.incomeAmount.setAmount(0.00);
    getBinding().allStatisticsLayout.expenseAmount.setAmount(0.00);
    getBinding().allStatisticsLayout.incomeSummary.setText("月总收入 0笔");
    getBinding().allStatisticsLayout.expenseSummary.setText("月总支出 0笔");
  }

  @Override
  public void showChart(List<AccountStatistics> statistics, BigDecimal sum) {
    // Posted to the UI thread so the presenter may call this from any thread; reselecting the
    // current page afterwards makes the pager redraw with the new data.
    runOnUiThread(() -> {
      accountAdapter.updateStatistics(statistics, sum);
      getBinding().viewPager.selectPosition(getBinding().viewPager.getCurSelectedPosition());
    });
  }

  @Subscribe
  public void onEventDeleteAccount(DeleteAccountEvent event) {
    afterBinding();
  }

  private void showDatePicker() {
    // The popup is created on first use and reused, but the listener below is set again on each
    // show.
    if (datePopup == null) {
      datePopup = new DatePopupWindow(this);
    }

    datePopup.show(getBinding().dateView);

    datePopup.setOnDateSelectedListener((y, m) -> {
      datePopup.hide();
      // m is zero based, so month index 0 is shown as 1; this "year-month" text replaces the "%s月"
      // label set in setupViews.
      String date = String.format(Locale.CHINESE, "%d-%d", y, m + 1);

      this.year = y;
      this.month = m;

      getBinding().dateView.setText(date);
      afterBinding();
    });
  }
}
