package com.cyvinia.tech.project.simpleresponse;

import com.solrevik.comlib.ResponseBase;

/**
 * 删除订单的response
 *
 */
public class SimpleDeleteResponse extends ResponseBase {


}
