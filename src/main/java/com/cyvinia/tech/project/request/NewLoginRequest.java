/*
 * Password login sent to the host from Constant.getV41ServiceUri. Instead of the base user headers
 * it sends one sign header: getHeaders calls getSignPre, which hashes the sorted map from
 * getCommonParams with serverkey.
 */
package com.cyvinia.tech.project.request;

import com.solrevik.comlib.LogExt;
import com.cyvinia.tech.project.common.Constant;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.xutils.common.util.MD5;

/**
 *
 * 新-->登录
 */
public class NewLoginRequest extends HLLRequest {
    public String pwd;
    public String username;
    /**
     * Set once per instance, so repeated signing uses the same timestamp.
     */
    public long req_t = System.currentTimeMillis();

    @Override
    public String getHost() {
        return Constant.getV41ServiceUri();
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>(1);
        headers.put("sign", getSignPre());
        return headers;
    }

    @Override
    protected String getSignPre() {
        return buildSignStr(getCommonParams(), serverkey);
    }

    public String buildSignStr(Map<String, String> maps, String serverKey) {
        StringBuilder ret = new StringBuilder();

        // Sorting by key makes the signature independent of map order; a null key would throw.
        TreeMap<String, String> sortedMap = new TreeMap<>(maps);
        for (Map.Entry<String, String> entry : sortedMap.entrySet()) {
            // No separator between pairs: {username=a, req_t=5} yields req_t=5username=a, then @
            // and the key.
            ret.append(entry.getKey()).append("=").append(entry.getValue());
        }
        ret.append("@").append(serverKey);

        String sign = MD5.md5(ret.toString()).toUpperCase();//md5加密
        LogExt.d("sign", sign);
        return sign;
    }

    @Override
    public Map<String, String> getCommonParams() {
        Map<String, String> map = super.putAllPropertyToMap();
        // Removing serverkey means the key is hashed only after the @, not as a pair.
        if (map.containsKey("serverkey"))
            map.remove("serverkey");

        map.put("req_t", "" + req_t);
        return map;
    }

    @Override
    public String getPath() {
        return "user/userpwdlogin";
    }
}
