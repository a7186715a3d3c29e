/*
 * Feeds hand-written JSON answers of the {result, message, body} shape through each response
 * class's parsorData and checks the parsed fields. OrderListResponse paging is covered:
 * loadMoreData appends a later page, marks the last page and adds a no-more-data row, and a fresh
 * page 1 replaces everything. NeedInfoDetailResponse is checked for nested machine lists, derived
 * strings and image slots. A failed result must leave body fields unset, and null or empty bodies
 * must parse. A news list must put its top items first exactly once, even when getData is called
 * twice.
 */
package com.cyvinia.tech.project.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cyvinia.tech.project.datamodel.EmptyDataModel;
import com.cyvinia.tech.project.datamodel.need.NeedDetailInfo;
import com.cyvinia.tech.project.datamodel.project.ProjectInfo;
import com.cyvinia.tech.project.datamodel.splash.NewsInfo;
import com.cyvinia.tech.project.response.activity.NewsListByTypeResponse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Server answers in their own shape ({result, message, body}) parsed by the response classes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResponseParsingTest {

    private static JSONObject json(String s) throws Exception {
        // Lets the JSON be written with single quotes inside Java strings. Every ' becomes ", so
        // test text must not contain an apostrophe.
        return new JSONObject(s.replace('\'', '"'));
    }

    @Test
    public void pagedListMergesPagesAndStopsAtTheLastPage() throws Exception {
        OrderListResponse first = new OrderListResponse().parsorData(json("{'result':1,'message':'ok','body':"
                + "{'count':3,'page_size':2,'current_page':1,'list':[{'proect_id':'p1'},{'proect_id':'p2'}]}}"));
        assertEquals(2, first.mList.size());
        assertEquals("p2", first.mList.get(1).proect_id);
        assertEquals(2, first.mShowDataList.size());
        // count 3 with page_size 2 on page 1 leaves one more item, so this is not the last page.
        assertFalse(first.isLastPage());

        OrderListResponse second = new OrderListResponse().parsorData(json("{'result':1,'message':'ok','body':"
                + "{'count':3,'page_size':2,'current_page':2,'list':[{'proect_id':'p3'}]}}"));
        first.loadMoreData(second);
        assertEquals(3, first.mList.size());
        // Page 2 holds the third of three items, so the merged list has reached count and is on
        // its last page.
        assertTrue(first.isLastPage());
        // The two rows of page 1, then page 2's project and its "no more data" row.
        assertEquals(4, first.mShowDataList.size());
        assertEquals("p3", ((ProjectInfo) first.mShowDataList.get(2)).proect_id);
        assertEquals("没有更多数据了~", ((EmptyDataModel) first.mShowDataList.get(3)).mEmptyString);

        // A refreshed page 1 replaces what was shown.
        first.loadMoreData(new OrderListResponse().parsorData(json("{'result':1,'message':'ok','body':"
                + "{'count':3,'page_size':2,'current_page':1,'list':[{'proect_id':'p1'},{'proect_id':'p2'}]}}")));
        assertEquals(2, first.mList.size());
        assertEquals(2, first.mShowDataList.size());
        assertFalse(first.isLastPage());
    }

    @Test
    public void detailBodyFillsNestedLists() throws Exception {
        NeedInfoDetailResponse res = new NeedInfoDetailResponse().parsorData(json("{'result':1,'message':'ok','body':"
                + "{'need_id':'n7','need_name':'基坑','pay_type':'4','lat':30.5,'lon':114.3,"
                + "'machine_info':[{'need_detail_id':'d1','size_name':'20吨','number':2,'status':5,'reply_num':3},"
                + "{'need_detail_id':'d2','size_name':'30吨','number':1,'status':2}],"
                + "'img1_path':'a.jpg','img1_thumb_path':'a_s.jpg','img1_id':'i1','img2_path':'b.jpg'}}"));
        assertTrue(res.isSuccess());
        NeedDetailInfo info = res.mDetailInfo;
        assertEquals("n7", info.need_id);
        // A delta of 0 demands the exact double from the JSON number 30.5.
        assertEquals(30.5, info.lat, 0);
        // The string '4' in pay_type must map to the label checked here.
        assertEquals("月结", info.getPayTypeString());
        assertEquals(2, info.machine_info.size());
        assertEquals("d2", info.machine_info.get(1).need_detail_id);
        // reply_num 3 of the first machine feeds its offer text. The second machine has no
        // reply_num and is not checked.
        assertEquals("3台机械报价", info.machine_info.get(0).getOrderSubInfo());
        // Only the slot with both paths counts as an image.
        assertEquals(1, info.getImageListInfo().size());
        // The single image entry takes its thumbnail from img1_thumb_path.
        assertEquals("a_s.jpg", info.getImageListInfo().get(0).img_thumb_path);
    }

    @Test
    public void failedResultLeavesBodyEmpty() throws Exception {
        // The failed answer still carries a full body. The nulls and zeros below therefore show
        // that body parsing is skipped, not that the body is absent.
        String failed = "{'result':5,'message':'登录已过期','body':{'need_id':'n7','count':4,'page_size':2,"
                + "'current_page':1,'list':[{'project_name':'x'}]}}";

        NeedInfoDetailResponse detail = new NeedInfoDetailResponse().parsorData(json(failed));
        assertFalse(detail.isSuccess());
        assertEquals(5, detail.result);
        assertEquals("登录已过期", detail.message);
        assertNull(detail.mDetailInfo);

        LoanSummaryInfoResponse page = new LoanSummaryInfoResponse().parsorData(json(failed));
        // count stays 0 and the list stays empty, though the body holds count 4 and one row.
        assertEquals(0, page.count);
        assertTrue(page.mListInfo.isEmpty());
    }

    @Test
    public void sparseBodiesParseAndTopNewsShowOnce() throws Exception {
        AllCommentsResponse comments = new AllCommentsResponse();
        // A null body must not throw, and result 1 still counts as success.
        comments.parsorData(json("{'result':1,'message':'ok','body':null}"));
        assertTrue(comments.isSuccess());
        assertNull(comments.mInfo);

        // an empty invalid section adds no rows; the paid one still does
        ProjectPayListResponse pay = new ProjectPayListResponse().parsorData(json("{'result':1,'message':'ok','body':"
                + "{'invalid':{},'paid':{'m_list':[{}]}}}"));
        assertTrue(pay.invalidList.isEmpty());
        assertEquals(1, pay.paidList.size());

        NewsListByTypeResponse news = new NewsListByTypeResponse();
        news.parsorData(json("{'result':1,'message':'ok','body':{'list':[{'news_id':'n2'}],'top_list':[{'news_id':'n1'}]}}"));
        // getData is called twice on purpose: the top list must be merged in only once, so the
        // second call still returns two items with n1 first.
        news.getData();
        List<NewsInfo> shown = news.getData();
        assertEquals(2, shown.size());
        assertEquals("n1", shown.get(0).news_id);
        assertEquals("n2", shown.get(1).news_id);
    }
}
