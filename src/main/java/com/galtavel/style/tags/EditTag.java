/*
 * Keeps the tags in a list that runs parallel to the chips in tagsLayout: addTag appends to both,
 * and a chip tap removes from both, so the two must always change together. The input row stays
 * hidden until setEditable(true), and typed text goes through confirmInput before it reaches
 * addTag.
 */
package com.galtavel.style.tags;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtavel.style.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Tag editor: the tags as chips that wrap onto new rows, above a field for typing a new one. A
 * typed tag, confirmed with the keyboard's done or enter key, goes to the TagAddCallBack and is
 * added only when it returns true (or when no callback is set). While editable, tapping a chip
 * removes that tag. A tag is held once.
 */
public class EditTag extends LinearLayout {

    public interface TagAddCallBack {
        boolean onTagAdd(String tag);
    }

    private final List<String> tags = new ArrayList<>();
    private final FlowLayout tagsLayout;
    private final EditText input;
    /**
     * 4dp, the unit for chip padding, margins and corner radius.
     */
    private final int padding;
    private boolean editable;
    private TagAddCallBack callBack;

    public EditTag(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());

        tagsLayout = new FlowLayout(context);
        tagsLayout.setShowLine(false);
        addView(tagsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        input = new EditText(context);
        input.setSingleLine(true);
        input.setHint("添加标签");
        input.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Any editor action, including enter on a hardware keyboard, confirms the typed tag.
        input.setOnEditorActionListener((v, actionId, event) -> {
            confirmInput();
            // Returning true marks the action as handled, so the field runs none of its own
            // handling for it.
            return true;
        });
        input.setVisibility(GONE);
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void confirmInput() {
        String tag = input.getText().toString().trim();
        // Blank or all-space input is ignored and is never sent to the callback.
        if (tag.isEmpty()) {
            return;
        }
        // A rejected tag stays in the field for editing; an accepted one clears the field even
        // when addTag skips it as a duplicate.
        if (callBack == null || callBack.onTagAdd(tag)) {
            addTag(tag);
            input.setText("");
        }
    }

    /**
     * Shows or hides the input field; only an editable editor removes tags on tap.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        input.setVisibility(editable ? VISIBLE : GONE);
    }

    public void setTagAddCallBack(TagAddCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * A copy of the tags in the order they were added.
     */
    public List<String> getTagList() {
        return new ArrayList<>(tags);
    }

    /**
     * Replaces all tags with the given ones.
     */
    public void setTagList(List<String> tagList) {
        // Clears the list and the chips first; repeats in tagList, ignoring case, keep only their
        // first occurrence.
        tags.clear();
        tagsLayout.removeAllViews();
        for (String tag : tagList) {
            addTag(tag);
        }
    }

    /**
     * Adds a tag without asking the callback; a tag already held, in upper or lower case, is not added again.
     */
    public void addTag(String tag) {
        for (String held : tags) {
            // With "Food" held, "food" or "FOOD" is skipped, so the first spelling wins.
            if (held.equalsIgnoreCase(tag)) {
                return;
            }
        }
        tags.add(tag);
        TextView chip = new TextView(getContext());
        chip.setText(tag);
        chip.setTextColor(Color.parseColor("#333333"));
        chip.setPadding(padding * 2, padding, padding * 2, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#EEEEEE"));
        // A 12dp corner radius rounds the chip's ends.
        background.setCornerRadius(padding * 3);
        chip.setBackground(background);
        chip.setOnClickListener(v -> {
            // editable is read at tap time, so chips added earlier follow the latest setEditable.
            if (editable) {
                // Removes by the exact string, which is the one held, since duplicates that differ
                // only in case never enter the list.
                tags.remove(tag);
                tagsLayout.removeView(chip);
            }
        });
        FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
        // A 4dp margin on every side spaces the chips apart.
        params.setMargins(padding, padding, padding, padding);
        tagsLayout.addView(chip, params);
    }
}
