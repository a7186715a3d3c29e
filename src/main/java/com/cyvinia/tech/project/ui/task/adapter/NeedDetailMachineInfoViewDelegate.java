/*
 * Draws one machine-reply row: order number, machine name, owner name, price, entry and exit fees,
 * brand and model, thumbnail and check mark. Tapping the thumbnail toggles the reply's checked
 * flag, which ActivityMachineReplay collects when the choice is posted. Tapping the machine name
 * or the comment link opens another screen for the machine id, started from the application's
 * current activity.
 */
package com.cyvinia.tech.project.ui.task.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.solrevik.comlib.StringExt;
import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ItemViewDelegate;
import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ViewHolder;
import com.cyvinia.tech.project.MainApplication;
import com.cyvinia.tech.project.NetWrapperActivity;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.common.MachineTypeHelper;
import com.cyvinia.tech.project.datamodel.DataModelBase;
import com.cyvinia.tech.project.datamodel.needmachine.OrderDetailMachineInfo;
import com.cyvinia.tech.project.ui.history.ActivityMachineHistoryComments;
import com.cyvinia.tech.project.ui.machine.ActivityMachineInfoView;
import com.cyvinia.tech.project.ui.machine.ActivityTfcdInfoView;

import java.util.List;

import org.xutils.x;

public class NeedDetailMachineInfoViewDelegate implements ItemViewDelegate<DataModelBase> {

    public NeedDetailMachineInfoViewDelegate() {
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.need_detail_machine_info_item;
    }

    @Override
    public boolean isForViewType(DataModelBase item, int position) {
        return item instanceof OrderDetailMachineInfo;
    }

    @Override
    public void convert(final ViewHolder holder, DataModelBase item, int position,List<Object> payloads) {
        final OrderDetailMachineInfo info = (OrderDetailMachineInfo) item;
        holder.setText(R.id.machine_replay_order_num, "订单编号： " + info.order_num);
        holder.setText(R.id.machine_replay_machine_id, info.machine_name);
        holder.setText(R.id.machine_replay_true_name, info.truename);
        holder.setText(R.id.machine_replay_punche_money, info.getMoneyInfo() + "");
        holder.setText(R.id.machine_replay_work_in_money, "进场费：" + StringExt.get10ThousandValueWithOutUnit(info.workinmoney) + "元");
        holder.setText(R.id.machine_replay_work_out_money, "退场费：" + StringExt.get10ThousandValueWithOutUnit(info.workoutmoney) + "元");
        holder.setText(R.id.machine_model_view, info.brands + " " + info.model);
        ImageView img = holder.getView(R.id.machine_jxzj);
        x.image().bind(img, info.getJxzj_thumb());
        // The check icon is set from the item on every bind, so a recycled view shows the state of
        // the item it now holds and not its previous one.
        holder.setImageResource(R.id.img_check_status, info.checked ? R.mipmap.ic_machine_selection_checked : R.mipmap.ic_machine_selection_uncheck);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag lives on the data item, not the view, so it survives scrolling and is
                // what onMachineChoice reads; the icon is updated directly, without notifying the
                // adapter.
                info.checked = !info.checked;
                holder.setImageResource(R.id.img_check_status, info.checked ? R.mipmap.ic_machine_selection_checked : R.mipmap.ic_machine_selection_uncheck);
            }
        });
        holder.setOnClickListener(R.id.machine_replay_machine_id, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetWrapperActivity activity = MainApplication.getInstance().currentActivity();
                // Combined-type machines open ActivityTfcdInfoView and all others
                // ActivityMachineInfoView, each under its own extra key for the machine id.
                if (info.type != MachineTypeHelper.COMBINE_TYPE) {
                    Intent intent = new Intent(activity, ActivityMachineInfoView.class);
                    intent.putExtra("ActivityMachineInfoView.machine_id", info.machine_id);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, ActivityTfcdInfoView.class);
                    intent.putExtra("ActivityTfcdInfoView.machine_id", info.machine_id);
                    activity.startActivity(intent);
                }
            }
        });
        holder.setOnClickListener(R.id.machine_view_detail_comment, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetWrapperActivity activity = MainApplication.getInstance().currentActivity();
                Intent intent = new Intent(activity, ActivityMachineHistoryComments.class);
                intent.putExtra("ActivityMachineHistoryComments.machine_id", info.machine_id);
                activity.startActivity(intent);
            }
        });
    }
}
