/*
 * Adapter over the activity's flattened row list with three delegates, each matching rows by item
 * class: the title, a need detail, or a machine reply. The detail delegate records which row's end
 * button was pressed, and the adapter's listener reads that and forwards it to the activity
 * through IOnAdapterActionInterface.
 */
package com.cyvinia.tech.project.ui.task.adapter;

import android.content.Context;
import android.view.View;

import com.solrevik.comlib.android.widget.xrecyclerview.adpter.MultiItemTypeAdapter;
import com.cyvinia.tech.project.datamodel.DataModelBase;
import com.cyvinia.tech.project.datamodel.needmachine.NeedMachineReplayInfo;

import java.util.List;

public class MachineReplayAdapter extends MultiItemTypeAdapter<DataModelBase> {
    private NeedDetailItemViewDelegate detailItem;

    public interface IOnAdapterActionInterface {
        void onDetailEndAction(final NeedMachineReplayInfo info);
    }

    private IOnAdapterActionInterface mInterface;

    public MachineReplayAdapter(Context context, List<DataModelBase> datas,IOnAdapterActionInterface iface) {
        super(context, datas);
        mInterface = iface;
        addItemViewDelegate(new NeedDetailMachineInfoViewDelegate());
        addItemViewDelegate(new NeedItemViewDelegate());
        // One listener serves every detail row; it reads detailItem.mCurrentInfo, which the
        // delegate sets just before calling it, so the info is always the pressed row's.
        detailItem = new NeedDetailItemViewDelegate(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mInterface)
                    mInterface.onDetailEndAction(detailItem.mCurrentInfo);
            }
        });
        addItemViewDelegate(detailItem);
    }
}
