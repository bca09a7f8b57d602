package com.lorvivo.app.xxj.di;

import com.lorvivo.app.xxj.SetttingActivity;

import dagger.android.AndroidInjector;

/**
 * Subcomponent whose builder creates injectors for SetttingActivity. It declares no bindings of
 * its own.
 */
public abstract class SettingActivityModule
{
    public interface Subcomponent extends AndroidInjector<SetttingActivity> {
        abstract class Builder extends AndroidInjector.Builder<SetttingActivity> {

        }
    }
}
