/*
 * Feeds PaymentInfo items to a list view using statement_payment_info rows, showing the amount and
 * date with a delete icon, a status image and a selection checkbox. Which of these controls appear
 * depends on statement_status, and then on status. The checkbox writes back into each item's
 * selected flag, so the selection lives in the list itself where the caller can read it. The
 * delete icon carries its PaymentInfo as the tag for the shared click listener.
 */
package com.cyvinia.tech.project.ui.adapter.statement;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.recordmode.PaymentInfo;

import java.util.List;

public class StatementPaymentAdapter extends BaseAdapter {
    private List<PaymentInfo> mList;
    private Activity mActivity;
    private View.OnClickListener mOnDelClick;


    public StatementPaymentAdapter(Activity activity, List<PaymentInfo> list, View.OnClickListener onDelClick) {
        mList = list;
        mActivity = activity;
        mOnDelClick = onDelClick;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        final PaymentInfo info = mList.get(i);

        if(convertView == null){
            convertView =  mActivity.getLayoutInflater().inflate(R.layout.statement_payment_info,null);
        }

        TextView t = (TextView) convertView.findViewById(R.id.payment_money);
        t.setText("打款金额：" + info.money+"元");

        t = (TextView)convertView.findViewById(R.id.payment_date);
        t.setText("打款日期："+info.pay_date);

        ImageView imageView = (ImageView) convertView.findViewById(R.id.del_img);
        imageView.setTag(info);
        imageView.setOnClickListener(mOnDelClick);
        // All three controls are hidden first so that a recycled row starts clean. The branches
        // below only ever turn them on.
        imageView.setVisibility(View.GONE);

        ImageView statusImg = (ImageView) convertView.findViewById(R.id.payment_status_img);
        statusImg.setVisibility(View.GONE);

        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.send_selection);
        checkBox.setVisibility(View.GONE);

        // When statement_status is 1, status 2, 3 and 4 each pick their own image, and any other
        // status, 1 included, keeps the to-send image. Delete and select appear only for status 1
        // or 4. For example, status 3 shows the confirmed image with no delete icon and no
        // checkbox.
        if(info.statement_status == 1){
            statusImg.setVisibility(View.VISIBLE);

            int imgID = R.mipmap.ic_state_status_to_send;
            if(info.status == 2){
                imgID = R.mipmap.ic_state_status_to_confirm;
            }
            if(info.status == 3){
                imgID = R.mipmap.ic_state_status_confirmed;
            }
            if(info.status == 4){
                imgID = R.mipmap.ic_state_status_reject;
            }
            statusImg.setImageResource(imgID);

            if(info.status == 1 || info.status == 4){
                //删除按钮出现
                imageView.setVisibility(View.VISIBLE);
                //选择按钮出现
                checkBox.setVisibility(View.VISIBLE);
            }
        }else if(info.statement_status == 2){
            // Statement status 2 and 3 show only the delete icon, and any other value leaves all
            // three controls hidden.
            imageView.setVisibility(View.VISIBLE);
        }else if(info.statement_status == 3){
            imageView.setVisibility(View.VISIBLE);
        }


        // The old listener is cleared before setChecked. On a recycled row that listener belongs
        // to a different PaymentInfo, and setChecked would otherwise overwrite that item's
        // selected flag.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(info.selected);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Keeping the choice in the model lets it survive row recycling and be restored by
                // setChecked above.
                info.selected = b;
            }
        });
        return convertView;
    }
}
