/*
 * Offers a list of project names to pick from, plus a button to start a new project, and reports
 * the outcome through one callback. onCreate sets the layout, injects views and click handlers
 * under the main layout, then calls initSpin. When the list is null or empty, initSpin shows a
 * warning in place of the title and list and returns before any adapter is set, while the
 * new-project and close buttons still work. A list tap sends its position, the new-project button
 * sends -1, and the close icon closes the dialog without calling back.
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
import android.widget.TextView;

import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.dialog.DialogEx;

import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DialogProjectSelectionWithNewOption extends DialogEx {

    @ViewInject(R.id.project_list)
    private ListView mProjectList;

    @ViewInject(R.id.txt_no_project_view)
    private TextView mNoProjectWarning;

    @ViewInject(R.id.title)
    private TextView mTitle;

    @ViewInject(R.id.project_new_btn)
    private Button mNewBtn;

    private Context mContext;
    /**
     * Names are shown in order, so a tapped position is an index into this list.
     */
    private List<String> mList;
    private DialogProjectSelectInterface onSelectListener;

    public DialogProjectSelectionWithNewOption(Context context, List<String> mList, DialogProjectSelectInterface dialogProjectSelectInterface) {
        // Chains to the theme constructor first, then stores the context, list and listener.
        this(context, R.style.customDialog);
        mContext = context;
        this.mList = mList;
        onSelectListener = dialogProjectSelectInterface;
    }

    public DialogProjectSelectionWithNewOption(Context context, int theme) {
        super(context, theme);
    }

    protected DialogProjectSelectionWithNewOption(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_project_select_with_new_project);
        // Binds the four view fields and both @Event methods; initSpin reads three of these
        // fields, so it must come after this.
        x.view().inject(this, findViewById(R.id.dlg_main_layout));
        initSpin();
    }

    private void initSpin() {
        // Null counts as empty: with an empty list the warning is visible, the title and list are
        // gone and no item listener is attached, so only the new-project button can produce a
        // selection.
        if(mList == null || mList.size() == 0) {
            mNoProjectWarning.setVisibility(View.VISIBLE);
            mTitle.setVisibility(View.GONE);
            mProjectList.setVisibility(View.GONE);
            return;
        }

        // All three visibilities are set here as well, so this branch does not depend on the
        // layout defaults.
        mNoProjectWarning.setVisibility(View.GONE);
        mTitle.setVisibility(View.VISIBLE);
        mProjectList.setVisibility(View.VISIBLE);

        ArrayAdapter<String> arrStr = new ArrayAdapter<String>(mContext, R.layout.simple_spinner_dropdown_item_for_project,
                mList);
        mProjectList.setAdapter(arrStr);

        mProjectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // -1 is kept for the new-project button, so a list tap never reports it.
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

    /**
     * position is an index into mList, or -1 when a new project was asked for.
     */
    public interface DialogProjectSelectInterface{
        void onSelected(int position);
    }

    @Event(value = R.id.img_dlg_close)
    private void onCloseClick(View view) {
        dismiss();
    }

}
