/*
 * Callbacks JsonRequestTask makes on the UI thread: onTaskStarted before the fetch, then one of
 * onTaskFinished or onTaskFailed.
 */
package com.sysalin.bongda24h.service.base;

public interface TaskListener {

    public void onTaskFinished(JsonRequestTask task);

    public void onTaskStarted(JsonRequestTask task);

    public void onTaskFailed(JsonRequestTask task, Exception e);

}
