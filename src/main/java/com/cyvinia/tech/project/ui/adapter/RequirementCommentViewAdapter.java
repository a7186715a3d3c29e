/*
 * Shows one row per machine from a list of machine comment records and either displays existing
 * ratings read-only or collects a new star rating, tag choices and text for each machine. The
 * constructor builds a parallel list of CommentDetailInfo entries, one per record in the same
 * order, and getView binds each row's views to the entry at the same position. The rating and
 * checkbox callbacks in ViewHolder and the MyTextWatcher on the input then write back into that
 * entry, and callers read the results through getCommentList. Scores are kept out of ten while the
 * rating bar shows half as many stars.
 */
package com.cyvinia.tech.project.ui.adapter;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrevik.comlib.android.widget.FlowLayout;
import com.solrevik.comlib.android.widget.RatingBar;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.common.MachineTypeHelper;
import com.cyvinia.tech.project.datamodel.MachineCommentInfo;
import com.cyvinia.tech.project.ui.utils.EmojiTextWather;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class RequirementCommentViewAdapter extends BaseAdapter  {

    protected List<MachineCommentInfo> mList;
    protected Activity mContext;
    /**
     * When true, rows are read-only and show the score, labels and content of the records; when
     * false, rows take input into the detail entries.
     */
    protected boolean mHasComments = false;
    private int type_id;

    /**
     * Entry i belongs to mList item i, and getView relies on that index match to pair a record
     * with its entry.
     */
    private List<CommentDetailInfo> mCommentList = new ArrayList<>();
    private static String[] validTags = {"业务熟练", "操作规范", "司机服务态度好", "机械设备状态好"};
    private static String[] nonvalidTags = {"业务不熟练", "操作不规范", "司机服务态度差", "机械设备状态不好"};

    /**
     * Per-row result: score is out of ten, label is the comma-joined checked tags and content is
     * the typed text. With no input, score stays 0 and label and content stay null.
     */
    public class CommentDetailInfo {
        public String order_id;
        public int score = 0;
        public String label;
        public String content;
    }

    public RequirementCommentViewAdapter(Activity context, List<MachineCommentInfo> model, boolean hasComments, int type_id) {
        mList = model;
        mContext = context;
        mHasComments = hasComments;
        this.type_id = type_id;
        // Only score and label are copied in read-only mode, because getView takes the shown text
        // straight from the record then.
        for(int i = 0; i < mList.size(); i++) {
            CommentDetailInfo info = new CommentDetailInfo();
            info.order_id = mList.get(i).order_id;
            if(hasComments) {
                info.score = mList.get(i).score;
                info.label = mList.get(i).label;
            }
            mCommentList.add(info);
        }
    }

    /**
     * Returns the adapter's own list rather than a copy, so it reflects every edit made so far.
     */
    public List<CommentDetailInfo> getCommentList() {
        return this.mCommentList;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mContext.getLayoutInflater().inflate(R.layout.activity_machine_comment_list_item, null);
            holder = new ViewHolder();
            holder.mName = (TextView) convertView.findViewById(R.id.machine_owner_name);
            holder.mMachineName = (TextView) convertView.findViewById(R.id.machine_id);
            holder.mMachineBrand = (TextView) convertView.findViewById(R.id.machine_brand);
            holder.mMachineImg = (ImageView) convertView.findViewById(R.id.machine_img);
            holder.mScore = (RatingBar) convertView.findViewById(R.id.rating_score);
            holder.mTagContainer = (FlowLayout) convertView.findViewById(R.id.tag_container);
            holder.mInput = (EditText) convertView.findViewById(R.id.machine_comment_input);
            // Both watchers are attached once per inflated view, and MyTextWatcher finds its
            // target through the input's tag, so the same watcher serves whichever row the view is
            // later bound to.
            holder.mInput.addTextChangedListener(new EmojiTextWather(mContext, holder.mInput));
            holder.mInput.addTextChangedListener(new MyTextWatcher(holder.mInput));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // Before a recycled view is rebound, the text it still shows is saved into the entry
            // it was bound to, so that row's typed text is kept.
            if(holder.mCommentInfo != null && !mHasComments) {
                holder.mCommentInfo.content = holder.mInput.getText().toString();
            }
        }
        final CommentDetailInfo commentInfo = mCommentList.get(position);

        final MachineCommentInfo machInfo = mList.get(position);

        final ViewHolder viewHolder = holder;
        // The tag must be set before setText below, because the text watcher writes into whatever
        // entry the tag holds; otherwise this row's text would be stored in the previous row's
        // entry.
        holder.mInput.setTag(commentInfo);
        holder.mCommentInfo = commentInfo;
        holder.mName.setText("司机：" + machInfo.truename);

        // For the combined machine type, the name and brand are blanked and hidden.
        if(type_id != MachineTypeHelper.COMBINE_TYPE) {
            holder.mMachineName.setText(machInfo.machine_name);
            holder.mMachineBrand.setText(machInfo.brands + " " + machInfo.model);
        } else {
            holder.mMachineName.setText("");
            holder.mMachineBrand.setText("");
            holder.mMachineName.setVisibility(View.GONE);
            holder.mMachineBrand.setVisibility(View.GONE);
        }
        ImageOptions options = new ImageOptions.Builder()
                .setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .build();
        // Loads the thumbnail through xUtils, cropped to fill the view, with GIF playback left on.
        x.image().bind(holder.mMachineImg, machInfo.jxzj_thumb, options);

        if(mHasComments) {
            holder.mInput.setEnabled(false);
            holder.mInput.setText(machInfo.content);
            holder.mInput.setHint("");
            // Integer division turns the ten-point score into whole stars: a score of 7 shows 3
            // stars.
            holder.mScore.setStar(machInfo.score / 2);
            holder.mScore.setmClickable(false);
            holder.mScore.setEnabled(false);
            holder.initTags(false);
        } else {
            holder.mInput.setEnabled(true);
            holder.mScore.setmClickable(true);
            holder.mScore.setEnabled(true);
            // Both listeners are detached while this row's text and stars are filled in, and a
            // rating listener is attached only after that.
            holder.mScore.setOnRatingChangeListener(null);
            holder.mInput.setOnFocusChangeListener(null);
            holder.mInput.setText(commentInfo.content);
            // A recycled row still shows the previous row's stars; this row's score sets them.
            holder.mScore.setStar(commentInfo.score / 2);
            holder.mInput.setTag(commentInfo);

            holder.mScore.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
                @Override
                public void onRatingChange(int score) {
                    // stars are stored as a score out of ten
                    viewHolder.ratingChanged(score * 2);
                }
            });
            holder.initTags(true);
        }

        return convertView;
    }

    protected static class ViewHolder {
        /**
         * Scores above 6, that is more than three stars, use the first tag set; scores of 6 or
         * less use the second.
         */
        private static int RATING_SEPERATOR = 6;
        private static String TAG_SPLIT = ",";
        public TextView mName;
        public TextView mMachineName;
        public TextView mMachineBrand;
        public ImageView mMachineImg;
        public RatingBar mScore;
        public EditText mInput;
        public FlowLayout mTagContainer;
        public List<CheckBox> mCbList = new ArrayList<>();
        /**
         * The entry this holder writes to; getView reassigns it on every bind.
         */
        public CommentDetailInfo mCommentInfo;

        /**
         * In edit mode it offers the four fixed tags of the set chosen by score; read-only, it
         * shows the stored label split on commas. A tag whose text occurs in the current label
         * starts checked. Example: score 8 with label "" gives four unchecked tags from the first
         * set.
         */
        public void initTags(boolean editable) {
            if(mCommentInfo.score == 0) {
                mTagContainer.removeAllViews();
                return;
            }
            String[] tags;
            if(editable) {
                if (mCommentInfo.score > RATING_SEPERATOR) {
                    tags = validTags;
                } else {
                    tags = nonvalidTags;
                }
            } else {
                tags = mCommentInfo.label.split(TAG_SPLIT);
            }
            mTagContainer.setVerticalSpacing(12);
            mTagContainer.setHorizontalSpacing(16);
            mTagContainer.removeAllViews();
            // The old boxes are dropped from mCbList so onTagSelected reads only the boxes shown
            // now.
            mCbList.clear();
            for(int i = 0; i < tags.length; i++) {
                CheckBox cb = (CheckBox) (LayoutInflater.from(mTagContainer.getContext()).inflate(R.layout.tagcheckbox, null));
                cb.setText(tags[i]);
                mCbList.add(cb);
                mTagContainer.addView(cb);
                if(mCommentInfo.label.contains(tags[i])) {
                    cb.setChecked(true);
                }
                cb.setEnabled(editable);
                // The listener is added after setChecked, so the initial checking does not rewrite
                // the label.
                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        onTagSelected();
                    }
                });
            }
        }

        /**
         * Rebuilds the label from every checked box in display order, joined by commas with no
         * trailing comma: checking the first and third of tags A, B, C gives "A,C".
         */
        private void onTagSelected() {
            String prefix = "";
            StringBuilder sb = new StringBuilder();
            for(CheckBox cb : mCbList) {
                if(cb.isChecked()) {
                    sb.append(prefix);
                    sb.append(cb.getText());
                    prefix = TAG_SPLIT;
                }
            }
            mCommentInfo.label = sb.toString();
        }

        /**
         * Takes a score out of ten. Staying on the same side of the separator keeps the checked
         * tags and only updates the score; a first rating or a move across it clears the label and
         * rebuilds the tags. Example: 8 to 10 keeps the label; 8 to 4 clears it and shows the
         * second set; 0 to 6 builds the second set.
         */
        public void ratingChanged(int score) {
            if(score == 0) {
                mTagContainer.removeAllViews();
                mCommentInfo.label = "";
                mCommentInfo.score = 0;
                return ;
            }

            if(mCommentInfo.score > 0) {
                if(score > RATING_SEPERATOR) {
                    if(mCommentInfo.score > RATING_SEPERATOR) {
                        mCommentInfo.score = score;
                        return;
                    }
                } else {
                    if(mCommentInfo.score <= RATING_SEPERATOR) {
                        mCommentInfo.score = score;
                        return;
                    }
                }
            }

            mCommentInfo.score = score;
            mCommentInfo.label = "";
            initTags(true);
        }
    }

    /**
     * Copies the typed text into the entry stored as the input's tag, and does nothing when no tag
     * is set.
     */
    private class MyTextWatcher implements TextWatcher {

        private EditText myEdit;

        public MyTextWatcher(EditText editText) {
            super();
            this.myEdit = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            CommentDetailInfo info = (CommentDetailInfo)myEdit.getTag();
            if(info == null) {
                return;
            }
            info.content = s.toString();
        }
    }
}
