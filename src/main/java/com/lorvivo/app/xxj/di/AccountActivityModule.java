/*
 * Declares the dagger-android injector subcomponent and its builder for AccountActivity, nested in
 * an abstract class with no other members.
 */
package com.lorvivo.app.xxj.di;

import com.lorvivo.app.xxj.account.AccountActivity;

import dagger.android.AndroidInjector;

public abstract class AccountActivityModule
{
    public interface Subcomponent extends AndroidInjector<AccountActivity>
    {
        abstract class Builder extends AndroidInjector.Builder<AccountActivity>
        {
        }
    }
}
