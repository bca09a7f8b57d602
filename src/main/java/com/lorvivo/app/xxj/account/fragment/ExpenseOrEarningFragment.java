/*
 * Records one expense or earning entry, new or edited, and stores it through the repository's DAO.
 * initData reads the type and an optional Record from the arguments and picks which category set
 * to show. It registers listeners that keep the chosen date, wallet, account and bill type in
 * fields, while the number keyboard writes into the amount field. When a Record is passed, its
 * date, amount and tags prefill the form and save updates that row by its id; otherwise save
 * inserts a new one. save checks the amount, date and tags first, and on a positive DAO result
 * notifies data listeners and finishes the activity.
 */
package com.lorvivo.app.xxj.account.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import com.lorvivo.app.xxj.App;
import com.lorvivo.app.xxj.R;
import com.lorvivo.app.xxj.databinding.FragmentExpenseBinding;
import com.lorvivo.app.xxj.listener.OnFragmentActionListener;
import com.lorvivo.app.xxj.component.CmptCategoryLayout;
import com.lorvivo.app.xxj.component.CmptEditCommonLayout;
import com.lorvivo.app.xxj.utils.DialogHelper;
import com.lorvivo.app.xxj.utils.MoneyFormatter;
import com.galtavel.api.RecordRepository;
import com.galtavel.api.model.Account;
import com.galtavel.api.model.BillType;
import com.galtavel.api.model.Categories;
import com.galtavel.api.model.Record;
import com.galtavel.api.model.Wallet;
import com.galtavel.style.keyboard.XNumberKeyboardView;
import com.common.base.AppBaseFragment;
import com.common.base.utils.DateUtils;
import com.common.base.utils.NumberUtils;
import com.common.base.utils.ToastUtils;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;

import javax.inject.Inject;

public class ExpenseOrEarningFragment extends AppBaseFragment<FragmentExpenseBinding> implements OnFragmentActionListener{
    @Inject
    RecordRepository apiService;
    /**
     * Read from the arguments: 0 selects the expense set and label, and 1 the earning set. When
     * the value is absent it is -1, which shows neither set and keeps the default label in save.
     */
    private int type;
    /**
     * accountId, walletId and walletName hold whatever the common layout last reported through its
     * listener; until a callback arrives they keep the Java defaults of 0 and null.
     */
    private int accountId;
    private int walletId;
    private String walletName;
    private Date date;
    private Record editingRecord;
    private boolean editing = false;
    /**
     * Set only by the category layout's tag callback; save reads its type and color for the
     * record.
     */
    private BillType billType;

    public static ExpenseOrEarningFragment newInstance(int aid, int type, Record record) {
        ExpenseOrEarningFragment fragment = new ExpenseOrEarningFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("aid", aid);
        bundle.putInt("type", type);
        bundle.putSerializable("record", record);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_expense_layout;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getLifecycle().addObserver(DialogHelper.getInstance());
        if (getArguments() != null) {
            type = getArguments().getInt("type", -1);
            editingRecord = (Record) getArguments().getSerializable("record");
            switch (type) {
                case 0:
                    getBinding().categoryLayout.showExpense();
                    break;
                case 1:
                    getBinding().categoryLayout.showEarning();
                    break;
            }
        }

        //初始化时间和钱包选择
        getBinding().editCommonLayout.bind(editingRecord, apiService, this, getActivity().getFragmentManager());
        getBinding().editCommonLayout.setOnSelectListener(new CmptEditCommonLayout.OnSelectListener() {
            @Override
            public void onDateSelected(Date date) {
                ExpenseOrEarningFragment.this.date = date;
            }

            @Override
            public void onWalletSelected(Wallet wallet) {
                ExpenseOrEarningFragment.this.walletName = wallet.name;
                ExpenseOrEarningFragment.this.walletId = wallet.id;
            }

            @Override
            public void onAccountSelected(Account account) {
                ExpenseOrEarningFragment.this.accountId = account.aid;
            }
        });
        // Digits typed on the custom keyboard are appended to the amount field. Delete trims one
        // character from the end, so a length of 5 removes index 4, and an empty field gives a
        // start of -1, so nothing is deleted.
        getBinding().editCommonLayout.setIOnKeyboardListener(new XNumberKeyboardView.OnKeyboardListener() {
            @Override
            public void onNumberInput(String number) {
                getBinding().moneyEdit.append(number);
            }

            @Override
            public void onDeleteClick() {
                int length = getBinding().moneyEdit.length();
                int start = length - 1;
                if (start >= 0) {
                    getBinding().moneyEdit.getText().delete(start, length);
                }
            }
        });
        getBinding().categoryLayout.setOnSelectTagListener(new CmptCategoryLayout.OnSelectTagListener(){

            @Override
            public void onTagSelected(BillType t) {
                billType = t;
            }

            @Override
            public void onCategoriesSelected(Categories c) {

            }
        });
        getBinding().categoryLayout.bind(apiService, this);

        // In edit mode the stored tag string is split on commas; a value saved as "food,lunch,"
        // splits to food and lunch because String.split drops the trailing empty entry.
        if (editingRecord != null) {
            editing = true;
            date = editingRecord.createDate;
            getBinding().moneyEdit.setText(String.format("%s", MoneyFormatter.format(editingRecord.money)));
            getBinding().categoryLayout.selectTags(editingRecord.typeID, Arrays.asList(editingRecord.tags.split(",")));
        } else {
            editing = false;
        }
    }

    @Override
    public void bindViews() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == R.id.action_ok) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void save() {
        String number = getBinding().moneyEdit.getEditableText().toString();
        if (TextUtils.isEmpty(number)) {
            ToastUtils.show(getContext().getApplicationContext(), "100块都不给!");
            return;
        } else if (!NumberUtils.isNumber(number)) {
            ToastUtils.show(getContext(), "请输入正确的金额");
            return;
        }
        BigDecimal dataNumber = new BigDecimal(number);
        // With no date picked, the entry is dated now; a picked time later than
        // DateUtils.getCurrentTime() is rejected.
        Date d = date == null ? new Date() : date;
        if (d.getTime() > DateUtils.getCurrentTime()) {
            ToastUtils.show(getContext().getApplicationContext(), "你来自未来吧?!");
            return;
        }
        // Starts at the first label, so any type other than 1 is saved with it.
        String category = "支出";
        switch (type) {
            case 0:
                category = "支出";
                break;
            case 1:
                category = "收入";
                break;
        }
        // Each selected tag is followed by a comma, so tags a and b give "a,b,". An empty list
        // leaves the builder empty and stops the save with a toast.
        String tag = null;
        StringBuilder stringBuilder = new StringBuilder();
        for (String t : getBinding().categoryLayout.getEditTag().getTagList()) {
            stringBuilder.append(t);
            stringBuilder.append(",");
        }
        if (stringBuilder.length() > 0) {
            tag = stringBuilder.toString();
        } else {
            ToastUtils.show(getContext().getApplicationContext(), "给这笔消费或收入打个标签吧?!");
            return;
        }
        long result = 0;
        if (editing) {
            // Edit mode builds a fresh Record with the edited record's rid, so updateRecords
            // targets the same row; on both branches the wallet id is assigned separately after
            // construction.
            Record r = new Record(editingRecord.rid, accountId,
                    billType.type, category, dataNumber.doubleValue(), tag, d, walletName, billType.getColor());
            r.wid = walletId;
            result = apiService.dao().updateRecords(new Record[]{r});
        } else {
            Record r = new Record(accountId, billType.type,
                    category, dataNumber.doubleValue(), tag, d, walletName, billType.getColor());
            r.wid = walletId;
            result = apiService.dao().insertRecord(r);
        }
        // Only a positive DAO result broadcasts the change and closes the activity; otherwise the
        // form stays open without a message.
        if (result > 0) {
            App.dataChangeNotifier.notifyChanged();
            getActivity().finish();
        }
    }

}
