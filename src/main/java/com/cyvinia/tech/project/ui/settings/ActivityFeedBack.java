/*
 * Collects feedback text and a phone number and posts them to the server as a FeedBackRequest. On
 * create, a logged-in user's stored phone is copied into the hidden phone field, so only a guest
 * types one. The content field gets an input filter that strips flagged characters and a watcher
 * that shows the current length against 200. Submit checks, in order, that the content is not
 * empty, that a phone is present and that the phone has a valid format; each failure shows a toast
 * and stops. When the server accepts the feedback, the page thanks the user and closes.
 */
package com.cyvinia.tech.project.ui.settings;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solrevik.comlib.HttpUtil;
import com.solrevik.comlib.ResponseBase;
import com.solrevik.comlib.StringExt;
import com.solrevik.comlib.ToastHelper;
import com.cyvinia.tech.project.NetWrapperActivity;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.common.Constant;
import com.cyvinia.tech.project.datamodel.FeedBackRequest;
import com.cyvinia.tech.project.response.SimpleResponse;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 信息反馈页面
 */
@ContentView(R.layout.activity_setting_feed_back)
public class ActivityFeedBack extends NetWrapperActivity{

    /**
     * Displays "n/200", refreshed after every edit of the content field.
     */
    @ViewInject(R.id.count_indicator)
    private TextView mCountIndicator;


    @ViewInject(R.id.feedback_content)
    private EditText mContent;

    @ViewInject(R.id.feedback_phone)
    private EditText mPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The phone is filled in as well as hidden so that submit's phone checks still pass for a
        // logged-in user.
        if(Constant.isLogin()){
            mPhone.setVisibility(View.GONE);
            mPhone.setText(Constant.userInfo.getPhone());
        }

        // setFilters replaces any filters already on the field, so this array is the only filter
        // the content field has.
        InputFilter[] filters = {getInputFilterProhibitEmoji()};
        mContent.setFilters(filters);
        mContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String content = mContent.getText().toString();
                // Counts UTF-16 chars of the whole field, so typing "abc" shows "3/200".
                mCountIndicator.setText(content.length() +"/200");
            }
        });

    }

    /**
     * Android calls the filter with the inserted range source[start,end); the returned text
     * replaces that range in the field.
     */
    private InputFilter getInputFilterProhibitEmoji() {
        InputFilter emojiFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                StringBuffer buffer = new StringBuffer();
                for (int i = start; i < end; i++) {
                    char codePoint = source.charAt(i);
                    if(!getIsEmoji(codePoint)){
                        buffer.append(codePoint);
                    }else {
                        // A flagged char also skips the char after it, so a high surrogate and the
                        // low surrogate that follows are dropped together.
                        i ++;
                    }
                }
                // Returning a SpannableString keeps spans from styled or composing input; the
                // spans are copied at offset 0 from the unfiltered range, so only when nothing was
                // taken out.
                if (source instanceof Spanned && buffer.length() == end - start) {
                    SpannableString sp = new SpannableString(buffer);
                    TextUtils.copySpansFrom((Spanned) source, start, end, null, sp, 0);
                    return sp;
                } else {
                    // A plain buffer replaces the insertion; an empty buffer rejects the whole
                    // insertion.
                    return buffer;
                }
            }
        };
        return emojiFilter;
    }

    @Event(R.id.setting_feed_back_submit)
    private void onSubmitClick(View view){
        // Trimming makes content made only of spaces count as empty.
        String contentString = mContent.getText().toString().trim();
        if(StringExt.isNullOrEmpty(contentString)){
            ToastHelper.show(this, "请输入反馈内容");
            return;
        }

        String phone = mPhone.getText().toString().trim();
        if(StringExt.isNullOrEmpty(phone)){
            ToastHelper.show(this, "请留下您的手机号码");
            return;
        }
        if(!StringExt.isMobileNO(phone)){
            ToastHelper.show(this, "请输入的合法的手机号码");
            return;
        }

        FeedBackRequest request = new FeedBackRequest();
        request.content = contentString;
        request.setPhone(phone);

        // The loading dialog is shown before the post, which passes this activity as the callback,
        // so onSuccess below receives the reply.
        showLoadingDlg();
        HttpUtil.httpPost(request, this, SimpleResponse.class);
    }

    @Override
    public boolean onSuccess(ResponseBase response) {
        // The base class decides whether the response counts as a success; on false the page stays
        // open and the form keeps its text.
        if(!super.onSuccess(response)){
            return false;
        }
        ToastHelper.show(this,"感谢您的反馈");
        finish();
        return true;
    }

    /**
     * Returns true for any char outside the allowed set: 0x0, tab, LF and CR pass, but other
     * control chars, 0xD800–0xDFFF and 0xFFFE/0xFFFF are flagged. A char holds 16 bits, so the
     * 0x10000–0x10FFFF test never matches and supplementary characters are caught through their
     * surrogates. For example, 'A' (0x41) passes and 0xD83D is flagged.
     */
    public boolean getIsEmoji(char codePoint){
        return !((codePoint == 0x0) || (codePoint == 0x9) ||  (codePoint == 0xA) ||
                (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000)
                        && (codePoint <= 0x10FFFF)));
    }
}
