/*
 * Extends HLLAuthRequest with one string field, orders, and returns order/createorder from
 * getPath.
 */
package com.cyvinia.tech.project.request.recordmode;

import com.cyvinia.tech.project.request.HLLAuthRequest;

/**
 * 劳务报价
 */
public class OrderOfferRequest extends HLLAuthRequest {
    public String orders;

    @Override
    public String getPath() {
        return "order/createorder";
    }
}
