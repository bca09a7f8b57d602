/*
 * Shows bottom-sheet pickers for wallets and accounts from one shared instance, caching each
 * dialog after it is first built. Each picker is a RecyclerView driven by an inner adapter that
 * renders a name and a letter badge per row. A row click passes the item to the listener and hides
 * the dialog. When registered as a lifecycle observer, onDestroy dismisses the dialogs and clears
 * the cache, so the next show call builds fresh dialogs from its new arguments.
 */
package com.lorvivo.app.xxj.utils;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvivo.app.xxj.R;
import com.galtavel.api.model.Account;
import com.galtavel.api.model.Wallet;
import com.galtavel.style.drawable.ColorGenerator;
import com.galtavel.style.drawable.TextDrawable;

import java.util.List;

/**
 * 对话框助手类
 */
public final class DialogHelper implements LifecycleObserver {

    /**
     * Created eagerly when the class loads, and the constructor is private, so this is the only
     * instance: the cached dialogs, and the Contexts they were built with, are shared by every
     * caller.
     */
    private static DialogHelper instance = new DialogHelper();

    private BottomSheetDialog dialog;

    /**
     * Built on the first showWalletPicker call and kept until onDestroy; row clicks hide it rather
     * than dismiss it, so it can be shown again.
     */
    private BottomSheetDialog walletDialog;

    private BottomSheetDialog accountDialog;

    private DialogHelper() {
    }

    /**
     * Runs on the observed owner's ON_DESTROY. Dismissing first closes any window still showing;
     * the nulls then force the next show call to rebuild with its own Context, list and listener.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (walletDialog != null) {
            walletDialog.dismiss();
        }
        if (accountDialog != null) {
            accountDialog.dismiss();
        }
        dialog = null;
        walletDialog = null;
        accountDialog = null;
    }

    public static DialogHelper getInstance() {
        return instance;
    }

    /**
     * A null list is ignored and nothing is shown. The first call fixes the dialog, adapter, list
     * and listener. Later calls only show the cached dialog again, so new arguments take effect
     * only after onDestroy has cleared it.
     */
    public void showWalletPicker(List<Wallet> wallets, Context context, OnWalletSelectListener listener) {
        if (wallets == null) {
            return;
        }
        // Only the first call after a clear reaches this branch; the Context passed here is the
        // one the dialog and adapter keep.
        if (walletDialog == null) {
            walletDialog = new BottomSheetDialog(context);
            walletDialog.setContentView(R.layout.wallet_picker);
            // The view is looked up through the dialog after setContentView, because the layout is
            // inflated into the dialog's own content.
            RecyclerView recyclerView = walletDialog.findViewById(R.id.wallet_picker);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
            recyclerView.setAdapter(new WalletAdapter(context, wallets, listener));
        }
        walletDialog.show();
    }

    /**
     * Same rules as showWalletPicker: a null list is ignored, and only the first call's arguments
     * are used until onDestroy clears the dialog.
     */
    public void showAccountPicker(List<Account> accounts, Context context, OnAccountSelectListener listener) {
        if (accounts == null) {
            return;
        }
        if (accountDialog == null) {
            accountDialog = new BottomSheetDialog(context);
            // Inflated with no parent, so the root's layout parameters from XML are not applied
            // and the explicit ones passed below take their place.
            View view = LayoutInflater.from(context).inflate(R.layout.wallet_picker, null);
            // MATCH_PARENT for both width and height. The wallet picker keeps the layout's own
            // parameters instead.
            accountDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Both pickers share the wallet_picker layout and its RecyclerView id, so only the
            // adapter differs.
            RecyclerView recyclerView = accountDialog.findViewById(R.id.wallet_picker);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
            recyclerView.setAdapter(new AccountAdapter(context, accounts, listener));
        }
        accountDialog.show();
    }

    /**
     * 选择回调接口
     */
    public interface OnAccountSelectListener {
        void onAccountSelected(Account account);
    }

    public interface OnWalletSelectListener {
        void onWalletSelected(Wallet wallet);
    }

    /**
     * Inner, non-static class so its click handlers can reach the outer walletDialog; it keeps the
     * list it was given, so changes to that list show only after the adapter is notified.
     */
    class WalletAdapter extends RecyclerView.Adapter {

        private Context context;

        private OnWalletSelectListener listener;

        private List<Wallet> wallets;

        public WalletAdapter(Context context, List<Wallet> wallets, OnWalletSelectListener listener) {
            this.context = context;
            this.wallets = wallets;
            this.listener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        /**
         * The click listener is attached once per holder, not on every bind; with a null listener
         * the rows get no click handler at all.
         */
        public WalletViewHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.wallet_picker_item, parent, false);
            WalletViewHolder walletViewHolder = new WalletViewHolder(view);
            if (listener != null) {
                walletViewHolder.itemView.setOnClickListener((v) -> {
                    // The position is read at click time, not bind time, because RecyclerView
                    // reuses this holder for other rows.
                    Wallet wallet = wallets.get(walletViewHolder.getAdapterPosition());
                    listener.onWalletSelected(wallet);
                    if (walletDialog != null) {
                        // Hide keeps the cached dialog reusable for the next showWalletPicker
                        // call.
                        walletDialog.hide();
                    }
                });
            }
            return walletViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because createHolder is the only place this adapter makes holders,
            // whatever the view type.
            bindWallet((WalletViewHolder) holder, position);
        }

        public void bindWallet(WalletViewHolder holder, int position) {
            Wallet wallet = wallets.get(position);
            holder.nameView.setText(wallet.walletName);
            // The badge text is the first character of walletName, so every wallet needs a
            // non-empty name: substring(0, 1) throws on an empty string. Example: a wallet named
            // "Cash" gets the badge "C".
            TextDrawable drawable = TextDrawable.builder()
                    .build(wallet.walletName.substring(0, 1), ColorGenerator.DEFAULT.getColor(wallet.walletName));

            holder.logoView.setImageDrawable(drawable);
        }

        @Override
        public int getItemCount() {
            return wallets.size();
        }

        /**
         * Child views are looked up once here, so binding does not repeat findViewById.
         */
        class WalletViewHolder extends RecyclerView.ViewHolder {

            AppCompatImageView logoView;

            TextView nameView;

            public WalletViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.picker_item);
                logoView = itemView.findViewById(R.id.logo);
            }
        }
    }

    /**
     * Mirrors WalletAdapter for Account rows, using the same item layout and hiding accountDialog
     * on click.
     */
    class AccountAdapter extends RecyclerView.Adapter {

        private Context context;

        private OnAccountSelectListener listener;

        private List<Account> accounts;

        public AccountAdapter(Context context, List<Account> accounts, OnAccountSelectListener listener) {
            this.context = context;
            this.accounts = accounts;
            this.listener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public AccountViewHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.wallet_picker_item, parent, false);
            AccountViewHolder accountViewHolder = new AccountViewHolder(view);
            if (listener != null) {
                accountViewHolder.itemView.setOnClickListener((v) -> {
                    // Read at click time, as in WalletAdapter, since the holder is reused across
                    // rows.
                    Account account = accounts.get(accountViewHolder.getAdapterPosition());
                    listener.onAccountSelected(account);
                    if (accountDialog != null) {
                        accountDialog.hide();
                    }
                });
            }
            return accountViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindAccount((AccountViewHolder) holder, position);
        }

        public void bindAccount(AccountViewHolder holder, int position) {
            Account account = accounts.get(position);
            holder.nameView.setText(account.accountName);
            // Same badge rule as for wallets: accountName must be non-empty, or substring(0, 1)
            // throws.
            TextDrawable drawable = TextDrawable.builder()
                    .build(account.accountName.substring(0, 1), ColorGenerator.DEFAULT.getColor(account.accountName));

            holder.logoView.setImageDrawable(drawable);
        }

        @Override
        public int getItemCount() {
            return accounts.size();
        }

        class AccountViewHolder extends RecyclerView.ViewHolder {

            AppCompatImageView logoView;

            TextView nameView;

            public AccountViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.picker_item);
                logoView = itemView.findViewById(R.id.logo);
            }
        }
    }


}
