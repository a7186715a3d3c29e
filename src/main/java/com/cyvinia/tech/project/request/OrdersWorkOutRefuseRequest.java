/*
 * Authenticated request with orderid and a content string, sent to work/refuseworkout.
 */
package com.cyvinia.tech.project.request;

/**
 * 订单退场拒绝
 */
public class OrdersWorkOutRefuseRequest extends HLLAuthRequest {
    public String orderid;
    public String content;   //		"string"//拒绝原因

    @Override
    public String getPath() {
        return "work/refuseworkout";
    }
}
