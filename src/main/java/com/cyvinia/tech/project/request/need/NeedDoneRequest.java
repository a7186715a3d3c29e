/*
 * Request to need/doneneed carrying one needid string; it overrides only getPath.
 */
package com.cyvinia.tech.project.request.need;

import com.cyvinia.tech.project.request.HLLAuthRequest;

public class NeedDoneRequest extends HLLAuthRequest {

    public String needid;

    @Override
    public String getPath() {
        return "need/doneneed";
    }

}
