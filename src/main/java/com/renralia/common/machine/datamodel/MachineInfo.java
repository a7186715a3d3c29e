package com.renralia.common.machine.datamodel;

/**
 * One machine as the server describes it: names, model, location and its photos, each photo as a
 * full image path and a thumbnail path.
 */
public class MachineInfo {
    public String name;
    /**
     * 100 marks a machine shown without its certificate images and type details.
     */
    public int type;
    public String type_name;
    public String size_name;
    public String brands;
    public String model;
    public String description;

    public String address;
    /**
     * Both stay 0.0 when never set, which is itself a valid position.
     */
    public double lat;
    public double lon;

    /**
     * Each field without _thumb holds the full image path and its _thumb twin the thumbnail path;
     * the getters give only thumbnails.
     */
    public String cpmp, cpmp_thumb;
    public String jxzj, jxzj_thumb;
    public String jxhgz, jxhgz_thumb;
    public String czz, czz_thumb;
    public String jxbm, jxbm_thumb;
    public String jxzcm, jxzcm_thumb;
    public String jxycm, jxycm_thumb;

    public String getType_name() {
        return type_name;
    }

    /**
     * The size as shown on the machine page; "" when the server gives none.
     */
    public String getSizeDescription() {
        return size_name == null ? "" : size_name;
    }

    public String getAddress() {
        return address;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getCpmp_thumb() {
        return cpmp_thumb;
    }

    public String getJxzj_thumb() {
        return jxzj_thumb;
    }

    public String getJxhgz_thumb() {
        return jxhgz_thumb;
    }

    public String getCzz_thumb() {
        return czz_thumb;
    }

    public String getJxbm_thumb() {
        return jxbm_thumb;
    }

    public String getJxzcm_thumb() {
        return jxzcm_thumb;
    }

    public String getJxycm_thumb() {
        return jxycm_thumb;
    }
}
