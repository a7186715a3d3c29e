/*
 * Hides the soft keyboard when a touch lands outside the dialog window and whenever the dialog is
 * dismissed. onTouchEvent tests a down event against the decor view's size, widened on every side
 * by the window touch slop. hideKeyBoard takes its window token from the view that dlgBase
 * supplies, so nothing is hidden while dlgBase is null. Every touch is still handed to
 * Dialog.onTouchEvent afterwards, so the usual outside-touch behaviour is kept.
 */
package com.cyvinia.tech.project.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;

/**
 * Dialog 扩展
 * 功能：点击Dialog范围外部处理：
 * 1、关闭软键盘
 */
public class DialogEx extends Dialog
{
    /**
     * Dialog 基本功能
     */
    public DialogBase dlgBase;

    public DialogEx(Context context)
    {
        super(context);
    }

    public DialogEx(Context context, int themeResId)
    {
        super(context, themeResId);
    }

    protected DialogEx(Context context, boolean cancelable, OnCancelListener cancelListener)
    {
        super(context, cancelable, cancelListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (isShowing() && shouldCloseOnTouch(getContext(), event))
        {
            hideKeyBoard();
        }

        return super.onTouchEvent(event);
    }

    public boolean shouldCloseOnTouch(Context context, MotionEvent event)
    {
        // Only ACTION_DOWN counts, so one outside gesture hides the keyboard at most once, and the
        // decor view must already exist.
        final boolean isOutOfBounds = event.getAction() == MotionEvent.ACTION_DOWN
                && isOutOfBounds(context, event) && getWindow().peekDecorView() != null;

        return isOutOfBounds;
    }

    private boolean isOutOfBounds(Context context, MotionEvent event)
    {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        // With a slop of 16 px and a decor width of 600, x = 616 is still inside but x = 617 is
        // outside; likewise x = -16 is inside and -17 is outside.
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();

        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    /**
     * Returns null when dlgBase is unset, which makes hideKeyBoard a no-op.
     */
    protected View getEditableView()
    {
        if (dlgBase != null)
        {
            return dlgBase.getEditableView();
        }
        return null;
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyBoard()
    {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        View view = getEditableView();
        if (imm != null && view != null)
        {
            // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void dismiss()
    {
        // Runs before super.dismiss so the editable view's window token is still attached.
        hideKeyBoard();
        super.dismiss();
    }
}
