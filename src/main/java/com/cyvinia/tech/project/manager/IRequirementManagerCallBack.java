/*
 * Notified by RequirementManager after each successful request so callers reload.
 */
package com.cyvinia.tech.project.manager;

public interface IRequirementManagerCallBack {

    void onRefresh();

}
