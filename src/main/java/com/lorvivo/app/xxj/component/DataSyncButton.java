/*
 * Button that, on a tap, reads the accounts with their records once and saves them to a cloud
 * "bak" object keyed by the device's Android ID. It creates that object on the first sync and
 * overwrites its "account" value afterwards. The repository comes from the app component in each
 * constructor, and the owning activity must be set with setOwner first; the handler is set in
 * onFinishInflate. The query and both saves run in the background, and each outcome is shown as a
 * toast.
 */
package com.lorvivo.app.xxj.component;

import android.arch.lifecycle.LiveData;
import android.content.Context;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.lorvivo.app.xxj.App;
import com.galtavel.api.StatisticsRepository;
import com.galtavel.api.model.AccountWithRecords;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.GetCallback;
import com.avos.avoscloud.SaveCallback;
import com.common.base.utils.ToastUtils;

import java.util.List;

/**
 * 数据同步到云端
 */
public class DataSyncButton extends AppCompatButton {

    /**
     * Package-private so DataSyncButtonBinder can set it; initInjection fills it during
     * construction.
     */
    StatisticsRepository dataManager;

    /**
     * Lifecycle owner for the LiveData observation; syncData throws NullPointerException if it is
     * unset.
     */
    AppCompatActivity owner;

    public DataSyncButton(Context context) {
        super(context);
        initInjection();
    }

    public DataSyncButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInjection();
    }

    public DataSyncButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initInjection();
    }

    private void initInjection() {
        App.sInstance.appComponent.injectDataSyncButton(this);
    }

    public void setOwner(AppCompatActivity owner){
        this.owner = owner;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setOnClickListener(view -> syncData());
    }

    /**
     * 开始将数据保存到云端
     */
    public void syncData(){
        if(owner == null){
            throw new NullPointerException("owner is null, call setOwner(AppCompatActivity owner)");
        }

        // The lambda receives the whole observeAccountsWithRecords result, which is stored as a single
        // value under the "account" key.
        LiveData<List<AccountWithRecords>> data = dataManager.getBillDao().observeAccountsWithRecords();
        data.observe(owner, accounts -> {
                // One backup a tap: later changes to the records do not sync again.
                data.removeObservers(owner);
                // The device's own id, so each user's lookup and save target only that user's bak
                // record.
                String uid = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);

                // Looks for the first bak object with this uid, if any.
                AVQuery<AVObject> avQuery = new AVQuery<>("bak");
                avQuery.whereEqualTo("uid", uid);
                avQuery.getFirstInBackground(new GetCallback<AVObject>() {
                    @Override
                    public void done(AVObject obj, AVException e) {
                        // A lookup that failed saves nothing, so no second bak object is made.
                        if (e != null) {
                            ToastUtils.show(getContext(), "同步失败!");
                            return;
                        }
                        // No error and no object means this device has not synced before, so a new
                        // bak object is built with the uid.
                        if(obj == null){
                            AVObject bak = new AVObject("bak");// 构建对象
                            bak.put("uid", uid);// 设置Id
                            bak.put("account", accounts);
                            bak.saveInBackground(new SaveCallback() {
                                @Override
                                public void done(AVException e) {
                                    if(e==null){
                                        ToastUtils.show(getContext(), "同步成功!");
                                    }else{
                                        ToastUtils.show(getContext(), "同步失败!");
                                    }
                                }
                            });
                        }else{
                            // Replaces the stored account list with the current snapshot; the uid
                            // stays as it was.
                            obj.put("account", accounts);
                            obj.saveInBackground(new SaveCallback() {
                                @Override
                                public void done(AVException e) {
                                    if(e==null){
                                        ToastUtils.show(getContext(), "同步成功!");
                                    }else{
                                        ToastUtils.show(getContext(), "同步失败!");
                                    }
                                }
                            });
                        }
                    }
                });
            });
    }
}
