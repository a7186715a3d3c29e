/*
 * Carries one comment on a machine as public fields only: score, text, author, machine details,
 * image with thumbnail, creation time and order ids.
 */
package com.cyvinia.tech.project.datamodel;

public class MachineCommentInfo {

    public String jxzj;//机械图片

    public String jxzj_thumb;//机械缩略图

    public String label;
    public String model;
    public String machine_id;
    public String machine_name;
    public int score;//评分
    public String content;//评论内容
    public String truename;
    public String brands;

    public String create_time;

    public String order_id, projecter_name;
}
