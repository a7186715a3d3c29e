/*
 * Adapter that lists work machines, each row showing a name, an underlined machine name, the
 * price, entry and exit fees, and a thumbnail. Each bind attaches click handlers to the current
 * item. The machine name opens one of two detail screens chosen by type, the thumbnail opens a
 * large image dialog, the dial button calls the item's phone number, and the whole row opens the
 * work log for the item's order id.
 */
package com.cyvinia.tech.project.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrevik.comlib.StringExt;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.common.MachineTypeHelper;
import com.cyvinia.tech.project.common.Constant;
import com.cyvinia.tech.project.datamodel.WorkMachineInfo;
import com.cyvinia.tech.project.dialog.DialogBigImageShow;
import com.cyvinia.tech.project.ui.machine.ActivityMachineInfoView;
import com.cyvinia.tech.project.ui.machine.ActivityTfcdInfoView;
import com.cyvinia.tech.project.ui.requireddetail.ActivitySingleMachineWorklog;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class NeedAllMachineStatusAdapter extends BaseAdapter {

    private Activity mContext;
    private List<WorkMachineInfo> mList;
    private IOnOrderCancel mOnCancel;

    public NeedAllMachineStatusAdapter(Activity context, List<WorkMachineInfo> list,
                                       IOnOrderCancel onCancel) {
        mContext = context;
        mList = list;
        mOnCancel = onCancel;
    }

    public static interface IOnOrderCancel {
        void onCancelAction(WorkMachineInfo info);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    static class ViewHolder {
        public ImageView mJxzj;
        public TextView mName;
        public TextView mMachineId;
        public TextView mPuncheMoney;
        public TextView mWorkinMoney;
        public TextView mWorkOutMoney;
        public TextView mControlName;
        public Button mDialBtn;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View localView;
        // findBaseView fills the holder once for each new row; recycled rows take it back from
        // their tag.
        if (convertView == null) {
            localView = mContext.getLayoutInflater().inflate(
                    R.layout.work_machine_status_list_item, null);
            holder = new ViewHolder();
            findBaseView(localView, holder);
            localView.setTag(holder);
        } else {
            localView = convertView;
            holder = (ViewHolder) localView.getTag();
        }
        // Declared final so the click listeners created below capture this row's item.
        final WorkMachineInfo info = mList.get(position);
        holder.mName
                .setText(info.getTruename());
        // Html.fromHtml renders the u tags as an underline on the machine name, which is also the
        // clickable text.
        holder.mMachineId.setText(Html.fromHtml("<u>"
                + info.getActualMachineName() + "</u>"));
        String punch_money = StringExt.get10ThousandValue(info.getMoney());
        // Offer type 0 adds a per-unit suffix: a formatted amount X and unit name U give X/U. Any
        // other type shows the amount alone.
        if (info.getOffer_type() == 0) {
            punch_money += "/" + info.getUnit_name();
        }
        holder.mPuncheMoney.setText(punch_money);
        // The labels read entry fee and exit fee, each followed by the formatted amount.
        holder.mWorkinMoney.setText("进场费："
                + StringExt.get10ThousandValue(info
                .getWorkinmoney()));
        holder.mWorkOutMoney.setText("退场费："
                + StringExt.get10ThousandValue(info
                .getWorkoutmoney()));

        // Listeners are set on every bind, replacing those of the previous item on a recycled row,
        // so clicks act on the item now shown.
        holder.mMachineId.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // MachineTypeHelper.COMBINE_TYPE opens the TFCD info screen and any other type
                // opens the machine info screen. Both pass the machine id under an extra key
                // prefixed with the target screen's name.
                if (info.getType_id() == MachineTypeHelper.COMBINE_TYPE) {
                    Intent intent = new Intent(mContext, ActivityTfcdInfoView.class);
                    intent.putExtra("ActivityTfcdInfoView.machine_id", info.getMachine_id());
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, ActivityMachineInfoView.class);
                    intent.putExtra("ActivityMachineInfoView.machine_id", info.getMachine_id());
                    mContext.startActivity(intent);
                }

            }
        });

        // The default machine image shows while loading and on failure, and the loaded image is
        // center-cropped.
        ImageOptions opts = new ImageOptions.Builder().
                setIgnoreGif(false).setImageScaleType(ImageView.ScaleType.CENTER_CROP).
                setLoadingDrawableId(R.mipmap.ic_main_machine_default).setFailureDrawableId(R.mipmap.ic_main_machine_default).
                build();
        x.image().bind(holder.mJxzj, info.getJxzj_thumb(),
                opts);
        holder.mJxzj.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog receives both the thumbnail and the full image address.
                DialogBigImageShow sb = new DialogBigImageShow(
                        mContext, info.getJxzj_thumb(), info.getJxzj());
                sb.show();
            }
        });

        holder.mDialBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Constant.dialTo(mContext, info.getPhone());
            }
        });

        localView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ActivitySingleMachineWorklog.class);
                // The work log screen is keyed by the item's order id.
                intent.putExtra(ActivitySingleMachineWorklog.ORDER_ID, info.getOrderid());
                mContext.startActivity(intent);
            }
        });

        // Type 6 machines have no entry or exit fee lines; any other type shows them again on a
        // recycled row.
        if (info.getType_id() == MachineTypeHelper.COMBINE_TYPE) {
            holder.mWorkinMoney.setVisibility(View.GONE);
            holder.mWorkOutMoney.setVisibility(View.GONE);
        } else {
            holder.mWorkinMoney.setVisibility(View.VISIBLE);
            holder.mWorkOutMoney.setVisibility(View.VISIBLE);
        }

        return localView;
    }

    /**
     * Looks up every row view by id into the holder; it is protected, so a subclass can change how
     * the views are found.
     */
    protected void findBaseView(View base, ViewHolder holder) {
        holder.mJxzj = (ImageView) base.findViewById(R.id.machine_jxzj);
        holder.mName = (TextView) base.findViewById(R.id.machine_replay_true_name);
        holder.mMachineId = (TextView) base.findViewById(R.id.machine_replay_machine_id);
        holder.mPuncheMoney = (TextView) base.findViewById(R.id.machine_replay_punche_money);
        holder.mWorkinMoney = (TextView) base.findViewById(R.id.machine_replay_work_in_money);
        holder.mWorkOutMoney = (TextView) base.findViewById(R.id.machine_replay_work_out_money);
        holder.mControlName = (TextView) base.findViewById(R.id.requirement_detail_control_name);
        holder.mDialBtn = (Button) base.findViewById(R.id.work_machine_dial_to);
    }
}
