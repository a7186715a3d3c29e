/*
 * Lets the user tick local images in a grid, up to a limit from the max_num extra (at least 1).
 * onCreate resets the shared LocalImageHelper state and then loads the device's images through it.
 * Taps toggle ticks in mChecked and redraw the grid and the count on the confirm button. Only
 * confirm copies the ticks into the helper and marks it ok, so leaving the page any other way
 * leaves the helper empty and not ok.
 */
package com.cyvinia.tech.project.ui.multipicpicker;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.solrevik.comlib.ToastHelper;
import com.cyvinia.tech.project.NetWrapperActivity;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.ui.multipicpicker.common.LocalFile;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 本地图片多选
 * Lets the user check up to max_num local images. Confirm puts them into LocalImageHelper, marks
 * the result ok and finishes with RESULT_OK; PictureSelectionWrapperActivity reads them there.
 */
@ContentView(R.layout.activity_muliti_picture_picker_layout)
public class ActivityMulitiPicturePicker extends NetWrapperActivity {

    /**
     * Intent extra key; a missing value or one below 1 gives a limit of 1.
     */
    private static final String MAX_NUM = "ActivityMulitiPicturePicker.max_num";

    @ViewInject(R.id.picture_grid)
    private GridView mGrid;
    @ViewInject(R.id.picture_empty_view)
    private View mEmptyView;
    @ViewInject(R.id.picture_confirm_btn)
    private Button mConfirmBtn;

    private int mMaxNum = 1;
    /**
     * mImages keeps the helper's order, newest first; mChecked keeps tap order, which is the order
     * handed back.
     */
    private List<LocalFile> mImages = new ArrayList<>();
    private List<LocalFile> mChecked = new ArrayList<>();
    private PictureAdapter mAdapter;
    /**
     * Built once and shared by every cell: images are center-cropped, with the launcher icon while
     * loading and on failure.
     */
    private ImageOptions mOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Example: an extra of 0 or -3 gives 1; 9 gives 9.
        mMaxNum = Math.max(1, getIntent().getIntExtra(MAX_NUM, 1));
        mOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.ic_launcher)
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();

        // A new pick starts from nothing, whatever an earlier one left behind.
        LocalImageHelper.getInstance().setResultOk(false);
        LocalImageHelper.getInstance().getCheckedItems().clear();

        mImages.addAll(LocalImageHelper.getInstance().loadLocalImages(getContentResolver()));
        // The empty view shows only when no image was found.
        mEmptyView.setVisibility(mImages.size() == 0 ? View.VISIBLE : View.GONE);

        mAdapter = new PictureAdapter();
        mGrid.setAdapter(mAdapter);
        mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mImages directly, since the grid shows exactly that list.
                onPictureClick(mImages.get(position));
            }
        });
        updateConfirmText();
    }

    private void onPictureClick(LocalFile file) {
        // LocalFile defines no equals, so this matches by object; ticks are still found because
        // the grid always passes the same objects from mImages.
        if (mChecked.contains(file)) {
            mChecked.remove(file);
        } else {
            // Unticking is always allowed; a new tick at the limit is refused with a toast.
            // Example: with a limit of 3 and 3 ticked, a fourth tap only shows the toast.
            if (mChecked.size() >= mMaxNum) {
                ToastHelper.show(this, "最多只能选择" + mMaxNum + "张图片");
                return;
            }
            mChecked.add(file);
        }
        // The whole grid is redrawn so every check mark matches mChecked.
        mAdapter.notifyDataSetChanged();
        updateConfirmText();
    }

    private void updateConfirmText() {
        // Example: 2 ticked with a limit of 9 shows 完成(2/9).
        mConfirmBtn.setText("完成(" + mChecked.size() + "/" + mMaxNum + ")");
    }

    @Event(R.id.picture_confirm_btn)
    private void onConfirmClick(View view) {
        if (mChecked.size() == 0) {
            ToastHelper.show(this, "请至少选择一张图片");
            return;
        }
        // Clearing first ensures that only this pick's images are handed back.
        LocalImageHelper.getInstance().getCheckedItems().clear();
        LocalImageHelper.getInstance().getCheckedItems().addAll(mChecked);
        LocalImageHelper.getInstance().setResultOk(true);
        setResult(RESULT_OK);
        finish();
    }

    class PictureAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public Object getItem(int position) {
            return mImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.muliti_picture_picker_item, parent, false);
            }
            LocalFile file = mImages.get(position);
            ImageView image = (ImageView) view.findViewById(R.id.picker_item_img);
            // Rebound on every getView, because a recycled cell may still show another image.
            x.image().bind(image, file.getOriginalUri(), mOptions);
            ImageView check = (ImageView) view.findViewById(R.id.picker_item_check);
            // The mark is set on every bind for the same reason: a recycled cell may carry the
            // previous cell's mark.
            check.setImageResource(mChecked.contains(file) ? R.mipmap.ic_team_member_checked : R.mipmap.ic_team_member_uncheck);
            return view;
        }
    }
}
