/*
 * Authenticated request sending the orders priority string to order/firstchoose.
 */
package com.cyvinia.tech.project.request;

/**
 * 设置优先
 */
public class FirstChoiceRequest extends HLLAuthRequest {
    public String orders;   //json格式的优先顺序

    @Override
    public String getPath() {
        return "order/firstchoose";
    }
}
