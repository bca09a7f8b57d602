/*
 * Edits a borrowing or lending entry. newInstance packs the account id, a type index and an
 * optional record into the arguments. initData reads them and binds the shared
 * CmptEditCommonLayout to that record and to RecordRepository. It also wires the type selector,
 * the date, wallet and account choices, and a number keyboard into the fragment's fields and the
 * amount field.
 */
package com.lorvivo.app.xxj.account.fragment;

import android.os.Bundle;
import android.view.MenuItem;

import com.lorvivo.app.xxj.R;
import com.lorvivo.app.xxj.component.CmptEditCommonLayout;
import com.lorvivo.app.xxj.databinding.FragmentBorrowingLayoutBinding;
import com.lorvivo.app.xxj.listener.OnFragmentActionListener;
import com.lorvivo.app.xxj.utils.DialogHelper;
import com.galtavel.api.RecordRepository;
import com.galtavel.api.model.Account;
import com.galtavel.api.model.Record;
import com.galtavel.api.model.Wallet;
import com.galtavel.style.keyboard.XNumberKeyboardView;
import com.common.base.AppBaseFragment;

import java.util.Date;

import javax.inject.Inject;

public class BorrowingFragment extends AppBaseFragment<FragmentBorrowingLayoutBinding> implements OnFragmentActionListener {

    @Inject
    RecordRepository dataService;

    /**
     * Null when newInstance received no record.
     */
    private Record record; //借款信息
    private int accountId;  //用户账户id

    private int type = 0;   //分类下标
    private String walletName;  //钱包名称
    private boolean submitted = false;
    private Date date;

    public static BorrowingFragment newInstance(int aid, int type, Record record) {
        BorrowingFragment fragment = new BorrowingFragment();

        Bundle args = new Bundle();
        args.putInt("aid", aid);
        args.putInt("type", type);
        args.putSerializable("record", record);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void initData(Bundle savedState) {
        getOptionMenu().attach(DialogHelper.create());

        // The values newInstance stored: the account, the type and the record to edit, if any.
        if (getArguments() != null) {
            accountId = getArguments().getInt("aid");
            type = getArguments().getInt("type");
            record = (Record) getArguments().getSerializable("record");
        }

        // Selector positions 0, 1 and 2 swap the hint of the person field; other positions update
        // type but keep the hint. The hint changes only when the selector reports a selection, so
        // the type from the arguments alone sets no hint.
        getBinding().typeSelector.setOnItemSelectedListener((position, id) -> {
            type = position;

            switch (type) {
                //借款
                case 0:
                    getBinding().etPerson.setHint("借款人");
                    break;
                case 1:
                    getBinding().etPerson.setHint("债主");
                    break;
                case 2:
                    getBinding().etPerson.setHint("与");
                    break;
                default:
                    break;
            }
        });

        // Binds the record from the arguments, which may be null, together with the repository and
        // this fragment.
        getBinding().editCommon.bind(record, dataService, this, getActivity().getFragmentManager());

        getBinding().editCommon.setOnSelectListener(new CmptEditCommonLayout.OnSelectListener() {
            @Override
            public void onDateSelected(Date date) {
                BorrowingFragment.this.date = date;
            }

            @Override
            public void onWalletSelected(Wallet wallet) {
                walletName = wallet.name;
            }

            @Override
            public void onAccountSelected(Account account) {
                // Picking an account replaces the accountId that came from the arguments.
                accountId = account.aid;
            }
        });

        getBinding().editCommon.setIOnKeyboardListener(new XNumberKeyboardView.OnKeyboardListener() {
            @Override
            public void onKeyPressed(String key) {
                getBinding().etAmount.append(key);
            }

            @Override
            public void onDeletePressed() {
                // Removes the last character. For "12.5", len is 3 and delete(3, 4) leaves "12.";
                // on an empty field len is -1 and nothing is deleted.
                int len = getBinding().etAmount.length() - 1;

                if (len >= 0) {
                    getBinding().etAmount.getText().delete(len, len + 1);
                }
            }
        });
    }

    @Override
    public void bindViews() {

    }



    /**
     * Only action_ok is consumed here by returning true; every other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.action_ok) {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_borrowing_layout;
    }
}
