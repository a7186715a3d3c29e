/*
 * Serializable contract summary: its id, two party names, money and signing time, all stored as
 * strings.
 */
package com.cyvinia.tech.project.datamodel.contract;

import java.io.Serializable;

public class ContractSummaryInfo implements Serializable {
    public String contract_id;
    public String a_name;
    public String b_name;
    public String money;
    public String sign_time;
}
