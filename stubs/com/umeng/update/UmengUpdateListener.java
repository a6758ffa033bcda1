package com.umeng.update;

/**
 * Stand-in for the Umeng update SDK: status 0 new version, 1 none, 2 not on Wi-Fi, 3 no network.
 */
public interface UmengUpdateListener {

	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
