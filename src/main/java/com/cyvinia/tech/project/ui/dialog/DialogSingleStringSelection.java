/*
 * Shows a bottom sheet with a wheel of strings, starts it on a given default when that value is in
 * the list, and returns the confirmed string. onCreate adds the wheel layout into the base content
 * area, fills it from mDataList and sets the caller's title. onConfirmClicked reads the wheel's
 * selected index back out of the same list, calls back if a callback was given, and closes the
 * dialog.
 */
package com.cyvinia.tech.project.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.solrevik.comlib.StringExt;
import com.solrevik.comlib.android.widget.loopview.LoopView;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.dialog.DialogFromBottomBase;

import java.util.List;

public class DialogSingleStringSelection extends DialogFromBottomBase {

    public interface IOnStringSelectedCallBack {
        void onSelected(String value);
    }


    private List<String> mDataList;
    private String mTitle;
    /**
     * Matched with indexOf, so equals decides the match and the first of any duplicates wins.
     */
    private String mDefault;
    private Context mContext;
    private IOnStringSelectedCallBack mCallBcak;
    private LoopView mLoopView;

    public DialogSingleStringSelection(@NonNull Context context,
                                       List<String> dataList,
                                       String title,
                                       String defaultValue,
                                       IOnStringSelectedCallBack callbackFunc) {
        super(context);

        mContext = context;
        this.mDataList = dataList;
        this.mTitle = title;
        mDefault = defaultValue;
        mCallBcak = callbackFunc;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_single_string_selection_loop_view, null);
        mContentLayout.addView(contentView);
        mLoopView = (LoopView) findViewById(R.id.main_view_type);
        initData();
        mTitleView.setText(mTitle);
    }

    private void initData() {
        mLoopView.setItems(mDataList);
        // Example: for the list ["a","b","c"], default "b" gives idx 1 and the wheel starts there,
        // while "z" gives -1 and the wheel keeps its starting position; a null or empty default
        // skips the lookup.
        if (!StringExt.isNullOrEmpty(mDefault)) {
            int idx = mDataList.indexOf(mDefault);
            if (idx >= 0)
                mLoopView.setCurrentPosition(idx);
        }
    }

    @Override
    protected void onConfirmClicked() {
        if (mCallBcak != null) {
            // The wheel's selected index is used directly against mDataList, the same list passed
            // to setItems.
            mCallBcak.onSelected(mDataList.get(mLoopView.getSelectedItem()));
        }
        this.dismiss();
    }
}
