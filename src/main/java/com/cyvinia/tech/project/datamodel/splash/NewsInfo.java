package com.cyvinia.tech.project.datamodel.splash;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import com.solrevik.comlib.StringExt;

/**
 * News item; getTopNewsString builds the bold tag prefix for the headline.
 */
public class NewsInfo {
    /**
     * news_id	string	资讯ID
     title	string	资讯标题
     img	string	资讯图片
     type	bigint	资讯类型ID
     url	string	访问URL
     tag   	string  资讯标签
     update_time	string	更新时间(格式 yy-MM-dd hh:mm)
     * **/
    public String news_id;
	public String title;
	public String img;
	public int type;
	public String url;

    public String tag;
	public String update_time;

    /**
     * With tag "HOT" and title "X" the text is "HOT | X" and only chars 0..3 are bold.
     */
    public SpannableString getTopNewsString(Context context){
        if(StringExt.isNullOrEmpty(tag)){
            return new SpannableString(title);
        }else{
            String taggedTitle = tag + " | " + title;
            SpannableString spannableString = new SpannableString(taggedTitle);
            StyleSpan style =new StyleSpan(Typeface.BOLD);
            // Span covers only the tag, not the " | " separator or the title.
            spannableString.setSpan(style,0,tag.length() ,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
            return spannableString;
        }
    }
}
