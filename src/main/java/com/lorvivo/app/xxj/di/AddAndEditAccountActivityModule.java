/*
 * Declares the dagger-android injector subcomponent and its builder for AddAndEditAccountActivity,
 * nested in an abstract class with no other members.
 */
package com.lorvivo.app.xxj.di;

import com.lorvivo.app.xxj.account.AddAndEditAccountActivity;

import dagger.android.AndroidInjector;

public abstract class AddAndEditAccountActivityModule
{
    public interface Subcomponent extends AndroidInjector<AddAndEditAccountActivity>
    {
        abstract class Builder extends AndroidInjector.Builder<AddAndEditAccountActivity>
        {
        }
    }
}
