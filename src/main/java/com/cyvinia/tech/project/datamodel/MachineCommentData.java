/*
 * Groups a list of MachineCommentInfo entries with descriptive fields of the item they refer to:
 * content, name, project name, number, type and size ids and names, work demand and condition,
 * unit name and a total. Fields are public and every method is a plain getter or setter. Nothing
 * here keeps has_comments, total and the list length consistent with one another.
 */
package com.cyvinia.tech.project.datamodel;

import java.util.List;

public class MachineCommentData {

    /**
     * Not initialised, so it stays null until set; callers must check for null as well as for an
     * empty list.
     */
    public List<MachineCommentInfo> user_comments; //评论列表

    public String need_content;


    public String getNeed_content() {
        return need_content;
    }

    public void setNeed_content(String need_content) {
        this.need_content = need_content;
    }

    public List<MachineCommentInfo> getUser_comments() {
        return user_comments;
    }

    public void setUser_comments(List<MachineCommentInfo> user_comments) {
        this.user_comments = user_comments;
    }

    /**
     * Comment flag kept as an int rather than a boolean; it is separate from user_comments, so a
     * nonzero value does not guarantee the list is filled.
     */
    public int has_comments;

    public int getHas_comments() {
        return has_comments;
    }

    public void setHas_comments(int has_comments) {
        this.has_comments = has_comments;
    }

    public String project_name;
    public String need_name;
    public String number;
    /**
     * type_id and type_size are numeric while type_name and size_name carry display text; setting
     * an id does not update its name.
     */
    public int type_id;
    public int type_size;
    public String size_name, type_name;
    public String work_demand, work_condition, unit_name;
    /**
     * Integer total that defaults to 0; this class does not enforce any relation between it and
     * the list size.
     */
    public int total;

    public String getNeed_name() {
        return need_name;
    }

    public void setNeed_name(String need_name) {
        this.need_name = need_name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public int getType_size() {
        return type_size;
    }

    public void setType_size(int type_size) {
        this.type_size = type_size;
    }

    public String getSize_name() {
        return size_name;
    }

    public void setSize_name(String size_name) {
        this.size_name = size_name;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getWork_demand() {
        return work_demand;
    }

    public void setWork_demand(String work_demand) {
        this.work_demand = work_demand;
    }

    public String getWork_condition() {
        return work_condition;
    }

    public void setWork_condition(String work_condition) {
        this.work_condition = work_condition;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
