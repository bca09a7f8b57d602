/*
 * Enters a new money record, or edits one passed as the "record" extra. setupViews wires the
 * number keyboard into the amount text, chains a date picker into a time picker, and mirrors the
 * category view's bill-type choice into the record-type switch in the custom title. afterBinding
 * observes the account and wallet lists and, for an edit, fills the form once wallets arrive.
 * saveRecord validates amount, date and tags, then updates or inserts through the injected
 * repository's DAO and closes on a positive row id. The year, month, day, date, accountId and
 * billType fields are shared state that these listeners fill before saveRecord reads them.
 */
package com.lorvivo.app.xxj.account;

import android.databinding.DataBindingUtil;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;

import com.lorvivo.app.xxj.App;
import com.lorvivo.app.xxj.R;
import com.lorvivo.app.xxj.component.CmptCategoryLayout;
import com.lorvivo.app.xxj.databinding.ActivityAddRecordsBinding;
import com.lorvivo.app.xxj.databinding.KeepAccountTitleBinding;
import com.lorvivo.app.xxj.utils.DialogHelper;
import com.lorvivo.app.xxj.utils.NumberFormatUtils;
import com.lorvivo.app.xxj.utils.StatusBarUtils;
import com.galtavel.api.StatisticsRepository;
import com.galtavel.api.model.Account;
import com.galtavel.api.model.BillType;
import com.galtavel.api.model.Categories;
import com.galtavel.api.model.Record;
import com.galtavel.style.keyboard.XNumberKeyboardView;
import com.common.base.AppBaseCompatActivity;
import com.common.base.utils.DateUtils;
import com.common.base.utils.ToastUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AddAndEditRecordsActivity extends AppBaseCompatActivity<ActivityAddRecordsBinding> {

  private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

  private BillType billType;

  StatisticsRepository api;

  /**
   * The picked date parts, written by the date dialog and read by the time dialog that follows it;
   * month is zero based.
   */
  int year;
  int month;
  int day;

  private KeepAccountTitleBinding titleBinding;
  /**
   * null until a date is picked or an edited record is loaded; saveRecord then uses the current
   * time.
   */
  private Date date;
  private int accountId;
  private List<String> extraTags = new ArrayList<>();

  /**
   * Becomes true only in fillForm, which runs when the wallet list arrives for an edited record;
   * saveRecord uses it to choose update over insert.
   */
  private boolean editing = false;

  private Record record;

  @Override
  public int getLayoutId() {
    StatusBarUtils.setStatusBarLightMode(this);
    return R.layout.activity_add_records;
  }

  private void setupTitleView() {
    getSupportActionBar().setDisplayShowCustomEnabled(true);

    titleBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.keep_account_title, null, false);
    titleBinding.recordType.setOnItemSelectedListener((position, item) -> {
      // Keeps the category tabs in step with the title switch. Position 1 selects tab 4. Position
      // 0 reselects the current tab, unless that tab is 4, in which case tab 0 is selected.
      switch (position) {
        case 0:
          if (getBinding().billTypeView.getSelectedTabPosition() != 4) {
            getBinding().billTypeView.selectTab(getBinding().billTypeView.getSelectedTabPosition());
          } else {
            getBinding().billTypeView.selectTab(0);
          }
          break;
        case 1:
          getBinding().billTypeView.selectTab(4);
          break;
        default:
          break;
      }
    });

    ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
        ActionBar.LayoutParams.MATCH_PARENT);
    lp.gravity = Gravity.CENTER;

    getSupportActionBar().setCustomView(titleBinding.getRoot(), lp);
  }

  private void fillForm() {
    editing = true;

    accountId = record.aid;
    date = record.createDate;

    getBinding().recordDateText.setText(DateUtils.format(record.createDate, dateFormat));
    getBinding().moneyContent.setText(String.format("%s", NumberFormatUtils.formatDouble(record.money)));
    // Tags are stored with a comma after each one, as in "food,lunch,"; String.split drops the
    // trailing empty piece, giving [food, lunch].
    getBinding().billTypeView.selectTypeAndTags(record.typeID, Arrays.asList(record.tags.split(",")));
  }

  @Override
  public void setupViews(ActivityAddRecordsBinding binding) {
    getLifecycle().addObserver(DialogHelper.getInstance());
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowTitleEnabled(false);

    setupTitleView();

    if (getIntent() != null) {
      record = (Record) getIntent().getSerializableExtra("record");
    }

    binding.numKeyboard.setIOnKeyboardListener(new XNumberKeyboardView.IOnKeyboardListener() {
      @Override
      public void onInsertKeyEvent(String key) {
        // Keys are appended as text, so the amount is only checked for being a number at save
        // time.
        binding.moneyContent.append(key);
      }

      @Override
      public void onDeleteKeyEvent() {
        // Removes the last character, so "12." becomes "12"; on empty text maxIndex is -1 and
        // nothing happens.
        int length = binding.moneyContent.length();
        int maxIndex = length - 1;
        if (maxIndex >= 0) {
          binding.moneyContent.getText().delete(maxIndex, maxIndex + 1);
        }
      }
    });

    binding.recordDateText.setOnClickListener(v -> {
      Calendar cal = Calendar.getInstance();

      TimePickerDialog timePickerDialog = TimePickerDialog.newInstance((view, hourOfDay, minute, second) -> {
        // Uses the day stored by the date dialog; the label keeps showing the date only.
        cal.set(year, month, day, hourOfDay, minute, second);
        date = cal.getTime();
      }, true);

      DatePickerDialog datePickerDialog =
          DatePickerDialog.newInstance((view, year1, monthOfYear, dayOfMonth) -> {
            // The time dialog is shown first and the day is stored next; both happen before the
            // user can touch the time dialog.
            timePickerDialog.show(getFragmentManager(), "TimePickerDialog");
            year = year1;
            day = dayOfMonth;
            month = monthOfYear;
            cal.set(year1, monthOfYear, dayOfMonth);
            date = cal.getTime();
            binding.recordDateText.setText(DateUtils.format(date, DateUtils.RECORD_DATE_FORMAT));
          });
      // Dates are limited to the years 2010 through the current year and to no later than today,
      // since cal still holds the click time.
      datePickerDialog.setYearRange(2010, cal.get(Calendar.YEAR));
      datePickerDialog.setMaxDate(cal);
      datePickerDialog.setVersion(DatePickerDialog.Version.VERSION_2);
      datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
    });

    binding.billTypeView.setOnSelectTagListener(new CmptCategoryLayout.CategorySelectListener() {
      @Override
      public void onCategorySelected(Categories categories) {
      }

      @Override
      public void onBillTypeSelected(BillType billType) {
        AddAndEditRecordsActivity.this.billType = billType;

        // Bill type 1004 maps to title position 1 and every other type maps to 0, matching the tab
        // rule in setupTitleView.
        if (billType.type != 1004) {
          titleBinding.recordType.setmCurrentIndex(0);
        } else {
          titleBinding.recordType.setmCurrentIndex(1);
        }
      }
    });

    binding.billTypeView.bindPresenter(api, this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void initViews() {

  }

  @Override
  public void afterBinding() {
    // Defaults to -1 when the caller gave no "aid"; replaced once a non-empty account list
    // arrives.
    accountId = getIntent().getIntExtra("aid", -1);

    api.getBillDao().observeAccounts().observe(this, accountList -> {
      // With an empty account list, accountId keeps the value passed in and the account text gets
      // no picker.
      if (accountList.size() > 0) {

        if (record != null) {
          // EDIT
          accountId = record.aid;
          // Only the label is looked up here; accountId is already the record's, even when no
          // account matches.
          for (Account account : accountList) {
            if (account.aid == record.aid) {
              getBinding().vwAccountText.setText(account.accountName);
              break;
            }
          }
        } else {
          // ADD
          getBinding().vwAccountText.setText(accountList.get(0).accountName);
          accountId = accountList.get(0).aid;
        }

        getBinding().vwAccountText.setOnClickListener(view -> DialogHelper.getInstance().showAccountPicker(accountList,
            this, account -> {
              accountId = account.aid;
              getBinding().vwAccountText.setText(account.accountName);
            }));
      }
    });

    // 获取钱包列表
    api.getBillDao().observeWallets().observe(this, wallets -> {
      // Runs on every wallet list emission, so for an edit fillForm is called again each time.
      if (record != null) {
        // EDIT
        getBinding().vwWalletText.setText(record.payment);
        fillForm();
      } else {
        // ADD
        getBinding().vwWalletText.setText(wallets.get(0).walletName);
        getBinding().recordDateText.setText(DateUtils.format(DateUtils.now(), dateFormat));
      }

      getBinding().vwWalletText.setOnClickListener(view -> {
        DialogHelper.getInstance().showWalletPicker(wallets, this, wallet -> {
          // Only the label changes; saveRecord reads the wallet from this text.
          getBinding().vwWalletText.setText(wallet.walletName);
        });
      });
    });
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_ok:
        saveRecord();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  private void saveRecord() {
    String moneyString = getBinding().moneyContent.getEditableText().toString();
    if (TextUtils.isEmpty(moneyString)) {
      ToastUtils.show(this, "100块都不给!");
      return;
    }

    // Parsed exactly from the keyboard text, then stored as a double. Text that is no number, such
    // as "." or "1..5", is refused.
    BigDecimal money;
    // For example "12.50" passes and is stored as the double 12.5.
    try {
      money = new BigDecimal(moneyString);
    } catch (NumberFormatException e) {
      ToastUtils.show(this, "请输入正确的金额");
      return;
    }
    Date date = this.date;
    if (date == null) {
      date = new Date();
    }

    // A picked time later than DateUtils.currentTimeMillis is refused.
    if (date.getTime() > DateUtils.currentTimeMillis()) {
      ToastUtils.show(this, "你来自未来吧?!");
      return;
    }

    String recordType = titleBinding.recordType.getCurrentItem();
    String wallet = getBinding().vwWalletText.getText().toString();
    final StringBuilder tags = new StringBuilder();

    // Each tag gets a trailing comma, so tags food and lunch give "food,lunch,"; an empty result
    // means no tag was chosen.
    for (String tag : getBinding().billTypeView.getEditTag().getTagList()) {
      tags.append(tag).append(",");
    }

    for (String tag : extraTags) {
      tags.append(tag).append(",");
    }

    if (tags.length() <= 0) {
      ToastUtils.show(this, "给这笔消费或收入打个标签吧?!");
      return;
    }
    long rowid = -1;

    // billType must already have been set by the category view, because both branches read its
    // type and color.
    if (editing) {
      // Keeps the existing record id so that the DAO updates that row.
      Record dbRecord = new Record(record.rid, this.accountId, billType.type, recordType, money.doubleValue(),
          tags.toString(), date, wallet, billType.getColorValue());
      rowid = api.getBillDao().updateRecord(dbRecord);
    } else {
      Record dbRecord = new Record(accountId, billType.type, recordType, money.doubleValue(), tags.toString(),
          date, wallet, billType.getColorValue());
      rowid = api.getBillDao().insertRecord(dbRecord);
    }

    // Closes only when the DAO returns a positive row id; otherwise the screen stays open.
    if (rowid > 0) {
      App.sInstance.sendAccountWidgetUpdate();
      finish();
    }
  }
}
