/*
 * Base for background JSON requests that report to a TaskListener. A subclass sets requestUrl and
 * callback, and optionally postBody, requestBody and secureFlag, before execute. onPreExecute
 * reports the start on the UI thread, fetch runs on the worker thread, and onPostExecute reports
 * success or failure. The listener then reads the result through getResponse.
 */
package com.sysalin.bongda24h.service.base;

import android.os.AsyncTask;

import org.json.JSONObject;

import unnamed.AppUtils;

public abstract class JsonRequestTask extends AsyncTask<Object, Object, JSONObject> {

    protected Exception failure;
    /**
     * Must be set before execute, since onPreExecute and onPostExecute call it without a null
     * check.
     */
    protected TaskListener callback;    
    protected String requestUrl;    
    protected JSONObject response;    
    protected boolean postBody = false;
    protected boolean secureFlag = false;
    protected String requestBody = null;

    public abstract <T> T createRequest();

    @Override
    protected JSONObject doInBackground(Object... params) {
        return fetch();
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        // A null result counts as failure, with the exception fetch caught.
        if (result != null) {
            callback.onTaskFinished(this);
        } else {
            callback.onTaskFailed(this, failure);
        }

    }

    @Override
    protected void onPreExecute() {
        callback.onTaskStarted(this);
    }

    private JSONObject fetch() {
        try {
            // With postBody, requestBody is posted to the URL; otherwise it is fetched with
            // secureFlag.
            if (postBody) {                
                response = AppUtils.postJson(requestUrl, requestBody);
            } else {
                response = AppUtils.fetchJson(requestUrl, secureFlag);
            }
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            // Kept so onPostExecute can pass it on; if an AppUtils call returns null without
            // throwing, this stays null and onTaskFailed receives null.
            failure = e;
        }

        return null;
    }

    public final JSONObject getResponse() {
        return response;
    }
}
