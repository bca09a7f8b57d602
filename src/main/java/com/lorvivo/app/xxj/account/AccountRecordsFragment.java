/*
 * Lists the records of one account in a vertical RecyclerView. onCreate injects the presenter
 * through the App component, and onCreateView builds the adapter and the list. onViewCreated reads
 * the account id argument and asks the presenter for records. The presenter hands them back
 * through onRecordsLoaded, which replaces the adapter's data. The fragment lifecycle calls
 * onCreate before onViewCreated, so the presenter is present when loading starts.
 */
package com.lorvivo.app.xxj.account;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvivo.app.xxj.App;
import com.lorvivo.app.xxj.R;
import com.lorvivo.app.xxj.account.adapter.RecordsAdapter;
import com.lorvivo.app.xxj.account.presenter.AccountPresenterCallbacks;
import com.lorvivo.app.xxj.account.presenter.AccountRecordsPresenter;
import com.lorvivo.app.xxj.databinding.FragmentAccountRecordsBinding;
import com.lorvivo.app.xxj.widget.RecordsItemDecoration;
import com.galtavel.api.model.Record;

import java.util.List;

public class AccountRecordsFragment extends Fragment implements AccountPresenterCallbacks.RecordsCallback {

  AccountRecordsPresenter presenter;

  private RecordsAdapter recordsAdapter;

  /**
   * Stays -1 when no "aid" argument is present, and is passed to the presenter unchanged.
   */
  private int accountId = -1;
  /**
   * Passed as the second argument of the presenter's load call; it stays 0 here.
   */
  private int count = 0;

  private int pendingPosition = -1;

  public static AccountRecordsFragment newInstance(int accountId, int count) {
    AccountRecordsFragment fragment = new AccountRecordsFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("aid", accountId);
    bundle.putInt("count", count);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    App app = (App) getContext().getApplicationContext();
    app.appComponent.injectAccountRecordsFragment(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    recordsAdapter = new RecordsAdapter(getLayoutInflater(), true);
    FragmentAccountRecordsBinding binding =
        DataBindingUtil.inflate(inflater, R.layout.fragment_account_records, container, false);
    binding.recordsList.setLayoutManager(new LinearLayoutManager(getContext()));
    // Tells RecyclerView that changes in the content do not change the list's own size, so data
    // updates skip a relayout of the parent.
    binding.recordsList.setHasFixedSize(true);

    DividerItemDecoration dividerItemDecoration =
        new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
    RecordsItemDecoration itemDecoration = new RecordsItemDecoration(recordsAdapter, false);
    dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_1dp));
    binding.recordsList.addItemDecoration(dividerItemDecoration);
    binding.recordsList.addItemDecoration(itemDecoration);
    binding.recordsList.setAdapter(recordsAdapter);
    return binding.getRoot();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    if (getArguments() != null) {
      accountId = getArguments().getInt("aid", -1);
    }

    loadRecords();
  }

  private void loadRecords() {
    // Runs once for each created view, so a fragment that gets a new view loads its list again.
    presenter.loadRecords(accountId, count, this);
  }

  @Override
  public void onRecordsLoaded(List<Record> records) {
    recordsAdapter.updateRecords(records);
  }
}
