package com.solrevik.comlib.android.widget.gridpassword;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrevik.comlib.R;

/**
 * A row of six cells for a numeric password. The digits go into one input view under the cells,
 * and each cell shows one of them as a dot (or as the digit once the password is made visible).
 * Every change is told to the listener, and the whole password once all six are typed.
 */
public class GridPasswordView extends FrameLayout {

    public interface OnPasswordChangedListener {
        void onChanged(String psw);

        void onMaxLength(String psw);
    }

    private static final int PASSWORD_LENGTH = 6;

    private EditText inputView;
    private TextView[] cells = new TextView[PASSWORD_LENGTH];
    private boolean passwordVisible = false;
    private OnPasswordChangedListener listener;

    public GridPasswordView(Context context) {
        super(context);
        init(context);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inputView = new EditText(context);
        inputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter drops digits past six, so the text never grows beyond PASSWORD_LENGTH.
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        // Transparent text, no cursor and no background hide the input view under the cells while
        // it keeps focus and the digits.
        inputView.setTextColor(Color.TRANSPARENT);
        inputView.setCursorVisible(false);
        inputView.setBackground(null);
        addView(inputView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // the cells lie over the input view and let touches through to it
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            cell.setTextColor(getResources().getColor(R.color.comlib_grid_pwd_text));
            cell.setBackgroundResource(R.drawable.comlib_grid_pwd_bg);
            // Zero width with weight 1 shares the row equally among the six cells.
            row.addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            cells[i] = cell;
        }
        // Added after the input view, so the row is drawn on top of it.
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String psw = s.toString();
                // Cells are refreshed first so they already show the new digits when the listener
                // runs.
                refreshCells();
                if (listener != null) {
                    listener.onChanged(psw);
                    // Comes after onChanged, each time the text reaches six digits, including when
                    // it is retyped after a delete.
                    if (psw.length() == PASSWORD_LENGTH) {
                        listener.onMaxLength(psw);
                    }
                }
            }
        });
    }

    private void refreshCells() {
        String psw = inputView.getText().toString();
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            if (i < psw.length()) {
                cells[i].setText(passwordVisible ? String.valueOf(psw.charAt(i)) : "●");
            } else {
                cells[i].setText("");
            }
        }
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    /**
     * The view that takes the typed digits.
     */
    public View getFocusableView() {
        return inputView;
    }

    /**
     * Focuses the input view and opens the soft keyboard on it.
     */
    public void forceInputViewGetFocus() {
        // Made focusable first, since requestFocus fails on a view that is not focusable.
        inputView.setFocusable(true);
        inputView.setFocusableInTouchMode(true);
        inputView.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * True shows the digits themselves, false shows dots.
     */
    public void setPasswordVisibility(boolean visible) {
        passwordVisible = visible;
        // Redraws the digits already typed in the new mode.
        refreshCells();
    }
}
