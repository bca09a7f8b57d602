/*
 * Compound view that inflates statistics_layout_item into itself and offers setters for its icon,
 * description, value text and animated progress bar. Each setter writes straight to a child view
 * found once at construction, so the layout must hold views with the ids img, txt_desc, text_value
 * and animate_progress_bar.
 */
package com.lorvivo.app.xxj.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvivo.app.xxj.R;
import com.galtavel.style.AnimateHorizontalProgressBar;

/**
 * 封装了ProgressBarLayoutItem的可复用布局
 */

public class ProgressBarLayoutItem extends RelativeLayout {

    private ImageView logoView;

    private TextView descView;

    private TextView valueView;

    private AnimateHorizontalProgressBar progressBar;

    public ProgressBarLayoutItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressBarLayoutItem(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Both shorter constructors delegate here, and this four-argument RelativeLayout constructor
     * exists only from API 21 (Lollipop), which the annotation declares.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ProgressBarLayoutItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.statistics_layout_item, this, true);
        logoView = view.findViewById(R.id.img);
        descView = view.findViewById(R.id.txt_desc);
        valueView = view.findViewById(R.id.text_value);
        progressBar = view.findViewById(R.id.animate_progress_bar);
    }

    public void setImageView(Drawable drawable) {
        logoView.setImageDrawable(drawable);
    }

    public void setTxtDesc(String text) {
        descView.setText(text);
    }

    public void setTextValue(String valueText) {
        valueView.setText(valueText);
    }

    public void setProgressBarMax(int progress) {
        progressBar.setMax(progress);
    }

    public void setProgressWithAnim(int progress) {
        progressBar.setProgressWithAnim(progress);
    }
}
