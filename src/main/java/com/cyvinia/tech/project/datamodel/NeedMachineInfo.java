/*
 * Describes one machine requirement: type, size, count, unit, start time and norm text, plus a
 * cached MachineTypeGroup and MachineSizeInfo. setTypeGroupInfo or updateSelectionInfo fills that
 * cache and the display names, and getJsonObject builds a JSON object from the plain fields only.
 */
package com.cyvinia.tech.project.datamodel;

import com.google.gson.JsonObject;
import com.renralia.common.machine.datamodel.MachineSizeInfo;
import com.renralia.common.machine.datamodel.MachineTypeGroup;
import com.cyvinia.tech.project.common.MachineTypeHelper;

import java.io.Serializable;

public class NeedMachineInfo extends DataModelBase implements Serializable {

    /*
     "need_detail_id": "1", //唯一id
     "offer_type": 0/1, //报价类型 0:竞价 1:招标
     "type_id": "", //机械类型
     "type_name": "推土机", //类型名称
     "size_id":"", //吨位id
     "size_name":"吨位",   //吨位
     "unit": 0/1, //单位,按天：0,按实：1
     */
    public int total; // 当前项目的工程车需求总数
    public String need_detail_id;

    public String offer_type="0";

    public int type_id;
    public int size_id;
    public String size_name;
    public String type_name;

    public int number;

    public int unit=0;
    public String start_time;
    public String norm; // 调度员设置的机械规范

    public MachineSizeInfo mSizeInfo;
    public MachineTypeGroup mGroupInfo;

    public String unit_name;
    /**
     * info, and the size info it returns for its default size, must be non-null; size_id is reset
     * to the group default and type_name is left unchanged.
     */
    public void setTypeGroupInfo(MachineTypeGroup info){
        mGroupInfo =info;

        this.type_id = info.type_id;
        this.size_id = info.getDefaultTypeSize();
        mSizeInfo=mGroupInfo.getSizeInfo(this.size_id);
        size_name = mSizeInfo.name;
    }

    // 在 MachineTypeHelper 更新之后, group 信息也应该更新
    public void updateSelectionInfo(){

        // Runs only while no group is cached; once either method has set it, later calls do
        // nothing.
        if(mGroupInfo!=null)
            return;

        mGroupInfo=MachineTypeHelper.getInstance().getDefaultGroupInfo(this.type_id);
        mSizeInfo=mGroupInfo.getSizeInfo(this.size_id);

        // For the custom type the cached objects are refreshed, but size_name and type_name keep
        // their own text.
        if(type_id==MachineTypeHelper.OTHER_TYPE) //自定义的类型为 100
            return;

        size_name=mSizeInfo.name;

        type_name=mGroupInfo.name;
    }

    public JsonObject getJsonObject(){
        // Sends size_id but not size_name, and leaves out need_detail_id, unit_name and the cached
        // objects; a null norm, type_name or start_time is added as a JSON null.
        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("type_id",type_id);
        jsonObject.addProperty("norm",norm);
        jsonObject.addProperty("number",number);
        jsonObject.addProperty("offer_type",offer_type);
        jsonObject.addProperty("total",total);
        jsonObject.addProperty("type_name",type_name);
        jsonObject.addProperty("size_id",size_id);
        jsonObject.addProperty("unit",unit);
        jsonObject.addProperty("start_time",start_time);
        return jsonObject;
    }

}
