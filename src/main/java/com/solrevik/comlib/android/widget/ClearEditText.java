/*
 * Keeps the right compound drawable in step with focus, enabled state and text: the focus, text
 * and enabled overrides each call updateClearIcon, which puts mClearDrawable into the right slot
 * or takes it out. onTouchEvent treats a release over that slot as a clear. The drawable is held
 * in a field because it is removed from the view while hidden.
 */
package com.solrevik.comlib.android.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.solrevik.comlib.R;

/**
 * An EditText with a clear button at its right end, shown while it has focus and holds text;
 * tapping the button empties the field. The button is the right drawable given in the layout, or
 * a grey disc with a cross.
 */
public class ClearEditText extends EditText {
    private Drawable mClearDrawable;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 2 is the right drawable, in left, top, right, bottom order.
        Drawable right = getCompoundDrawables()[2];
        mClearDrawable = right != null ? right : getResources().getDrawable(R.drawable.comlib_clear_edit);
        // setCompoundDrawables draws with the bounds as set, so they must be given here first.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        // A new field has no focus, so this takes the icon out at start.
        updateClearIcon();
    }

    private void updateClearIcon() {
        if (mClearDrawable == null) {
            return;
        }
        boolean show = isFocused() && isEnabled() && getText() != null && getText().length() > 0;
        Drawable[] d = getCompoundDrawables();
        Drawable wanted = show ? mClearDrawable : null;
        // Only resets the drawables when the right slot actually changes, not on every keystroke.
        if (d[2] != wanted) {
            setCompoundDrawables(d[0], d[1], wanted, d[3]);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // TextView's constructor can call onTextChanged before mClearDrawable is assigned, which
        // is why updateClearIcon checks for null.
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only while the icon shows; the hit area runs from the icon's left edge to the view's
        // right edge, at any height. With width 600, right padding 20 and a 48 px icon, x from 532
        // to 600 clears.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            int iconLeft = getWidth() - getPaddingRight() - mClearDrawable.getBounds().width();
            if (event.getX() >= iconLeft && event.getX() <= getWidth()) {
                // setText runs onTextChanged, which hides the icon as the text is now empty.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
