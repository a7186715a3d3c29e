package com.cyvinia.tech.project.ui.utils;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

import com.solrevik.comlib.ToastHelper;
import com.solrevik.comlib.android.EmojiFilter;

public class EmojiTextWather implements TextWatcher {
    private EditText mEdit;
    private Context mContext;
    private boolean resetText = false;
    private String textBeforeChange = "";

    public EmojiTextWather(Context context, EditText edit) {
        mEdit = edit;
        mContext = context;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // resetText is set just before setText, so the change that setText fires is skipped once
        // instead of being checked again.
        if (resetText == false) {
            // Only a change that inserts exactly two characters at once is checked, for example a
            // pasted pair.
            if (count == 2) {
                String insertedPair = s.toString().substring(start, start + 2);
                if (EmojiFilter.containsEmoji(insertedPair)) {
                    resetText = true;
                    // textBeforeChange holds the text from before the change, so setting it back
                    // drops the inserted pair.
                    mEdit.setText(textBeforeChange);
                    mEdit.invalidate();
                    // Setting the text moves the cursor, so this puts it back at the end of the
                    // text.
                    if (mEdit.getText().length() > 1) {
                        Editable eda = mEdit.getText();
                        Selection.setSelection(eda, mEdit.getText().length());
                    }
                    ToastHelper.show(mContext, "不支持表情输入");
                }
            }
        } else {
            resetText = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // textBeforeChange is not refreshed during the skipped pass, so it keeps the text from
        // before the change that was rejected.
        if (resetText == false) {
            textBeforeChange = s.toString();
        }

    }

}
