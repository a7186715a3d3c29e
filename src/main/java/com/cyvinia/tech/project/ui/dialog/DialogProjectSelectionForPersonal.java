/*
 * Lists project names for picking one while adding a person, or lets the user ask for a new
 * project instead. onCreate sets the layout, injects views and handlers under the main layout,
 * then binds the list through an ArrayAdapter. Both choices go through the single onSelected
 * callback: a list tap passes its position, the new-project button passes -1, and each then closes
 * the dialog. The close icon closes it without calling back.
 */
package com.cyvinia.tech.project.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.dialog.DialogEx;

import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 添加人员专用的项目选择界面，相对于其他的选择界面，这个更为简洁
 */

public class DialogProjectSelectionForPersonal extends DialogEx {
    @ViewInject(R.id.project_list)
    private ListView mProjectList;

    @ViewInject(R.id.project_new_btn)
    private Button mNewBtn;

    /**
     * Only the three-argument constructor sets these three fields; initView passes mList straight
     * to the adapter.
     */
    private Context mContext;
    private List<String> mList;
    private DialogProjectSelectInterface onSelectListener;

    public DialogProjectSelectionForPersonal(Context context, List<String> mList, DialogProjectSelectInterface dialogProjectSelectInterface) {
        // Chains to the theme constructor first, then stores the context, list and listener.
        this(context, R.style.customDialog);
        mContext = context;
        this.mList = mList;
        onSelectListener = dialogProjectSelectInterface;
    }

    public DialogProjectSelectionForPersonal(Context context, int theme) {
        super(context, theme);
    }

    protected DialogProjectSelectionForPersonal(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_project_select_for_personal);
        // Injecting against dlg_main_layout binds mProjectList and the @Event methods; initView
        // uses mProjectList, so it must run after this.
        x.view().inject(this, findViewById(R.id.dlg_main_layout));
        initView();
    }

    private void initView() {
        ArrayAdapter<String> arrStr = new ArrayAdapter<String>(mContext, R.layout.simple_spinner_dropdown_item_for_project,
                mList);
        mProjectList.setAdapter(arrStr);

        mProjectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // -1 is the value the new-project button sends, so a list tap is never reported as
                // -1.
                if(position == -1){
                    return;
                }
                if(onSelectListener != null) {
                    onSelectListener.onSelected(position);
                }
                dismiss();
            }
        });
    }

    /**
     * Sends -1 so the caller knows to create a project rather than use an entry from mList.
     */
    @Event(value = R.id.project_new_btn)
    private void OnNewProjectClick(View view) {
        if(onSelectListener != null) {
            onSelectListener.onSelected(-1);
        }
        dismiss();
    }

    @Event(value = R.id.img_dlg_close)
    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * position is an index into mList, or -1 when a new project was asked for.
     */
    public interface DialogProjectSelectInterface{
         void onSelected(int position);
    }
}
