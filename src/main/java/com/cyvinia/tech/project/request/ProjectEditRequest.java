/*
 * Authenticated request that edits a project. Text fields carry the name, content, area code,
 * address, coordinates and responsible user, and up to four document files are optional. getFiles
 * builds the upload map from whichever files are set.
 */
package com.cyvinia.tech.project.request;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ProjectEditRequest extends HLLAuthRequest {

    public File ydgh;
    public File sgxk;
    public File xmjlsqs;
    public File gcgh;
    public String projectname;
    public String content;
    public String adcode;
    public String address;
    /**
     * Coordinates are kept as text, so nothing here checks their range or format.
     */
    public String lon;
    public String lat;
    public String chargeUserId;
    public String projectid;


    @Override
    public Map<String, File> getFiles() {
        // Only non-null files are added, so with no files set the map is empty rather than holding
        // null entries; setting only sgxk gives a single "sgxk" entry.
        Map<String, File> files = new HashMap<>();
        if (ydgh != null) files.put("ydgh", ydgh);
        if (gcgh != null) files.put("gcgh", gcgh);
        if (sgxk != null) files.put("sgxk", sgxk);
        if (xmjlsqs != null) files.put("xmjlsqs", xmjlsqs);
        return files;
    }


    @Override
    public String getPath() {
        return "project/edit";
    }
}
