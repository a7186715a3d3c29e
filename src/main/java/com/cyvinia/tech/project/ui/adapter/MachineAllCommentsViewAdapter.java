/*
 * Adapter that shows one comment per row: a name, a creation time, a star score, the text and any
 * labels as read-only tags. Labels arrive as one comma-separated string. getView splits it and
 * adds one checked, disabled checkbox per label to a flow layout, or hides the layout when the
 * string is null or empty. The list, the context and the holder are protected, so subclasses can
 * reuse them.
 */
package com.cyvinia.tech.project.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solrevik.comlib.StringExt;
import com.solrevik.comlib.android.widget.FlowLayout;
import com.solrevik.comlib.android.widget.RatingBar;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.UserCommentInfo;

import java.util.List;

public class MachineAllCommentsViewAdapter extends BaseAdapter {
    protected List<UserCommentInfo> mList;
    protected Activity mContext;

    public MachineAllCommentsViewAdapter(Activity context,
                                         List<UserCommentInfo> list) {
        mList = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the row's views between binds; it is protected, so subclasses can use it.
     */
    protected static class ViewHolder {
        public TextView mProjectName;

        public TextView mCreateTime;
        public RatingBar mScore;
        public FlowLayout mTagContainer;
        public TextView mComment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View localView;
        if (convertView == null) {
            localView = mContext.getLayoutInflater().inflate(
                    R.layout.all_comments_single_list_item, null);
            holder = new ViewHolder();
            holder.mProjectName = (TextView) localView
                    .findViewById(R.id.project_owner_name);
            holder.mCreateTime = (TextView) localView.findViewById(R.id.create_time);
            holder.mScore = (RatingBar) localView.findViewById(R.id.rating_score);
            holder.mTagContainer = (FlowLayout) localView
                    .findViewById(R.id.tag_container);
            holder.mComment = (TextView) localView
                    .findViewById(R.id.machine_comment_input);
            localView.setTag(holder);
        } else {
            localView = convertView;
            holder = (ViewHolder) localView.getTag();
        }

        UserCommentInfo comment = mList.get(position);
        holder.mProjectName.setText(comment.getProjecter_name());
        holder.mCreateTime.setText(comment.getCreate_time());
        // The stored score is halved for the star bar, so a score of 8 shows 4 stars.
        holder.mScore.setStar(comment.getScore() / 2);
        holder.mComment.setText(comment.getContent());
        // Clears the tags left by the previous item on a recycled row before deciding whether to
        // add new ones.
        holder.mTagContainer.removeAllViews();
        if (StringExt.isNullOrEmpty(comment.getLabel())) {
            holder.mTagContainer.setVisibility(View.GONE);
        } else {
            holder.mTagContainer.setVisibility(View.VISIBLE);
            // split drops trailing empty strings, so "a,b," yields two tags; an empty part between
            // two commas still becomes a tag with empty text.
            String[] labels = comment.getLabel().split(",");
            holder.mTagContainer.setVerticalSpacing(12);
            holder.mTagContainer.setHorizontalSpacing(16);
            for (int i = 0; i < labels.length; i++) {
                CheckBox checkbox = (CheckBox) mContext.getLayoutInflater().inflate(
                        R.layout.tagcheckbox, null);
                checkbox.setText(labels[i]);
                checkbox.setChecked(true);
                // Checked but disabled, so the tag shows as selected and cannot be toggled.
                checkbox.setEnabled(false);
                holder.mTagContainer.addView(checkbox);
            }
        }
        return localView;
    }
}
