/*
 * Binds the expanded detail row of a need: number, pay method, area, an optional work condition,
 * work-demand tags with colored backgrounds, and a grid of thumbnails that open a full-screen
 * viewer. convert stores the row's detail in mDetailInfo and the FlowLayout in mImgContainer.
 * bindImageInfo then sizes the cells through initImageWidth and adds each image through
 * addThumbImg, and all of these read those fields. One delegate instance serves every row, so the
 * fields describe only the row bound last, and the image helpers must run inside the same convert
 * call.
 */
package com.cyvinia.tech.project.ui.requireddetail.detailadapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrevik.comlib.StringExt;
import com.solrevik.comlib.SystemUtil;
import com.solrevik.comlib.android.dialog.multipicview.DialogBigImageListShow;
import com.solrevik.comlib.android.dialog.multipicview.ImageData;
import com.solrevik.comlib.android.widget.FlowLayout;
import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ItemViewDelegate;
import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ViewHolder;
import com.cyvinia.tech.project.MainApplication;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.datamodel.need.NeedDetailInfo;
import com.cyvinia.tech.project.datamodel.need.NeedExpandInfo;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class NeedDetailMoreInfoViewDelegate implements ItemViewDelegate<Object> {

    private NeedDetailInfo mDetailInfo;

    private FlowLayout mImgContainer;
    /**
     * 每行放入图片的个数
     */
    private int IMAGE_NUM_PER_LINE = 3;
    /**
     * Cell size in pixels, recomputed on each bind from the current screen width.
     */
    private int mImageWidth;
    private int mImageHeight;

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof NeedExpandInfo;
    }

    @Override
    public void convert(ViewHolder holder, Object entity, int position, List<Object> payloads) {
        final NeedExpandInfo expandInfo = (NeedExpandInfo)entity;
        mDetailInfo = expandInfo.mDetailInfo;

        holder.setText(R.id.order_detail_need_num, mDetailInfo.need_num);
        holder.setText(R.id.order_detail_project_pay_method, mDetailInfo.getPayTypeString());
        holder.setText(R.id.order_detail_project_area, mDetailInfo.area);

        TextView text = holder.<TextView>getView(R.id.order_detail_work_condition);
        // A null or empty value hides the view, and the else branch restores visibility, since a
        // reused row may still be hidden from an earlier need.
        if (StringExt.isNullOrEmpty(mDetailInfo.work_condition)) {
            text.setVisibility(View.GONE);
        }else{
            text.setVisibility(View.VISIBLE);
            text.setText(mDetailInfo.work_condition);
        }

        TextView tagsView = holder.<TextView>getView(R.id.order_detail_tags);
        if (StringExt.isNullOrEmpty(mDetailInfo.work_demand)) {
            tagsView.setVisibility(View.GONE);
        }else {
            tagsView.setVisibility(View.VISIBLE);
            tagsView.setText(getFormatedTags(holder.getConvertView().getContext(), mDetailInfo));
        }

        if (mDetailInfo.getImageListInfo().size() == 0){
            holder.setVisible(R.id.image_main_layout,false);
        }else{
            holder.setVisible(R.id.image_main_layout,true);
            mImgContainer = holder.getView(R.id.img_container);
            // Cleared first so that thumbnails from an earlier bind of this reused view are not
            // kept alongside the new ones.
            mImgContainer.removeAllViews();
            bindImageInfo();
        }
    }

    /**
     * Pads each comma-separated demand and colors its background. For example "A,Bcd" gives "  A
     * " (tags of two characters or fewer get two spaces on each side) and " Bcd ", each followed
     * by two uncolored spaces as a gap. Null or empty input gives an empty span.
     */
    private SpannableString getFormatedTags(Context context, NeedDetailInfo info) {
        if (StringExt.isNullOrEmpty(info.work_demand)) {
            return new SpannableString("");
        }
        String[] tags = info.work_demand.split(",");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < tags.length; i++) {
            String tag = tags[i];
            if (tag.length() <= 2) {
                tag = "  " + tag + "  ";
            } else {
                tag = " " + tag + " ";
            }
            builder.append(tag);
            builder.append("  ");
            tags[i] = tag;
        }
        String show = builder.toString();
        int textbgcolor = context.getResources().getColor(R.color.tag_background);
        SpannableString s = new SpannableString(show);
        for (int i = 0; i < tags.length; i++) {
            String tag = tags[i];
            // The padded forms were saved back into tags, so each span covers the first place its
            // padded tag occurs in the built string.
            int start = show.indexOf(tag);
            s.setSpan(new BackgroundColorSpan(textbgcolor), start, start + tag.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        return s;
    }


    /**
     * Fits three cells per row: the screen width minus 40dp, less two 5dp gaps, divided by three,
     * with the height at 16/21 of the width. At 1080px and 3px per dp this gives 1080-120=960,
     * then 960-30=930, then 930/3=310 wide, and 310*16/21=236 high after integer division.
     */
    private void initImageWidth(int num) {
        int screenWidth = MainApplication.getInstance().currentActivity().getWindowManager().getDefaultDisplay().getWidth();
        int padding = SystemUtil.dip2px(MainApplication.getInstance().currentActivity(),40);
        int intervalW = SystemUtil.dip2px(MainApplication.getInstance().currentActivity(),5);
        screenWidth -= padding;

        IMAGE_NUM_PER_LINE = 3;

        mImageWidth = (screenWidth - intervalW * (IMAGE_NUM_PER_LINE - 1)) / IMAGE_NUM_PER_LINE;
        mImageHeight = mImageWidth * 16 / 21;

        mImgContainer.setHorizontalSpacing(intervalW);
        mImgContainer.setVerticalSpacing(intervalW);
    }

    private void bindImageInfo() {
        final List<ImageData> list = mDetailInfo.getImageListInfo();

        // Must run before any thumbnail is created, since addThumbImg uses mImageWidth and
        // mImageHeight for its layout params.
        initImageWidth(list.size());
        for (int i = 0; i < list.size(); i++) {
            ImageData item = list.get(i);
            // Each listener captures its own index, so the viewer opens at the tapped image within
            // the shared list, starting from that thumbnail's on-screen bounds.
            final int index = i;
            ImageView imgView = addThumbImg(item.img_thumb_path, item.img_path);
            imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Rect bounds = new Rect();
                    v.getGlobalVisibleRect(bounds);
                    DialogBigImageListShow dialogbigshow = new DialogBigImageListShow(MainApplication.getInstance().currentActivity(),
                            list, index, bounds);
                    dialogbigshow.show();
                }
            });
        }
    }

    private ImageView addThumbImg(String thumbPath, String imagePath) {
        ImageView img = new ImageView(MainApplication.getInstance().currentActivity());
        img.setTag(imagePath);

        ImageOptions options = new ImageOptions.Builder()
                .setFailureDrawableId(R.mipmap.ic_main_machine_default)
                .setLoadingDrawableId(R.mipmap.ic_main_machine_default)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP).build();
        // xUtils loads the thumbnail asynchronously, center-cropped, and shows the default machine
        // image while loading and on failure. The full-size path stays on the view's tag.
        x.image().bind(img, thumbPath, options);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(mImageWidth, mImageHeight);
        mImgContainer.addView(img, params);

        return img;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.order_detail_need_more_view_layout;
    }
}
