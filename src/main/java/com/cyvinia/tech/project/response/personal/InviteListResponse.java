package com.cyvinia.tech.project.response.personal;

import com.cyvinia.tech.project.datamodel.personal.InviteData;
import com.cyvinia.tech.project.response.ListResponse;

/**
 * List response over InviteData items, where getTItemClass gives InviteData as the item class
 * ListResponse uses.
 */
public class InviteListResponse extends ListResponse<InviteData> {

    @Override
    protected Class<InviteData> getTItemClass() {
        return InviteData.class;
    }
}
