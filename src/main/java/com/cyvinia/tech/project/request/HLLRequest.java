/*
 * Points each request at the service URI from Constant unless a subclass overrides getHost.
 */
package com.cyvinia.tech.project.request;

import com.solrevik.comlib.RequestBase;
import com.cyvinia.tech.project.common.Constant;

public abstract class HLLRequest extends RequestBase {

    @Override
    public String getHost() {
        return Constant.getServiceUri();
    }
}
