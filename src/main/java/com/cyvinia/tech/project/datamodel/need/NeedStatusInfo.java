/*
 * Holds a need's id, work count and status code, and maps that status code to a list status icon
 * resource.
 */
package com.cyvinia.tech.project.datamodel.need;

import com.cyvinia.tech.project.R;

public class NeedStatusInfo {
    public String need_id;
    public int work_count;
    public int mStatus;

    // Statuses 1..5 have their own icon, anything else uses the default one
    public int getStatusImgResId() {
        // For example, status 3 returns ic_list_status_3, while 0, 6 or -1 return
        // ic_list_status_0.
        return mStatus == 1 ? R.mipmap.ic_list_status_1
                : mStatus == 2 ? R.mipmap.ic_list_status_2
                : mStatus == 3 ? R.mipmap.ic_list_status_3
                : mStatus == 4 ? R.mipmap.ic_list_status_4
                : mStatus == 5 ? R.mipmap.ic_list_status_5 : R.mipmap.ic_list_status_0;
    }
}
