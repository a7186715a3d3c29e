package com.cyvinia.tech.project.simpleresponse;

import com.cyvinia.tech.project.response.SimpleResponse;

/**
 * 回访提醒成功返回实体
 */
public class OrdersRemindResponse extends SimpleResponse {


}
