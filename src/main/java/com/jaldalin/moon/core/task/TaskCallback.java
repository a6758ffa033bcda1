/*
 * Callback contract for a background task: the work step, then a success or an error hook.
 */
package com.jaldalin.moon.core.task;

/**
 * 后台任务回调
 */
public interface TaskCallback {

	String doInBackground();

	void successCallback();

	void errorCallback();
}
