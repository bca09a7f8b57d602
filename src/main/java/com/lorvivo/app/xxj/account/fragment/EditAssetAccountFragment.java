/*
 * Lets the user create a wallet or edit an existing one, then writes it through the repository's
 * DAO. The factory packs a Wallet into the arguments, and initData copies its name, amount and
 * notes into the three text fields and switches to edit mode. The confirm menu item triggers save,
 * which validates the fields, inserts or updates the wallet, and closes the screen once the DAO
 * reports a positive result.
 */
package com.lorvivo.app.xxj.account.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import com.lorvivo.app.xxj.R;
import com.lorvivo.app.xxj.databinding.FragmentEditAssetAccountBinding;
import com.lorvivo.app.xxj.listener.OnFragmentActionListener;
import com.galtavel.api.RecordRepository;
import com.galtavel.api.model.Wallet;
import com.common.base.AppBaseFragment;
import com.common.base.utils.NumberUtils;
import com.common.base.utils.ToastUtils;

import java.math.BigDecimal;

import javax.inject.Inject;

public class EditAssetAccountFragment extends AppBaseFragment<FragmentEditAssetAccountBinding> implements OnFragmentActionListener {
    @Inject
    RecordRepository apiService;

    private Wallet wallet;
    /**
     * Set once in initData from whether a wallet arrived in the arguments; save reads it to choose
     * update over insert, so a wallet created inside save still goes through insertWallet.
     */
    private boolean editing;

    public static EditAssetAccountFragment newInstance(int aid, int type, Wallet wallet) {
        EditAssetAccountFragment fragment = new EditAssetAccountFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("aid", aid);
        bundle.putInt("type", type);
        bundle.putSerializable("wallet", wallet);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_edit_asset_account;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A null result means create mode: editing stays false and the fields stay empty.
        wallet = (Wallet) getArguments().getSerializable("wallet");
        if (wallet != null) {
            editing = true;
            getBinding().nameEdit.setText(wallet.name);
            getBinding().amountEdit.setText(String.valueOf(wallet.amount));
            getBinding().notesEdit.setText(wallet.notes);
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
        String name = getBinding().nameEdit.getEditableText().toString();
        String amount = getBinding().amountEdit.getEditableText().toString();
        String notes = getBinding().notesEdit.getEditableText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(getContext(), "请输入账户名字");
            return;
        } else if (!NumberUtils.isNumber(amount)) {
            ToastUtils.show(getContext(), "请输入正确的金额");
            return;
        }
        long result = 0;
        if (wallet == null) {
            wallet = new Wallet();
        }
        wallet.name = name;
        // Parsed through BigDecimal after isNumber has passed, then stored as a double; for
        // example "12.50" becomes 12.5.
        wallet.amount = new BigDecimal(amount).doubleValue();
        wallet.notes = notes;
        if (editing) {
            result = apiService.dao().updateWallet(wallet);
        } else {
            result = apiService.dao().insertWallet(wallet);
        }
        // A result of zero or less leaves the screen open with the typed values and shows no
        // message.
        if (result > 0) {
            // Each field's window token is passed to hide the soft keyboard before the activity
            // closes.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(getBinding().nameEdit.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(getBinding().amountEdit.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(getBinding().notesEdit.getWindowToken(), 0);
            }
            closeActivity();
        }
    }
}
