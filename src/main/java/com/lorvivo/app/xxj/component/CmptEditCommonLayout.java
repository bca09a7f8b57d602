/*
 * Combines account, wallet and date selection with a number keyboard in one inflated layout, and
 * reports each choice to an OnSelectListener. The constructors read three visibility flags and
 * inflate the views. bind then fills each visible section from an existing record or from
 * defaults, and wires click handlers that open dialogs. The year, month, day and selectedDate
 * fields are shared between the date and time dialog callbacks. Call setOnSelectListener before
 * bind: bind reports a record's wallet and date at once, and each callback checks the listener
 * only when it runs.
 */
package com.lorvivo.app.xxj.component;

import android.app.FragmentManager;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.lorvivo.app.xxj.R;
import com.lorvivo.app.xxj.utils.DialogHelper;
import com.galtavel.api.RecordRepository;
import com.galtavel.api.model.Account;
import com.galtavel.api.model.Record;
import com.galtavel.api.model.Wallet;
import com.galtavel.style.keyboard.XNumberKeyboardView;
import com.common.base.utils.DateUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Calendar;
import java.util.Date;

/**
 * Shared part of the add/edit screens: account, wallet and date selection plus the number keyboard.
 */
public class CmptEditCommonLayout extends ConstraintLayout {

    /**
     * Date parts from the last date-dialog pick. The time-dialog callback reads them to build the
     * full timestamp. They stay zero until a date is picked.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Latest chosen date-time, set by either dialog callback or by bindDate for an existing
     * record.
     */
    private Date selectedDate;
    private OnSelectListener selectListener;

    /**
     * Which sections are shown. All are true unless XML attributes turn them off, and bind skips
     * hidden sections.
     */
    private boolean showWallet = true, showAccount = true, showDate = true;

    private TextView walletView;
    private TextView accountView;
    private TextView dateView;
    private XNumberKeyboardView keyboard;

    public interface OnSelectListener {
        void onWalletSelected(Wallet wallet);
        void onAccountSelected(Account account);
        void onDateSelected(Date date);
    }

    public CmptEditCommonLayout(Context context) {
        super(context);
        init(context, null);
    }

    public CmptEditCommonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CmptEditCommonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // The flags are read by index within the CmptEditCommonLayout styleable and each
            // defaults to true. recycle returns the TypedArray for reuse, so it must come after
            // the reads.
            TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,R.styleable.CmptEditCommonLayout, 0, 0);
            showWallet = ta.getBoolean(2, true);
            showAccount = ta.getBoolean(0, true);
            showDate = ta.getBoolean(1, true);
            ta.recycle();
        }
        // With attachToRoot true, the layout's children go directly into this ConstraintLayout, so
        // the findViewById calls below find them.
        LayoutInflater.from(getContext())
                .inflate(R.layout.edit_common_layout, this, true);
        dateView = findViewById(R.id.record_date);
        walletView = findViewById(R.id.vw_wallet);
        accountView = findViewById(R.id.vw_account);
        keyboard = findViewById(R.id.num_keyboard);

        walletView.setVisibility(showWallet ? VISIBLE : GONE);
        accountView.setVisibility(showAccount ? VISIBLE : GONE);
        dateView.setVisibility(showDate ? VISIBLE : GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setIOnKeyboardListener(XNumberKeyboardView.OnKeyboardListener keyboardListener) {
        keyboard.setIOnKeyboardListener(keyboardListener);
    }


    /**
     * A null record means a new entry. Only sections left visible by the attributes are bound; an
     * existing record's date is loaded last, over the date picker's current time.
     */
    public void bind(Record record, RecordRepository repository, LifecycleOwner lifecycleOwner, FragmentManager fragmentManager) {
        if (showAccount) {
            bindAccount(record, repository, lifecycleOwner);
        }
        if (showWallet) {
            bindWallet(record, repository, lifecycleOwner);
        }
        if (showDate) {
            setupDatePicker(fragmentManager);
        }
        // This runs even when the date section is hidden, so the listener still receives the
        // record's date.
        if (record != null) {
            bindDate(record);
        }
    }

    private void setupDatePicker(FragmentManager fragmentManager) {
        // Shows the current time until a date is picked or bindDate replaces it.
        dateView.setText(DateUtils.format(DateUtils.now(), DateUtils.DEFAULT_PATTERN));
        dateView.setOnClickListener(v -> {
            // A fresh Calendar for each click, shared by both dialog callbacks. Its time of day
            // starts at the moment of the click.
            Calendar now = Calendar.getInstance();
            TimePickerDialog timePickerDialog = TimePickerDialog.newInstance((view, hourOfDay, minute, second) -> {
                // Uses the fields stored by the date callback. This runs only after the user picks
                // a time, so the fields are already set even though show is called before they are
                // assigned.
                now.set(year, month, day, hourOfDay, minute, second);
                selectedDate = now.getTime();
                if (selectListener != null) {
                    selectListener.onDateSelected(selectedDate);
                }
            }, true);
            // Picking a date opens the time picker right after
            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance((view, year, month, day) -> {
                timePickerDialog.show(fragmentManager, "TimePickerDialog");
                this.year = year;
                this.day = day;
                this.month = month;
                // Only the date fields change, so the time of day stays at the click time. For
                // example, clicking at 14:05:30 and picking the 3rd gives the 3rd at 14:05:30,
                // which the listener receives now and again later with the chosen time.
                now.set(year, month, day);
                selectedDate = now.getTime();
                dateView.setText(DateUtils.format(selectedDate, DateUtils.DEFAULT_PATTERN));
                if (selectListener != null) {
                    selectListener.onDateSelected(selectedDate);
                }
            });
            // Allows years from 2010 to the current one, and setMaxDate blocks dates after today.
            datePickerDialog.setYearRange(2010, now.get(Calendar.YEAR));
            datePickerDialog.setMaxDate(now);
            datePickerDialog.setVersion(DatePickerDialog.Version.VERSION_2);
            datePickerDialog.show(fragmentManager, "Datepickerdialog");
        });
    }
    private void bindAccount(Record record, RecordRepository repository, LifecycleOwner lifecycle) {
        // The observer runs on every emission of the account list while the lifecycle is active,
        // and redoes the selection and click setup with the new list.
        repository.accountDao().loadAccounts().observe(lifecycle, accounts -> {
            // An empty list leaves the view unset and without a click handler.
            if (accounts.size() <= 0) return;
            if (record != null) {
                // Matches on the record's aid. If no account matches, nothing is shown or
                // reported, but the click handler is still set below.
                for (Account account: accounts) {
                    if (account.aid == record.aid) {
                        accountView.setText(account.accountName);
                        if (selectListener != null) {
                            selectListener.onAccountSelected(account);
                        }
                        break;
                    }
                }
            } else {
                // No record yet: preselect the first account
                accountView.setText(accounts.get(0).accountName);
                if (selectListener != null) {
                    selectListener.onAccountSelected(accounts.get(0));
                }
            }
            // The dialog gets the list captured by this emission.
            accountView.setOnClickListener(v -> {
                DialogHelper.getInstance().showAccountDialog(accounts, getContext(), account -> {
                    accountView.setText(account.accountName);
                    if (selectListener != null) {
                        selectListener.onAccountSelected(account);
                    }
                });
            });
        });
    }

    private void bindWallet(Record record, RecordRepository repository, LifecycleOwner lifecycle) {
        // isNew goes to the wallet dialog.
        boolean isNew = true;
        // For an existing record, the wallet is rebuilt from its payment name and typeID, not
        // loaded from the repository.
        if (record != null) {
            isNew = false;
            walletView.setText(record.payment);
            if (selectListener != null) {
                selectListener.onWalletSelected(new Wallet(record.payment, record.typeID));
            }
        }
        // One dialog is created per bind and shown again on every click.
        WalletDialog walletDialog = DialogHelper.getInstance().createWalletDialog(repository, lifecycle, isNew, getContext(), wallet ->{
            walletView.setText(wallet.name);
            if (selectListener != null) {
                selectListener.onWalletSelected(wallet);
            }
        });
        walletView.setOnClickListener(v -> {
            walletDialog.show();
        });
    }
    private void bindDate(Record record) {
        // Replaces the current-time text that setupDatePicker set, because bind calls this last.
        selectedDate = record.createDate;
        if (selectListener != null) {
            selectListener.onDateSelected(selectedDate);
        }
        dateView.setText(DateUtils.format(selectedDate, DateUtils.DEFAULT_PATTERN));
    }
}
