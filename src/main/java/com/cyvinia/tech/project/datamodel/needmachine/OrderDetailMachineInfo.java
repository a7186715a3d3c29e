package com.cyvinia.tech.project.datamodel.needmachine;

import com.solrevik.comlib.StringExt;
import com.cyvinia.tech.project.datamodel.DataModelBase;

/**
 * One machine offered on an order: the order, the machine and its owner, the prices, and whether
 * the user has ticked it.
 */
public class OrderDetailMachineInfo extends DataModelBase {
    public String order_id;
    public String order_num;
    public String machine_id;
    public String machine_name;
    /**
     * 6 is a fleet, shown on its own page; any other value is a single machine.
     */
    public int type;
    public String truename;
    public String brands;
    public String model;
    public String jxzj_thumb;

    /**
     * getMoneyInfo uses only money. workinmoney and workoutmoney are kept but not read in this
     * class.
     */
    public double money;
    public double workinmoney;
    public double workoutmoney;
    /**
     * Filled from the need's machine item, not from the order itself.
     */
    public String unit_name;

    /**
     * Not from JSON: the tick the user sets when choosing machines.
     */
    public boolean checked = false;

    public String getJxzj_thumb() {
        return jxzj_thumb;
    }

    /**
     * The price per unit of work, as the order lists show it.
     */
    public String getMoneyInfo() {
        // unit_name must be set first; while it is null the text ends in "/null".
        return StringExt.get10ThousandValue(money) + "/" + unit_name;
    }
}
