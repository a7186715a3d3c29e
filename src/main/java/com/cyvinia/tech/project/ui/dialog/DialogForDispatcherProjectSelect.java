/*
 * Shows a two-choice dialog whose buttons report either a project-bound choice or a personal one
 * through DialogForDispatcherProjectSelectInterface, then close. onCreate sets the layout and has
 * xUtils inject the annotated views and bind the @Event click methods found under dlg_main_layout.
 * A third button only dismisses.
 */
package com.cyvinia.tech.project.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.dialog.DialogEx;

import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DialogForDispatcherProjectSelect extends DialogEx {


    @ViewInject(R.id.ent_project_btn)
    private Button mEntBtn;

    @ViewInject(R.id.no_project_btn)
    private Button mNoBtn;

    @ViewInject(R.id.title)
    private TextView mTitle;


    public interface DialogForDispatcherProjectSelectInterface{
        public void onWithProject();
        public void onPersonal();
    }

    private DialogForDispatcherProjectSelectInterface onSelectListener;
    private Context mContext;



    public DialogForDispatcherProjectSelect(Context context, List<String> projectStringList,DialogForDispatcherProjectSelectInterface listener) {

        // Delegates to the themed constructor with the customDialog style before storing the
        // context and listener.
        this(context, R.style.customDialog);
        mContext= context;
        onSelectListener = listener;

    }

    public DialogForDispatcherProjectSelect(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected DialogForDispatcherProjectSelect(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_dispatcher_project_select);
        // Injection must follow setContentView, because the root view it scans for the annotated
        // ids exists only once the layout is set.
        x.view().inject(this,this.findViewById(R.id.dlg_main_layout));

        initSpin();
    }

    @Event(R.id.no_project_btn)
    private void onNoProjectClick(View v){
        // The listener may be null; the dialog is dismissed either way.
        if (onSelectListener != null)
        {
            onSelectListener.onPersonal();
        }
        dismiss();
    }

    @Event(R.id.ent_project_btn)
    private void onEntBtnClick(View v){
        if (onSelectListener != null)
        {
            onSelectListener.onWithProject();
        }
        dismiss();
    }

    @Event(R.id.btn_close)
    private void onCloseClick(View v){
        dismiss();
    }

    private void initSpin() {
    }
}
