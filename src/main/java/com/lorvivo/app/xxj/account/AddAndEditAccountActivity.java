/*
 * Creates a new account, or edits one passed in as the "account" extra, with a name, a type picked
 * from a colored grid and a budget. The grid's AccountTypeAdapter holds the selected index, and
 * its click listener also stores a type label, which saveAccount only checks for being non-empty.
 * On the confirm action saveAccount validates the fields and updates or inserts through the
 * injected repository's DAO. On a positive row id it refreshes the app widget and returns result
 * 10001 to the caller.
 */
package com.lorvivo.app.xxj.account;

import android.graphics.Color;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvivo.app.xxj.App;
import com.lorvivo.app.xxj.R;
import com.lorvivo.app.xxj.databinding.ActivityEditAccountBinding;
import com.lorvivo.app.xxj.utils.StatusBarUtils;
import com.galtavel.api.StatisticsRepository;
import com.galtavel.api.model.Account;
import com.common.base.AppBaseCompatActivity;
import com.common.base.utils.StringUtils;
import com.common.base.utils.ToastUtils;

import java.util.Date;

public class AddAndEditAccountActivity
    extends AppBaseCompatActivity<ActivityEditAccountBinding> {

  private AccountTypeAdapter typeAdapter;

  /**
   * Serves only as a "type chosen" check: null until a grid item is clicked or an edited account
   * is loaded.
   */
  private String selectedType;

  private Account account;

  StatisticsRepository api;

  @Override
  public int getLayoutId() {
    StatusBarUtils.setStatusBarLightMode(this);
    return R.layout.activity_edit_account;
  }

  @Override
  public void setupViews(ActivityEditAccountBinding binding) {
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setTitle("添加账本");
    typeAdapter = new AccountTypeAdapter();
    binding.accountTypeGrid.setAdapter(typeAdapter);

    binding.accountTypeGrid.setOnItemClickListener((parent, view, position, id) -> {
      typeAdapter.select(position);
      selectedType = (String) getBinding().accountTypeGrid.getAdapter().getItem(position);
    });

    // A non-null extra puts the screen in edit mode on that object; otherwise a new account is
    // built on save.
    account = (Account) getIntent().getSerializableExtra("account");
    if (account != null) {
      binding.titleEdit.setText(account.accountName);
      binding.vmBudgetEdit.setText(String.valueOf(account.budget));
      typeAdapter.setSelectedIndex(account.accountType);
      selectedType = typeAdapter.getTypeLabel(account.accountType);
    }
  }

  @Override
  public void initViews() {

  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        break;
      case R.id.action_ok:
        saveAccount();
        break;
      default:
        return super.onOptionsItemSelected(item);
    }
    return true;
  }

  private void saveAccount() {
    String title = getBinding().titleEdit.getEditableText().toString();
    if (StringUtils.isEmpty(title)) {
      ToastUtils.show(this, "请输入账本名字.");
    } else if (StringUtils.isEmpty(selectedType)) {
      ToastUtils.show(this, "请选择账本类型.");
    } else {

      String budgetString = getBinding().vmBudgetEdit.getEditableText().toString();
      // Empty budget text counts as 0, so "" saves a budget of 0.0 while "12.5" saves 12.5.
      if (StringUtils.isEmpty(budgetString)) {
        budgetString = "0";
      }
      // A budget that is no number, such as ".", is refused.
      double budget;
      try {
        budget = Double.valueOf(budgetString);
      } catch (NumberFormatException e) {
        ToastUtils.show(this, "请输入正确的预算.");
        return;
      }

      // A result of 0 or less from the DAO leaves the screen open with no message.
      long rowid = -1;
      if (account != null) {
        account.accountName = title;
        account.accountType = typeAdapter.getSelectedIndex();
        account.budget = budget;
        rowid = api.getBillDao().updateAccount(account);
      } else {
        // The type stored is the adapter's selected index, not selectedType.
        Account account = new Account(title, new Date(), typeAdapter.getSelectedIndex(), 1,
            budget);
        rowid = api.getBillDao().insertAccount(account);
      }

      if (rowid > 0) {
        App.sInstance.sendAccountWidgetUpdate();
        setResult(10001);
        finish();
      }
    }
  }

  class AccountTypeAdapter extends BaseAdapter {

    /**
     * One background color for each grid position, looked up by position in getView.
     */
    String[] colors = {"#f9a825", "#ff8f00", "#ef6c00", "#d84315",
        "#00838f", "#0277bd", "#1565c0", "#90a4ae"};

    /**
     * -1 means nothing is selected, so no item shows its check mark.
     */
    private int selectedIndex = -1;

    public void select(int position) {
      selectedIndex = position;
      notifyDataSetChanged();
    }

    public void setSelectedIndex(int selectedIndex) {
      this.selectedIndex = selectedIndex;
      notifyDataSetChanged();
    }

    public int getSelectedIndex() {
      return selectedIndex;
    }

    @Override
    public Object getItem(int i) {
      return getTypeLabel(i);
    }

    @Override
    public long getItemId(int i) {
      return 0;
    }

    @Override
    public int getCount() {
      return App.CATEGORY_NAMES.length;
    }

    public String getTypeLabel(int index) {
      // The category name with its index appended; for index 3 that is the name followed by "3",
      // so the label is never empty.
      return App.CATEGORY_NAMES[index] + index;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

      // Inflates a fresh view on every call and ignores the recycled view passed in.
      view = getLayoutInflater().inflate(R.layout.account_type_item, viewGroup, false);
      TextView textView = view.findViewById(R.id.title);
      ImageView checked = view.findViewById(R.id.checked);
      textView.setText(App.CATEGORY_NAMES[position]);
      if (selectedIndex == position) {
        checked.setVisibility(View.VISIBLE);
      } else {
        checked.setVisibility(View.GONE);
      }
      view.setBackgroundColor(Color.parseColor(colors[position]));
      return view;
    }
  }
}
