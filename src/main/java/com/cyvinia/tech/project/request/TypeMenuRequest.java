/*
 * Request on HLLRequest for the machine type menu; it carries a timestamp field.
 */
package com.cyvinia.tech.project.request;

import java.util.Map;

public class TypeMenuRequest extends HLLRequest {
    public String timestamp;

    @Override
    public Map<String, String> getHeaders() {
        // Returns null in place of a header map.
        return null;
    }

    @Override
    public String getPath() {
        return "machine/typemenu";
    }

    @Override
    protected String getSignPre() {
        // Nothing specific to this request goes into the signing prefix, and timestamp is not part
        // of it.
        return "";
    }
}
