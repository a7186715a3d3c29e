/*
 * Extends HLLAuthRequest with one string field, need_id, and returns order/machinelist from
 * getPath.
 */
package com.cyvinia.tech.project.request.recordmode;

import com.cyvinia.tech.project.request.HLLAuthRequest;

/**
 * 劳务报价
 */
public class OrderMachineListRequest extends HLLAuthRequest {
    public String need_id;

    @Override
    public String getPath() {
        return "order/machinelist";
    }
}
