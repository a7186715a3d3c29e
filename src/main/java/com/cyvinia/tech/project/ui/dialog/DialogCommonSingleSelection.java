/*
 * Shows a list of strings as single-choice rows inside a DialogBase and reports the index of the
 * checked row to an IOnItemSelected callback. show rebuilds the content each time: builder sets
 * both buttons and the title, inflates the list layout and binds an ArrayAdapter over the given
 * list. The confirm handler, installed by the overridden setPositiveButton, reads the checked
 * position, keeps the dialog open while nothing is checked, and otherwise calls back and
 * dismisses.
 */
package com.cyvinia.tech.project.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solrevik.comlib.StringExt;
import com.solrevik.comlib.ToastHelper;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.dialog.DialogBase;

import java.util.List;

public class DialogCommonSingleSelection extends DialogBase {

    /**
     * Default title. The four-argument constructor replaces it, and a null or empty title leaves
     * the base dialog's title unset.
     */
    private String mStrTitle = "请选择一项内容:";
    private Context mContext;
    private ListView mList;
    List<String> mStringList;
    ArrayAdapter<String> mAdapter;
    private IOnItemSelected mCallBack;
    public DialogCommonSingleSelection(Context context, List<String> list,IOnItemSelected callBack) {
        super(context);
        mContext = context;
        mStringList = list;
        mCallBack = callBack;
    }

    public DialogCommonSingleSelection(Context context, List<String> list,IOnItemSelected callBack,String title) {
        super(context);
        mContext = context;
        mStringList = list;
        mCallBack = callBack;
        mStrTitle = title;
    }

    @Override
    public DialogBase builder() {
        super.builder();
        // This call goes to the override below, which ignores the listener passed here and
        // installs the selection handler instead.
        this.setPositiveButton("确定", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        this.setNegativeButton("取消", new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        if (!StringExt.isNullOrEmpty(mStrTitle)){
            this.setTitle(mStrTitle);
        }
        // mList must be set here before confirm can be pressed, because the confirm handler reads
        // its checked position.
        mList = (ListView)this.setContentiView(R.layout.dialog_common_single_item_select_view).findViewById(R.id.common_list);
        mAdapter = new ArrayAdapter<>(mContext,android.R.layout.simple_list_item_single_choice,mStringList);
        mList.setAdapter(mAdapter);
        mList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        return this;
    }

    @Override
    public void show() {
        // builder runs on every show, so each display gets a new adapter over the current contents
        // of mStringList.
        builder();
        super.show();
    }

    @Override
    protected View getEditableView() {
        return null;
    }

    @Override
    public DialogBase setPositiveButton(String text,
                                        final View.OnClickListener listener) {
        showPosBtn = true;
        if ("".equals(text)) {
            btn_pos.setText("确定");
        } else {
            btn_pos.setText(text);
        }
        btn_pos.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int idx = mList.getCheckedItemPosition();
                // getCheckedItemPosition gives -1 when no row is checked. The dialog then stays
                // open with a toast, and the callback is not run.
                if (idx == -1){
                    ToastHelper.show(mContext,"请选择一项");
                    return;
                }
                if (mCallBack != null)
                    mCallBack.onSelected(idx);
                dismiss();
            }
        });
        return this;
    }

    public interface IOnItemSelected {
        void onSelected(int index);
    }
}
