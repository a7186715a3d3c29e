/*
 * Update-check request on HLLRequest whose signing prefix is the inherited ver field.
 */
package com.cyvinia.tech.project.request;

import java.util.Map;

public class UpdateCheckRequest extends HLLRequest {
    @Override
    protected String getSignPre() {
        // ver is not declared in this class, so its value comes from the parent.
        return ver;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns null in place of a header map.
        return null;
    }

    @Override
    public String getPath() {
        return "app/up";
    }
}
