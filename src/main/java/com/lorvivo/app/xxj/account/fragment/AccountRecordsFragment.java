/*
 * Lists the records of one account in a RecyclerView. newInstance stores the account id and a
 * count in the arguments. onViewCreated reads them back and asks AccountRecordsPresenter to load,
 * and the presenter delivers the list through showRecords into AccountRecordsAdapter.
 */
package com.lorvivo.app.xxj.account.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvivo.app.xxj.R;
import com.lorvivo.app.xxj.account.adapter.AccountRecordsAdapter;
import com.lorvivo.app.xxj.account.presenter.AccountContract;
import com.lorvivo.app.xxj.account.presenter.AccountRecordsPresenter;
import com.lorvivo.app.xxj.databinding.FragmentAccountRecordsBinding;
import com.lorvivo.app.xxj.listener.OnFragmentActionListener;
import com.lorvivo.app.xxj.widget.AccountRecordsDecoration;
import com.galtavel.api.model.Record;

import java.util.List;

import javax.inject.Inject;

public class AccountRecordsFragment extends Fragment implements AccountContract.RecordsView, OnFragmentActionListener {
    @Inject
    AccountRecordsPresenter presenter;

    /**
     * Defaults used when no arguments are set: -1 for the account and 0 for the count.
     */
    private int accountId = -1;     //账户id
    private int count = 0;
    private int selectedIndex = -1;

    private AccountRecordsAdapter adapter;

    /**
     * Stores "aid" and "count" as arguments; onViewCreated reads both back.
     */
    public static AccountRecordsFragment newInstance(int aid, int count) {
        AccountRecordsFragment fragment = new AccountRecordsFragment();
        Bundle bundle = new Bundle();

        bundle.putInt("aid", aid);
        bundle.putInt("count", count);

        fragment.setArguments(bundle);

        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A new adapter is made with each view and is also handed to AccountRecordsDecoration, so
        // the decoration and the list share this one instance.
        adapter = new AccountRecordsAdapter(getLayoutInflater(), true);

        FragmentAccountRecordsBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_account_records, container, false);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Tells RecyclerView that adapter changes do not change the list's own size, so it can
        // skip relayout of the list view itself on updates.
        binding.recyclerView.setHasFixedSize(true);

        // Two decorations stack: a vertical divider using the 1dp drawable between rows, and
        // AccountRecordsDecoration built on the adapter.
        DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        AccountRecordsDecoration decoration1 = new AccountRecordsDecoration(adapter, false);

        decoration.setDrawable(getResources().getDrawable(R.drawable.divider_1dp));
        binding.recyclerView.addItemDecoration(decoration);

        binding.recyclerView.addItemDecoration((RecyclerView.ItemDecoration) decoration1);

        binding.recyclerView.setAdapter(adapter);

        return binding.getRoot();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //接收参数
        if (getArguments() != null) {
            accountId = getArguments().getInt("aid", -1);
            count = getArguments().getInt("count", 0);
        }

        // Loading starts only after the arguments are read, so the presenter gets the stored
        // account id and count rather than the defaults.
        loadRecords();
    }

    private void loadRecords() {
        presenter.load(accountId, count, this);
    }

    @Override
    public void showRecords(List<Record> data) {
        // Replaces the adapter contents with the loaded records.
        adapter.update(data);
    }
}
