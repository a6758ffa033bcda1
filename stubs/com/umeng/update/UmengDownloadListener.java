package com.umeng.update;

/**
 * Stand-in for the Umeng update SDK's download callbacks; the stand-in never downloads.
 */
public interface UmengDownloadListener {

	void OnDownloadStart();

	void OnDownloadUpdate(int progress);

	void OnDownloadEnd(int result, String file);
}
