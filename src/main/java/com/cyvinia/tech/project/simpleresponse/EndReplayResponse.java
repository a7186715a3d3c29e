package com.cyvinia.tech.project.simpleresponse;

import com.cyvinia.tech.project.response.SimpleResponse;

/**
 * 施工方结束回访，提交设备的使用时间
 */
public class EndReplayResponse extends SimpleResponse {


}
