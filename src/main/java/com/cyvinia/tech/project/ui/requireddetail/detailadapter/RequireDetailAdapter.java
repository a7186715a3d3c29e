/*
 * Multi-type list adapter for the need detail screen that registers eight row delegates. Each
 * delegate claims rows by the class of the item, so the data list can mix detail, name, status,
 * order and other row objects in any order. The constructor's three listeners are passed through
 * to the delegates that use them.
 */
package com.cyvinia.tech.project.ui.requireddetail.detailadapter;

import android.content.Context;
import android.view.View;

import com.cyvinia.tech.project.datamodel.needmachine.OrderMachineSummaryInfo;
import com.cyvinia.tech.project.ui.adapter.common.CommonStyleAdapter;
import com.cyvinia.tech.project.ui.adapter.order.NeedFailedViewDelegate;
import com.cyvinia.tech.project.ui.adapter.order.ProjectInfoViewDelegate;

import java.util.List;

public class RequireDetailAdapter extends CommonStyleAdapter {

    public RequireDetailAdapter(Context context, List<Object> datas, IOnEndArgueInterface endListener,
                                View.OnClickListener onDelete, View.OnClickListener onFinish) {
        super(context, datas);

        addItemViewDelegate(new NeedDetailMoreInfoViewDelegate());
        addItemViewDelegate(new ProjectInfoViewDelegate());
        addItemViewDelegate(new NeedDetailNameViewDelegate(onDelete));
        addItemViewDelegate(new NeedDetailStatusViewDelegate());
        addItemViewDelegate(new OrderMachineDetailViewDelegate(endListener));
        addItemViewDelegate(new NeedFailedViewDelegate());
        addItemViewDelegate(new NeedDetailMachineSelectionViewDelegate());
        addItemViewDelegate(new NeedDetailRecordModeViewDelegate(onFinish));
    }

    /**
     * Callback the host implements to handle an end-argue tap for a given machine order.
     */
    public interface IOnEndArgueInterface {
        void onEndArgue(OrderMachineSummaryInfo info);
    }
}
