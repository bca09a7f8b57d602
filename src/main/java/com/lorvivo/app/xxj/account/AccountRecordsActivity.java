/*
 * Hosts the record list of one account: onCreate reads the "aid" extra, defaulting to -1, and adds
 * an AccountRecordsFragment for it with count 0. fragmentInjector is assigned from outside by
 * AccountRecordsInjector and handed to child fragments through supportFragmentInjector.
 */
package com.lorvivo.app.xxj.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.lorvivo.app.xxj.R;
import com.lorvivo.app.xxj.utils.StatusBarUtils;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

public class AccountRecordsActivity extends AppCompatActivity implements HasSupportFragmentInjector {

  DispatchingAndroidInjector<Fragment> fragmentInjector;

  @Override
  public AndroidInjector<Fragment> supportFragmentInjector() {
    return getFragmentInjector();
  }

  public DispatchingAndroidInjector<Fragment> getFragmentInjector() {
    return this.fragmentInjector;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home: {
        // Up first pops a fragment from the back stack when one exists; only with an empty stack
        // does it close the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
          getSupportFragmentManager().popBackStack();
          return true;
        }
        finish();
        // falls through to the default handling
      }
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu, menu);
    // The shared menu carries a confirm action that this screen hides.
    menu.findItem(R.id.action_ok).setVisible(false);
    return true;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_account_records);
    StatusBarUtils.setStatusBarLightMode(this);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setTitle("账单");

    int aid = getIntent().getIntExtra("aid", -1);

    AccountRecordsFragment fragment = AccountRecordsFragment.newInstance(aid, 0);
    getSupportFragmentManager().beginTransaction().add(R.id.account_records, fragment).commit();
  }
}
