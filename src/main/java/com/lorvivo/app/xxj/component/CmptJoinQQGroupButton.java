/*
 * Button that, when inflated from a layout and tapped, asks the QQ client to open a group-join
 * page through a custom-scheme URI.
 */
package com.lorvivo.app.xxj.component;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class CmptJoinQQGroupButton extends AppCompatButton {

    public CmptJoinQQGroupButton(Context context) {
        super(context);
    }

    public CmptJoinQQGroupButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CmptJoinQQGroupButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setOnClickListener(view -> openQQGroup());
    }

    /****************
     * 发起手Q客户端申请加群流程
     * 返回true表示呼起手Q成功，返回false表示呼起失败
     ******************/
    public boolean openQQGroup() {

        // The intent names no package or component, so whatever app handles the mqqopensdkapi
        // scheme receives it. When none does, startActivity throws and false is returned. The
        // click listener ignores the result, so a failed launch shows nothing.
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3DQQ_GROUP_KEY_PLACEHOLDER"));
        try {
            ContextCompat.startActivity(getContext(), intent, null);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }

}
