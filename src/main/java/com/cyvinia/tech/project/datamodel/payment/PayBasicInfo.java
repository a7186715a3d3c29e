/*
 * Lists the teams tied to one need, along with that need's id and name.
 */
package com.cyvinia.tech.project.datamodel.payment;

import java.util.List;

public class PayBasicInfo {
    public List<TeamBasicInfo> team_list;

    public String need_id;
    public String need_name;
}
