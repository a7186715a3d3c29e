/*
 * Certification submission carrying identity and company text fields plus up to three image files.
 * getFiles gathers only the files that were set, and the signing prefix stays the inherited user
 * id.
 */
package com.cyvinia.tech.project.request;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 认证提交
 */
public class AuthInfoSubmitRequest extends HLLAuthRequest {
    public String name;
    public String sfzh;
    public String company_name;
    public String company_phone;
    public String company_code;
    /**
     * Defaults to an empty string rather than null.
     */
    public String type = "";

    public File sfz1;
    public File company_yyzz;
    public File company_sqs;

    @Override
    public Map<String, File> getFiles() {
        // A new map is built on each call and comes back empty, never null, when no file is set;
        // e.g. only sfz1 set gives one entry keyed "sfz1".
        Map<String, File> filesMap = new HashMap<>();
        if (sfz1 != null)
            filesMap.put("sfz1", sfz1);
        if (company_yyzz != null)
            filesMap.put("company_yyzz", company_yyzz);
        if (company_sqs != null)
            filesMap.put("company_sqs", company_sqs);
        return filesMap;
    }

    @Override
    public String getPath() {
        return "user/auth";
    }
}
