/*
 * Binds ListResponse to WorkMachineInfo, so the shared paging and list parsing build
 * WorkMachineInfo items.
 */
package com.cyvinia.tech.project.response;

import com.cyvinia.tech.project.datamodel.WorkMachineInfo;

public class NeedAllMachineStatusResponse extends ListResponse<WorkMachineInfo> {

    @Override
    protected Class<WorkMachineInfo> getTItemClass() {
        return WorkMachineInfo.class;
    }
}
