/*
 * Lets the user tick team members from a list the caller passes in, and returns the ticked ones.
 * initData copies the passed list into mMembers and clears every selected flag. The adapter shows
 * mMembers itself, so a tap flips the flag on that shared object, redraws the row's check icon and
 * recounts through updateCount. Confirm walks mMembers in list order, joins the detail_ids of the
 * ticked members with commas, and will not finish while none is ticked.
 */
package com.cyvinia.tech.project.ui.payment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solrevik.comlib.ToastHelper;
import com.solrevik.comlib.android.widget.xrecyclerview.CustomLinearLayoutManager;
import com.solrevik.comlib.android.widget.xrecyclerview.XRecyclerView;
import com.solrevik.comlib.android.widget.xrecyclerview.adpter.CommonAdapter;
import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ViewHolder;
import com.cyvinia.tech.project.NetWrapperActivity;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.payment.TeamMemberInfo;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 选择劳务人员
 * Takes the members to choose from as a Bundle extra under LIST_DATA that holds the list under the
 * same key; confirm returns the chosen members' detail ids, joined by commas, as a string extra
 * under LIST_DATA with RESULT_OK.
 */
@ContentView(R.layout.activity_team_member_selection_layout)
public class ActivityTeamMenberSelection extends NetWrapperActivity {

    public static final String LIST_DATA = "ActivityTeamMenberSelection.list_data";

    @ViewInject(R.id.main_list)
    private XRecyclerView mList;
    @ViewInject(R.id.selection_count_text)
    private TextView mCountText;

    /**
     * Shared by the adapter and by the count and confirm loops, so a flag flipped in a row is seen
     * by both; it stays empty when no list is passed, and the screen then shows no rows and a
     * count of 0.
     */
    private List<TeamMemberInfo> mMembers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before initView, because the adapter is built over mMembers and
        // updateCount reads the flags cleared there.
        initData();
        initView();
    }

    @SuppressWarnings("unchecked")
    private void initData() {
        Bundle bundle = getIntent().getBundleExtra(LIST_DATA);
        // A missing Bundle or missing list leaves mMembers empty instead of failing; the cast
        // assumes the Serializable is a list of TeamMemberInfo.
        if (bundle != null && bundle.getSerializable(LIST_DATA) != null) {
            mMembers.addAll((List<TeamMemberInfo>) bundle.getSerializable(LIST_DATA));
        }
        // Nothing is chosen when the screen opens.
        for (TeamMemberInfo member : mMembers) {
            member.selected = false;
        }
    }

    private void initView() {
        mList.setLayoutManager(new CustomLinearLayoutManager(this));
        mList.setPullRefreshEnabled(false);
        mList.setLoadingMoreEnabled(false);
        mList.setAdapter(new MemberAdapter());
        updateCount();
    }

    private void updateCount() {
        // The count is worked out afresh from the flags each time rather than kept in a field, so
        // it cannot drift from the rows; for example, two ticked of five shows 已选择2人.
        int count = 0;
        for (TeamMemberInfo member : mMembers) {
            if (member.selected) {
                count++;
            }
        }
        mCountText.setText("已选择" + count + "人");
    }

    @Event(R.id.btn_confirm)
    private void onConfirmClick(View v) {
        StringBuilder ids = new StringBuilder();
        for (TeamMemberInfo member : mMembers) {
            if (member.selected) {
                // A comma goes only before the second and later ids, so ticking ids 7 and 9 gives
                // "7,9" with no leading or trailing comma.
                if (ids.length() > 0) {
                    ids.append(",");
                }
                ids.append(member.detail_id);
            }
        }
        // An empty builder means no one is ticked, so the screen stays open and no result is set.
        if (ids.length() == 0) {
            ToastHelper.show(this, "请至少选择一个劳务人员");
            return;
        }

        Intent data = new Intent();
        data.putExtra(LIST_DATA, ids.toString());
        setResult(RESULT_OK, data);
        finish();
    }

    class MemberAdapter extends CommonAdapter<TeamMemberInfo> {

        MemberAdapter() {
            super(ActivityTeamMenberSelection.this, R.layout.team_member_selection_item, mMembers);
        }

        @Override
        protected void convert(final ViewHolder holder, final TeamMemberInfo item, int position, List<Object> payloads) {
            holder.setText(R.id.text_name, item.user_name);
            holder.setText(R.id.text_phone, item.phone);
            holder.setText(R.id.text_type, item.type_name);
            holder.setText(R.id.text_money, "工资：" + item.wage + "元");
            holder.setImageResource(R.id.img_check_status,
                    item.selected ? R.mipmap.ic_team_member_checked : R.mipmap.ic_team_member_uncheck);
            // The listener is set anew on each bind and captures this row's item and holder, so a
            // recycled view toggles the member it currently shows.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.selected = !item.selected;
                    // Only this row's icon is updated in place, with no adapter notify, and then
                    // the header count is recomputed.
                    holder.setImageResource(R.id.img_check_status,
                            item.selected ? R.mipmap.ic_team_member_checked : R.mipmap.ic_team_member_uncheck);
                    updateCount();
                }
            });
        }
    }
}
