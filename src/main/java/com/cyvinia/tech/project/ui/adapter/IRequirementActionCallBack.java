/*
 * Callback set for list rows: each method receives the position of the row whose action was
 * triggered.
 */
package com.cyvinia.tech.project.ui.adapter;

public interface IRequirementActionCallBack {

    void onView(int pos);

    void onMachineSelection(int pos);

    void onChange(int pos);

    void onEndReplay(int pos);

    void onRefuse(int pos);

    void onConfirm(int pos);

    void onDone(int pos);

    void onCancel(int pos);

    void endArgue(int pos);

    void onReOpen(int pos);

}
