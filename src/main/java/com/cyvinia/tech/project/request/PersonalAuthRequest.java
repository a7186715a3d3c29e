/*
 * Authenticated identity request that carries a name, an id number and two image files. getFiles
 * hands both images to the upload under fixed keys, and getSignPre builds the signing prefix from
 * the user id and the id number.
 */
package com.cyvinia.tech.project.request;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PersonalAuthRequest extends HLLAuthRequest {
    public String name;
    public String sfzh;
    public File mZheng0File = null;
    public File mZheng1File = null;

    @Override
    public Map<String, File> getFiles() {
        // Both keys are always put, even while a file is still null, because HashMap accepts null
        // values, so callers always get a two-entry map.
        Map<String, File> files = new HashMap<>();
        files.put("sfz1", mZheng0File);
        files.put("sfz2", mZheng1File);
        return files;
    }

    @Override
    protected String getSignPre() {
        // String concatenation turns a null sfzh into the text "null", so a user id of "42" gives
        // "42null".
        return getUserId() + sfzh;
    }

    @Override
    public String getPath() {
        return "user/auth";
    }
}
