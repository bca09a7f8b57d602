/*
 * Records a transfer between two wallets as one Record plus two TransferRecord rows, new or
 * edited, and stores them together through the DAO. initData prefills the form from an optional
 * Record, whose tags hold the source and destination names joined by ">>". It feeds keyboard input
 * into both the amount and fee fields and wires one shared wallet dialog to the two wallet labels.
 * save checks the input, then fills or builds the Record. buildTransferRecord attaches the
 * destination and source rows before updateTransfer or insertTransfer runs, and a positive result
 * notifies data listeners and finishes the activity.
 */
package com.lorvivo.app.xxj.account.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import com.lorvivo.app.xxj.App;
import com.lorvivo.app.xxj.R;
import com.lorvivo.app.xxj.databinding.FragmentTransferBinding;
import com.lorvivo.app.xxj.listener.OnFragmentActionListener;
import com.lorvivo.app.xxj.component.CmptEditCommonLayout;
import com.lorvivo.app.xxj.component.WalletDialog;
import com.lorvivo.app.xxj.utils.DialogHelper;
import com.lorvivo.app.xxj.utils.MoneyFormatter;
import com.galtavel.api.RecordRepository;
import com.galtavel.api.model.Account;
import com.galtavel.api.model.Record;
import com.galtavel.api.model.RecordWithTransfer;
import com.galtavel.api.model.TransferRecord;
import com.galtavel.api.model.Wallet;
import com.galtavel.style.keyboard.XNumberKeyboardView;
import com.common.base.AppBaseFragment;
import com.common.base.utils.DateUtils;
import com.common.base.utils.NumberUtils;
import com.common.base.utils.ToastUtils;

import java.math.BigDecimal;
import java.util.Date;

import javax.inject.Inject;

public class TransferMoneyFragment extends AppBaseFragment<FragmentTransferBinding> implements OnFragmentActionListener {
    @Inject
    RecordRepository apiService;
    /**
     * Passed as the type of each new transfer Record.
     */
    private final int transferType = 1005;
    private int accountId;
    private Date date;
    private Wallet fromWallet, toWallet;
    private Record editingRecord;
    /**
     * Tells the shared dialog's callback which side a pick belongs to; each wallet label's click
     * sets it before showing the dialog.
     */
    private boolean selectingFrom = true;
    private boolean editing = false;

    public static TransferMoneyFragment newInstance(int aid, int type, Record record) {
        TransferMoneyFragment fragment = new TransferMoneyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("aid", aid);
        bundle.putInt("type", type);
        bundle.putSerializable("record", record);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transfer_money;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getLifecycle().addObserver(DialogHelper.getInstance());
        if (getArguments() != null) {
            editingRecord = (Record) getArguments().getSerializable("record");
        }
        if (editingRecord != null) {
            editing = true;
            String number = String.format("%s", MoneyFormatter.format(editingRecord.money));
            // Tags stored as "Cash>>Bank" split into the source name at index 0 and the
            // destination at index 1; the same formatted amount goes into both amount fields.
            String[] s = editingRecord.tags.split(">>");
            getBinding().moneyEdit.append(number);
            getBinding().feeEdit.append(number);
            getBinding().fromWalletText.setText(s[0]);
            getBinding().toWalletText.setText(s[1]);
        }
        getBinding().editCommonLayout.bind(editingRecord, apiService, this, getActivity().getFragmentManager());
        getBinding().editCommonLayout.setIOnKeyboardListener(new XNumberKeyboardView.OnKeyboardListener() {
            @Override
            public void onNumberInput(String number) {
                getBinding().moneyEdit.append(number);
                getBinding().feeEdit.append(number);
            }

            @Override
            public void onDeleteClick() {
                // The delete index comes from moneyEdit and is applied to feeEdit as well. This
                // matches only while both fields hold text of the same length, as the shared
                // append above keeps them.
                int length = getBinding().moneyEdit.length();
                int start = length - 1;
                if (start >= 0) {
                    getBinding().moneyEdit.getText().delete(start, length);
                    getBinding().feeEdit.getText().delete(start, length);
                }
            }
        });
        getBinding().editCommonLayout.setOnSelectListener(new CmptEditCommonLayout.OnSelectListener() {
            @Override
            public void onDateSelected(Date date) {
                TransferMoneyFragment.this.date = date;
            }

            // Wallets for a transfer come from the wallet dialog instead, so this callback does
            // nothing.
            @Override
            public void onWalletSelected(Wallet wallet) {

            }

            @Override
            public void onAccountSelected(Account account) {
                TransferMoneyFragment.this.accountId = account.aid;
            }
        });
        // One dialog serves both labels. For example, tapping the destination label sets
        // selectingFrom to false, so the picked wallet is stored in toWallet and its name is shown
        // in toWalletText.
        WalletDialog walletDialog = DialogHelper.getInstance().createWalletDialog(apiService, this, editingRecord == null, getContext(), wallet -> {
            if (selectingFrom) {
                fromWallet = wallet;
            } else {
                toWallet = wallet;
            }
            if (selectingFrom) {
                getBinding().fromWalletText.setText(wallet.name);
            } else {
                getBinding().toWalletText.setText(wallet.name);
            }
        });
        getBinding().fromWalletText.setOnClickListener(view -> {
            selectingFrom = true;
            walletDialog.show();
        });
        getBinding().toWalletText.setOnClickListener(view -> {
            selectingFrom = false;
            walletDialog.show();
        });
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
        String fee = getBinding().feeEdit.getEditableText().toString();
        if (TextUtils.isEmpty(number) || TextUtils.isEmpty(fee)) {
            ToastUtils.show(getContext().getApplicationContext(), "请输入具体金额");
            return;
        } else if (!NumberUtils.isNumber(number) && !NumberUtils.isNumber(fee)) {
            ToastUtils.show(getContext(), "请输入正确的金额");
            return;
        }
        // No picked date means now; a future time stops the save with a toast.
        Date d = date == null ? new Date() : date;
        if (d.getTime() > DateUtils.getCurrentTime()) {
            ToastUtils.show(getContext().getApplicationContext(), "你来自未来吧?!");
            return;
        }
        // Names come from the text views. In edit mode they are prefilled from tags, but the
        // wallets' ids are known only once both wallets are picked, so both are needed.
        String fromPaymentName = getBinding().fromWalletText.getText().toString();
        String toPaymentName = getBinding().toWalletText.getText().toString();
        if (TextUtils.isEmpty(toPaymentName) || TextUtils.isEmpty(fromPaymentName)
                || fromWallet == null || toWallet == null) {
            ToastUtils.show(getContext().getApplicationContext(), "请选择账户!");
            return;
        }
        long result = 0;
        if (editing) {
            // Edit mode overwrites the loaded record in place and keeps its rid. It sets the fee
            // amount, the names joined by ">>", the date, color 0 and the source name as payment.
            editingRecord.typeCategory = "转账";
            editingRecord.money = new BigDecimal(fee).doubleValue();
            editingRecord.tags = fromPaymentName + ">>" + toPaymentName;
            editingRecord.createDate = d;
            editingRecord.color = 0;
            editingRecord.payment = fromPaymentName;

            RecordWithTransfer transfer = buildTransferRecord(d, fee, editingRecord);
            result = apiService.dao().updateTransfer(transfer);
        } else {
            // New transfers store the fee value as the money, the same joined names as tags and
            // the source name as payment; accountId is whatever the common layout last reported,
            // or 0.
            Record record = new Record(accountId, transferType,
                    "转账", new BigDecimal(fee).doubleValue(),
                    fromPaymentName + ">>" + toPaymentName, d, fromPaymentName, 0);

            RecordWithTransfer transfer = buildTransferRecord(d, fee, record);
            result = apiService.dao().insertTransfer(transfer);
        }
        if (result > 0) {
            App.dataChangeNotifier.notifyChanged();
            getActivity().finish();
        }
    }

    /**
     * Both rows carry the same amount, date, account and the record's rid. The third argument is 1
     * for the destination wallet and 0 for the source, and the destination row is added first.
     */
    private RecordWithTransfer buildTransferRecord(Date date, String fee, Record record) {
        // Parsed from the fee text, the same value that save stores as the record's money.
        double money = new BigDecimal(fee).doubleValue();
        TransferRecord to = new TransferRecord(accountId, record.rid, 1, toWallet.id, money, date);
        TransferRecord from = new TransferRecord(accountId, record.rid, 0, fromWallet.id, money, date);

        RecordWithTransfer transfer = new RecordWithTransfer();
        transfer.record = record;
        transfer.records.add(to);
        transfer.records.add(from);
        return transfer;
    }
}
