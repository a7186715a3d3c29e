package com.solrevik.comlib;

import org.xutils.common.util.MD5;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of every service request. The public fields of a request are its parameters; the shared
 * static fields below are sent with every request, together with a signature that begins with
 * getSignPre. The URL is getHost() followed by getPath().
 */
public abstract class RequestBase {

    /** App version name, channel, app id and device id; set once by the application. */
    public static String ver;
    public static String channel;
    public static String app_id;
    public static String did;
    /** Device model, brand, OS version and screen density. */
    public static String m;
    public static String b;
    public static String v;
    public static String s;
    /** Last known position as "longitude,latitude"; null until the first fix. */
    public static String jw;

    /**
     * Secret that the signature is made with. It is a public field, so putAllPropertyToMap picks
     * it up; getCommonParams removes it again so it is never sent.
     */
    public String serverkey = "YOUR_SERVER_KEY";

    public abstract String getHost();

    public abstract String getPath();

    /**
     * The start of the signed text, e.g. the user id; the secret follows it.
     */
    protected abstract String getSignPre();

    public String getUrl() {
        // Nothing is put between the two, so the separator belongs in one of them.
        return getHost() + getPath();
    }

    /**
     * Headers sent with the request; null sends none.
     */
    public Map<String, String> getHeaders() {
        return null;
    }

    /**
     * Files sent with a POST; null sends none.
     */
    public Map<String, File> getFiles() {
        return null;
    }

    /**
     * Every public field with a value, the shared static ones included, as text. File fields are
     * left out: they travel through getFiles.
     */
    public Map<String, String> putAllPropertyToMap() {
        Map<String, String> map = new HashMap<>();
        // getFields includes inherited and static public fields, which is how the shared static
        // values get sent.
        for (Field field : getClass().getFields()) {
            if (File.class.isAssignableFrom(field.getType())) {
                continue;
            }
            try {
                Object value = field.get(this);
                // Null fields are left out rather than sent as "null".
                if (value != null) {
                    map.put(field.getName(), String.valueOf(value));
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * The parameters that are sent: the fields without serverkey, plus "sign", the MD5 of
     * getSignPre() followed by serverkey.
     */
    public Map<String, String> getCommonParams() {
        Map<String, String> map = putAllPropertyToMap();
        // Removed before "sign" is added, so only the signature leaves with the request.
        map.remove("serverkey");
        // Covers only getSignPre and serverkey, not the other parameters; a field named "sign"
        // would be overwritten here.
        map.put("sign", MD5.md5(getSignPre() + serverkey));
        return map;
    }

    /**
     * The UTF-8 bytes of str in Base64; null stays null.
     */
    protected String getBase64(String str) {
        if (str == null) {
            return null;
        }
        return Base64.encode(str.getBytes(StandardCharsets.UTF_8));
    }
}
