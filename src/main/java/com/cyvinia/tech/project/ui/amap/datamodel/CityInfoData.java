package com.cyvinia.tech.project.ui.amap.datamodel;

/**
 * One city of group_city.json: its name, its pinyin and short pinyin for search and indexing, and
 * its adcode.
 */
public class CityInfoData {
    public String name;
    public String adcode;
    /**
     * pinyin and jianpin have no getters and are read as fields.
     */
    public String pinyin;
    public String jianpin;

    public String getName() {
        return name;
    }

    public String getAdcode() {
        return adcode;
    }
}
