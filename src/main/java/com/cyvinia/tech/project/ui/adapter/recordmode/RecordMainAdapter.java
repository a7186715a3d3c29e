/*
 * Builds the record-mode list adapter by registering five row delegates, each claiming one item
 * class, so one list can mix header, user, contract, statement and machine rows. The three
 * listeners and the need id are passed only to the delegates that use them.
 */
package com.cyvinia.tech.project.ui.adapter.recordmode;

import android.content.Context;
import android.view.View;

import com.cyvinia.tech.project.ui.adapter.common.CommonStyleAdapter;

import java.util.List;

public class RecordMainAdapter extends CommonStyleAdapter {
    public RecordMainAdapter(Context context, List<Object> datas,
                             View.OnClickListener rOnOpenCloseListener,
                             View.OnClickListener rOnSenderListener,
                             View.OnClickListener rOnEditListener, String need_id) {
        super(context, datas);

        addItemViewDelegate(new RecordMainTopInfoViewDelegate());
        addItemViewDelegate(new RecordUserInfoViewDelegate(rOnOpenCloseListener));
        addItemViewDelegate(new RecordContractInfoViewDelegate(need_id));
        // The statement delegate takes its arguments in the order need id, sender listener, edit
        // listener, which differs from this constructor's order.
        addItemViewDelegate(new RecordStatementInfoViewDelegate(need_id, rOnSenderListener, rOnEditListener));
        addItemViewDelegate(new RecordOrderMachineViewDelegate());
    }
}
