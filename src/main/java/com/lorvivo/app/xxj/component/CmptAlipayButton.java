/*
 * Button that, once inflated from a layout and tapped, opens the Alipay app with a payment code
 * built into an intent URI. It does nothing when that app is not installed. The click handler is
 * set in onFinishInflate, so a button built only in code gets no handler.
 */
package com.lorvivo.app.xxj.component;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class CmptAlipayButton extends AppCompatButton {

    public CmptAlipayButton(Context context) {
        super(context);
    }

    public CmptAlipayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CmptAlipayButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setOnClickListener(view -> payWithAlipay());
    }

    /**
     * Returns early when the package lookup fails. The {payCode} and {time} markers in the
     * template are replaced before the string is parsed as an intent URI, the time with the
     * current epoch milliseconds. Any exception from parsing or starting the activity is caught,
     * and the tap then ends with no message.
     */
    private void payWithAlipay() {
        if (!isAlipayInstalled(getContext())) return;

        final String alipayQrCode = "PAY_CODE_PLACEHOLDER";
        final String alipayUrl = "intent://platformapi/startapp?saId=10000007&" +
                "clientVersion=3.7.0.0718&qrcode=https%3A%2F%2Fqr.alipay.com%2F{payCode}%3F_s" +
                "%3Dweb-other&_t={time}#Intent;" +
                "scheme=alipayqr;package=com.eg.android.AlipayGphone;end";

        try{
            Intent intent = Intent.parseUri(alipayUrl
                            .replace("{payCode}", alipayQrCode)
                            .replace("{time}", String.valueOf(System.currentTimeMillis())),
                    Intent.URI_INTENT_SCHEME);

            ContextCompat.startActivity(getContext(), intent, null);
        }catch(Exception e){
        }
    }

    /**
     * Asks the PackageManager for the app's package. A missing package throws
     * NameNotFoundException, which is logged and leaves the result false, so true comes back only
     * when package info is returned.
     */
    public static boolean isAlipayInstalled(Context context){
        boolean isInstalled = false;
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo("com.eg.android.AlipayGphone", 0);
            if(info!=null){
                isInstalled=true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return isInstalled;
    }
}
