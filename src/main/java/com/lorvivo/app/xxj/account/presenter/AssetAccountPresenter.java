/*
 * Presenter for the asset account list: it forwards account summaries from the repository to a
 * view observer, tied to the lifecycle owner, and deletes accounts by id.
 */
package com.lorvivo.app.xxj.account.presenter;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;

import com.galtavel.api.RecordRepository;
import com.galtavel.api.model.AccountSummary;
import com.common.base.app.BasePresenter;

import java.util.List;

public class AssetAccountPresenter extends BasePresenter {

    private RecordRepository api;

    public AssetAccountPresenter(RecordRepository api, LifecycleOwner owner) {
        super(owner);
        this.api = api;
    }

    public void loadAccounts(AssetAccountContract.AccountObserver observer) {
        // Each emission while the owner is active is passed to onAccountsLoaded.
        LiveData<List<AccountSummary>> data = api.accountDao().loadAccountSummaries();
        data.observe(getLifecycleOwner(), observer::onAccountsLoaded);
    }

    public void deleteAccount(AccountSummary account) {
        // Deletion uses only the summary's aid.
        api.accountDao().deleteAccount(account.aid);
    }
}
