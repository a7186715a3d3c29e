/*
 * Binds one machine-requirement entry to a recycled list row and writes every edit straight back
 * into that entry object. Each bind first resets which sections of the row are visible, based on
 * the entry's type. It then wires pickers for size, work unit and start time, whose callbacks
 * update both the entry and the row text. Free-text fields use per-field watchers stored in each
 * EditText's tag, so the next bind of a recycled row can detach the previous entry's watcher
 * before new text is set. Change and delete taps go to the shared callback when one is set.
 */
package com.cyvinia.tech.project.ui.appointment.adapter;

import android.content.Context;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solrevik.comlib.StringExt;
import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ItemViewDelegate;
import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ViewHolder;
import com.renralia.common.machine.datamodel.MachineSizeInfo;
import com.renralia.common.machine.datamodel.UnitInfo;
import com.cyvinia.tech.project.MainApplication;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.common.MachineTypeHelper;
import com.cyvinia.tech.project.datamodel.NeedMachineInfo;
import com.cyvinia.tech.project.ui.appointment.dialog.DialogMachineSizeInfoSelection;
import com.cyvinia.tech.project.ui.appointment.dialog.DialogWorkUnitSelection;
import com.cyvinia.tech.project.ui.dialog.DialogDateTimeSelection;
import com.cyvinia.tech.project.ui.utils.EmojiTextWather;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class NeedMachineInfoViewDelegate implements ItemViewDelegate<Object> {

    /**
     * May be null; both click handlers check it before forwarding, so without a callback the
     * change and delete taps do nothing.
     */
    private NeedMachineSelectionAdapter.IOnActionCallBack mCallBack;

    /**
     * Passed as the context of every picker dialog this row opens.
     */
    private Context mContext;

    public NeedMachineInfoViewDelegate(Context context, NeedMachineSelectionAdapter.IOnActionCallBack callBack) {
        mContext = context;
        mCallBack = callBack;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // Picks this delegate for NeedMachineInfo items, while the adapter's other registered
        // delegate takes EmptyDataModel items.
        return item instanceof NeedMachineInfo;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.machine_selection_list_item;
    }

    @Override
    public void convert(final ViewHolder holder, Object t, int position, List<Object> payloads) {
        // The cast relies on isForViewType having accepted this item.
        final NeedMachineInfo needMachineInfo = (NeedMachineInfo) t;
        holder.setText(R.id.text_machine_type_name, needMachineInfo.mGroupInfo.name);

        // Visibility is reset to the default layout on each bind because the row may be recycled
        // from an entry of another type; the branch below then reveals only the section this type
        // needs.
        holder.setVisible(R.id.appointment_offer_type_layout, false);
        holder.setVisible(R.id.appointment_machine_type_name, false);
        holder.setVisible(R.id.appointment_machine_size_tv, false);
        holder.setVisible(R.id.appointment_machine_layout, true);
        ImageOptions options = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_INSIDE)
                .build();
        ImageView imageView = (ImageView) holder.getView(R.id.default_machine_img);
        x.image().bind(imageView, needMachineInfo.mGroupInfo.icon, options);

        // Combine entries show the offer-type radio group in place of the machine layout,
        // other-type entries show the editable model name, and every remaining type shows the size
        // picker label.
        if (needMachineInfo.type_id == MachineTypeHelper.COMBINE_TYPE) {
            holder.setVisible(R.id.appointment_offer_type_layout, true);
            holder.setVisible(R.id.appointment_machine_layout, false);

            RadioGroup mOfferTypeRg = (RadioGroup) holder.getView(R.id.rb_offer_container);
            // The listener is cleared before check() so the programmatic selection does not fire a
            // listener left by an earlier bind, which would write into a different entry's
            // offer_type.
            mOfferTypeRg.setOnCheckedChangeListener(null);
            // Only the string "0" selects the first button; null or any other value selects the
            // second.
            if ("0".equals(needMachineInfo.offer_type)) {
                mOfferTypeRg.check(R.id.offer_rb_0);
            } else {
                mOfferTypeRg.check(R.id.offer_rb_1);
            }
            mOfferTypeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    RadioButton radioButton = (RadioButton) holder.getView(checkedId);
                    // The stored value comes from the checked button's tag, so the layout's tags
                    // define what offer_type can hold.
                    needMachineInfo.offer_type = radioButton.getTag().toString();
                }
            });
        } else if (needMachineInfo.type_id == MachineTypeHelper.OTHER_TYPE) {
            holder.setVisible(R.id.appointment_machine_type_name, true);
        } else {
            holder.setVisible(R.id.appointment_machine_size_tv, true);
        }

        // The label is set even when it is hidden, and this dereferences mSizeInfo, so every entry
        // needs one.
        holder.setText(R.id.appointment_machine_size_tv, needMachineInfo.mSizeInfo.name);
        holder.setOnClickListener(R.id.appointment_machine_size_tv, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogMachineSizeInfoSelection dialogMachineSizeInfoSelection;

                // The current size is passed as the preselection; on a pick, the entry's size
                // object, id and name are replaced together and only this row's label is
                // refreshed, without notifying the adapter.
                dialogMachineSizeInfoSelection = new DialogMachineSizeInfoSelection(mContext, needMachineInfo.mGroupInfo, new DialogMachineSizeInfoSelection.IOnMachineSizeSelectInterface() {
                    @Override
                    public void onSizeSelected(MachineSizeInfo info) {
                        needMachineInfo.mSizeInfo = info;
                        needMachineInfo.size_id = info.size_id;
                        needMachineInfo.size_name = info.name;
                        holder.setText(R.id.appointment_machine_size_tv, needMachineInfo.mSizeInfo.name);
                    }
                }, needMachineInfo.mSizeInfo);
                dialogMachineSizeInfoSelection.show();
            }
        });
        holder.setOnClickListener(R.id.btn_change, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mCallBack) {
                    // Passes the bound entry object, not its position, to the listener.
                    mCallBack.onChange(needMachineInfo);
                }
            }
        });
        holder.setOnClickListener(R.id.btn_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mCallBack) {
                    mCallBack.onDelete(needMachineInfo);
                }
            }
        });

        // 工作单位
        holder.setText(R.id.appointment_work_unit, MachineTypeHelper.getInstance().getUnitString(needMachineInfo.unit));
        // The label comes from the helper's lookup of the stored unit id; the picker receives the
        // full unit list, fetched again on each tap, with the current id as preselection.
        holder.setOnClickListener(R.id.appointment_work_unit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<UnitInfo> dataList;
                DialogWorkUnitSelection dialogWorkUnitSelection;

                dataList = MachineTypeHelper.getInstance().getUnitsList();
                dialogWorkUnitSelection = new DialogWorkUnitSelection(mContext, new DialogWorkUnitSelection.IOnWorkUnitSelectionInterface() {
                    @Override
                    public void onUnitSelected(UnitInfo info) {
                        // Only the id is kept on the entry; the label is taken from the picked
                        // UnitInfo directly rather than looked up again.
                        needMachineInfo.unit = info.getUnit_id();
                        holder.setText(R.id.appointment_work_unit, info.getName());
                    }
                }, dataList, needMachineInfo.unit);

                dialogWorkUnitSelection.show();
            }
        });

        // 操作开始时间
        holder.setText(R.id.appointment_start_time, needMachineInfo.start_time);
        // Final so the date callback can update this row's view directly.
        final TextView mStartTime = (TextView) holder.getView(R.id.appointment_start_time);
        holder.setOnClickListener(R.id.appointment_start_time, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked string is stored on the entry unchanged, in whatever format the
                // dialog returns.
                DialogDateTimeSelection dialogDateTimeSelection = new DialogDateTimeSelection(mContext, MainApplication.getInstance().currentActivity(),
                        0, false, "请选择进场时间", new DialogDateTimeSelection.IDateTimeSelectionDone() {
                    @Override
                    public void onSelected(String dateTime) {
                        mStartTime.setText(dateTime);
                        needMachineInfo.start_time = dateTime;
                    }
                });
                dialogDateTimeSelection.show();
            }
        });

        // setup text change listener
        // 型号
        EditText mTypeNameEt = (EditText) holder.getView(R.id.appointment_machine_type_name);
        // A recycled EditText still carries the watcher from its previous bind in its tag;
        // removing it before setText stops the new text from being written into the previous
        // entry.
        Object tag = mTypeNameEt.getTag();
        if (null != tag && tag instanceof MachineTypeNameWatcher) {
            mTypeNameEt.removeTextChangedListener(((MachineTypeNameWatcher) tag));
        }
        mTypeNameEt.setText(needMachineInfo.type_name);
        // The new watcher is attached only after setText, so loading the stored value does not
        // echo back into the entry, and it is saved in the tag for the next bind to remove.
        MachineTypeNameWatcher mTypeNameWatcher = new MachineTypeNameWatcher(mTypeNameEt, needMachineInfo);
        mTypeNameEt.addTextChangedListener(mTypeNameWatcher);
        mTypeNameEt.setTag(mTypeNameWatcher);
        // 数量
        EditText mNumberEdit = (EditText) holder.getView(R.id.appointment_machine_num);
        tag = mNumberEdit.getTag();
        if (null != tag && tag instanceof MachineNumberWatcher) {
            mNumberEdit.removeTextChangedListener(((MachineNumberWatcher) tag));
        }
        // Zero is shown as an empty field, so an entry with no count and one where the user typed
        // 0 look the same after rebinding.
        if (needMachineInfo.number != 0) {
            mNumberEdit.setText(needMachineInfo.number + "");
        } else {
            mNumberEdit.setText("");
        }
        MachineNumberWatcher mNumberWatcher = new MachineNumberWatcher(mNumberEdit, needMachineInfo);
        mNumberEdit.addTextChangedListener(mNumberWatcher);
        mNumberEdit.setTag(mNumberWatcher);
        // 备注缩写
        EditText mNormEdit = (EditText) holder.getView(R.id.appointment_machine_norm);
        tag = mNormEdit.getTag();
        // The emoji watcher is added only when no MachineNormWatcher tag is present, which is the
        // first bind of this view; later binds keep that single one instead of stacking another.
        if (null != tag && tag instanceof MachineNormWatcher) {
            mNormEdit.removeTextChangedListener(((MachineNormWatcher) tag));
        } else {
            mNormEdit.addTextChangedListener(new EmojiTextWather(mContext, mNormEdit));
        }
        mNormEdit.setText(needMachineInfo.norm);
        MachineNormWatcher mNormWatcher = new MachineNormWatcher(mNormEdit, needMachineInfo);
        mNormEdit.addTextChangedListener(mNormWatcher);
        mNormEdit.setTag(mNormWatcher);

        // 预计工作数量
        EditText mTotalWorkEdit = (EditText) holder.getView(R.id.appointment_estimate_work);
        tag = mTotalWorkEdit.getTag();
        if (null != tag && tag instanceof MachineTotalWorkWatcher) {
            mTotalWorkEdit.removeTextChangedListener(((MachineTotalWorkWatcher) tag));
        }
        // Same zero-as-empty rule as the count field.
        if (needMachineInfo.total != 0) {
            mTotalWorkEdit.setText(needMachineInfo.total + "");
        } else {
            mTotalWorkEdit.setText("");
        }
        MachineTotalWorkWatcher mTotalWorkWatcher = new MachineTotalWorkWatcher(mTotalWorkEdit, needMachineInfo);
        mTotalWorkEdit.addTextChangedListener(mTotalWorkWatcher);
        mTotalWorkEdit.setTag(mTotalWorkWatcher);
    }

    /**
     * Copies the raw, untrimmed text into type_name after every edit, including an empty string
     * when the field is cleared.
     */
    private class MachineTypeNameWatcher implements android.text.TextWatcher {

        private EditText myEdit;
        private NeedMachineInfo mInfo;

        public MachineTypeNameWatcher(EditText view, NeedMachineInfo info) {
            myEdit = view;
            mInfo = info;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable e) {
            String newTypeName = e.toString();
            mInfo.type_name = newTypeName;
        }
    }

    private class MachineNumberWatcher implements android.text.TextWatcher {

        private EditText myEdit;
        private NeedMachineInfo mInfo;

        public MachineNumberWatcher(EditText view, NeedMachineInfo info) {
            myEdit = view;
            mInfo = info;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Reads the trimmed text, stores 0 when it is empty, and otherwise parses it as an int;
         * text that does not parse, or is out of int range, also stores 0, which the confirm
         * check rejects as a missing count.
         */
        @Override
        public void afterTextChanged(Editable s) {
            String txt = myEdit.getText().toString().trim();
            int number = 0;
            try {
                number = StringExt.isNullOrEmpty(txt) ? 0 : Integer.valueOf(txt);
            } catch (NumberFormatException e) {
            }
            // Runs on every keystroke, so typing "1" then "2" stores 1 and then 12.
            mInfo.number = number;
        }
    }

    private class MachineNormWatcher implements android.text.TextWatcher {

        private EditText myEdit;
        private NeedMachineInfo mInfo;

        public MachineNormWatcher(EditText view, NeedMachineInfo info) {
            myEdit = view;
            mInfo = info;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable e) {
            // Copies the note verbatim, untrimmed, on each change.
            String newNorm = e.toString();
            mInfo.norm = newNorm;
        }
    }

    private class MachineTotalWorkWatcher implements android.text.TextWatcher {

        private EditText myEdit;
        private NeedMachineInfo mInfo;

        public MachineTotalWorkWatcher(EditText view, NeedMachineInfo info) {
            myEdit = view;
            mInfo = info;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Same parsing as the count watcher: " 40 " stores 40, while "4.5" fails to parse and
            // stores 0.
            String txt = myEdit.getText().toString().trim();
            int number = 0;
            try {
                number = StringExt.isNullOrEmpty(txt) ? 0 : Integer.valueOf(txt);
            } catch (NumberFormatException e) {
            }
            mInfo.total = number;
        }
    }
}
