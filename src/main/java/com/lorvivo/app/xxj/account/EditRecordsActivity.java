/*
 * Opens one editing screen for records or an asset account and picks its content from the "page"
 * extra. The static starters build the Intent with "page", "aid" and either "record" or "wallet".
 * initViews reads these back, sets the action bar title and adds the matching fragment straight
 * into android.R.id.content. The activity is also the Dagger host for fragment injection, and it
 * leaves option items unhandled so the added fragment can take them.
 */
package com.lorvivo.app.xxj.account;

import android.content.Context;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;

import com.lorvivo.app.xxj.R;
import com.lorvivo.app.xxj.account.fragment.BorrowingFragment;
import com.lorvivo.app.xxj.account.fragment.EditAssetAccountFragment;
import com.lorvivo.app.xxj.account.fragment.ExpenseOrEarningFragment;
import com.lorvivo.app.xxj.account.fragment.TransferMoneyFragment;
import com.galtavel.api.model.Record;
import com.galtavel.api.model.Wallet;
import com.common.base.AppBaseCompatActivity;
import com.lorvivo.app.xxj.utils.StatusBarUtils;

import javax.inject.Inject;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

public class EditRecordsActivity extends AppBaseCompatActivity implements HasSupportFragmentInjector {

    /**
     * Filled by Dagger and handed out through supportFragmentInjector, so fragments added here can
     * be injected from this activity.
     */
    @Inject
    DispatchingAndroidInjector<Fragment> fragmentInjector;

    /**
     * Shorthand for a new expense: passes null as the record extra.
     */
    public static void startExpense(Context context, int aid) {
        startExpense(context, aid, (Record) null);
    }

    /**
     * Same as the expense shorthand, but for income on page 1.
     */
    public static void startIncome(Context context, int aid) {
        startIncome(context, aid, (Record) null);
    }

    /**
     * Page 0 selects the expense title and ExpenseOrEarningFragment in initViews. The record is
     * read back with getSerializableExtra, so it must stay Serializable.
     */
    public static void startExpense(Context context, int aid, Record record) {
        Intent intent = new Intent(context, EditRecordsActivity.class);
        intent.putExtra("page", 0);
        intent.putExtra("aid", aid);
        intent.putExtra("record", record);
        ContextCompat.startActivity(context, intent, null);
    }

    public static void startIncome(Context context, int aid, Record record) {
        Intent intent = new Intent(context, EditRecordsActivity.class);
        intent.putExtra("page", 1);
        intent.putExtra("aid", aid);
        intent.putExtra("record", record);

        ContextCompat.startActivity(context, intent, null);
    }

    /**
     * Page 3 maps to TransferMoneyFragment in initViews.
     */
    public static void startTransfer(Context context, int aid, Record record) {
        Intent intent = new Intent(context, EditRecordsActivity.class);
        intent.putExtra("page", 3);
        intent.putExtra("aid", aid);
        intent.putExtra("record", record);

        ContextCompat.startActivity(context, intent, null);
    }

    /**
     * Page 4 is the only page that carries a "wallet" extra instead of "record", and initViews
     * reads it only in that case.
     */
    public static void startAssetAccount(Context context, int aid, Wallet wallet) {
        Intent intent = new Intent(context, EditRecordsActivity.class);
        intent.putExtra("page", 4);
        intent.putExtra("aid", aid);
        intent.putExtra("wallet", wallet);

        ContextCompat.startActivity(context, intent, null);
    }

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        return getFragmentInjector();
    }

    public DispatchingAndroidInjector<Fragment> getFragmentInjector() {
        return fragmentInjector;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    /**
     * Applies the status bar styling and returns 0. The screen's views come from the fragment
     * added in initViews, not from a layout.
     */
    @Override
    public int getLayoutId() {
        StatusBarUtils.applyTo(this);
        return 0;
    }

    @Override
    public void onPostCreate() {

    }

    @Override
    public void initViews(ViewDataBinding binding) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A missing "aid" gives -1, and a missing "page" falls back to 0, the expense screen.
        int aid = getIntent().getIntExtra("aid", -1);
        int index = getIntent().getIntExtra("page", 0);
        Record r = (Record) getIntent().getSerializableExtra("record");
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        // The same page index is passed on to each fragment's newInstance, so page 2, for example,
        // reaches BorrowingFragment as its initial type. Any value outside 0 to 4 adds no fragment
        // and leaves the title unchanged.
        switch (index) {
            case 0:
                getSupportActionBar().setTitle("支出");
                fragmentTransaction.add(android.R.id.content, ExpenseOrEarningFragment.newInstance(aid, index, r)).commit();
                break;
            //收入
            case 1:
                getSupportActionBar().setTitle("收入");
                fragmentTransaction.add(android.R.id.content, ExpenseOrEarningFragment.newInstance(aid, index, r)).commit();
                break;
            //借贷
            case 2:
                getSupportActionBar().setTitle("借贷");
                fragmentTransaction.add(android.R.id.content, BorrowingFragment.newInstance(aid, index, r)).commit();
                break;
            //转账
            case 3:
                getSupportActionBar().setTitle("转账");
                fragmentTransaction.add(android.R.id.content, TransferMoneyFragment.newInstance(aid, index, r)).commit();
                break;
            //资产账户
            case 4:
                Wallet w = (Wallet) getIntent().getSerializableExtra("wallet");
                getSupportActionBar().setTitle("资产账户");
                fragmentTransaction.add(android.R.id.content, EditAssetAccountFragment.newInstance(aid, index, w)).commit();
                break;
            default:
                break;
        }
    }

    /**
     * Returning false leaves every item, including action_ok, to FragmentActivity's dispatch to
     * the added fragment, for example BorrowingFragment.onOptionsItemSelected.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }
}
