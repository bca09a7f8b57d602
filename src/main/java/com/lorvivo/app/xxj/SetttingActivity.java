/*
 * getLayoutId sets the light status bar and returns the layout; setupViews then passes this
 * activity to the two buttons from the binding.
 */
package com.lorvivo.app.xxj;

import com.lorvivo.app.xxj.databinding.ActivitySettingBinding;
import com.lorvivo.app.xxj.utils.StatusBarUtils;
import com.common.base.AppBaseCompatActivity;

/**
 * Settings screen opened from AccountActivity. The export and backup buttons run against this
 * activity once it is handed to them.
 */
public class SetttingActivity extends AppBaseCompatActivity<ActivitySettingBinding> {

  @Override
  public int getLayoutId() {
    // Light status bar mode is applied here, each time the layout id is asked for.
    StatusBarUtils.setStatusBarLightMode(this);
    return R.layout.activity_settting;
  }

  @Override
  public void setupViews(ActivitySettingBinding binding) {
    binding.exportButton.setOwner(this);
    binding.dataSyncButton.setOwner(this);
  }

  @Override
  public void initViews() {

  }
}
