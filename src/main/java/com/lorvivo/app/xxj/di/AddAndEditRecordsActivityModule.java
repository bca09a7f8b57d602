/*
 * Declares the dagger-android injector subcomponent and its builder for AddAndEditRecordsActivity,
 * nested in an abstract class with no other members.
 */
package com.lorvivo.app.xxj.di;

import com.lorvivo.app.xxj.account.AddAndEditRecordsActivity;

import dagger.android.AndroidInjector;

public abstract class AddAndEditRecordsActivityModule
{
    public interface Subcomponent extends AndroidInjector<AddAndEditRecordsActivity>
    {
        abstract class Builder extends AndroidInjector.Builder<AddAndEditRecordsActivity>
        {

        }
    }
}
