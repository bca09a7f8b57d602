/*
 * Declares the dagger-android injector subcomponent and its builder for AccountRecordsActivity,
 * nested in an abstract class with no other members.
 */
package com.lorvivo.app.xxj.di;

import com.lorvivo.app.xxj.account.AccountRecordsActivity;

import dagger.android.AndroidInjector;

public abstract class AccountRecordsActivityModule
{
    public interface Subcomponent extends AndroidInjector<AccountRecordsActivity>
    {
        abstract class Builder extends AndroidInjector.Builder<AccountRecordsActivity>
        {
        }
    }
}
