package com.umeng.update;

/**
 * Stand-in for the Umeng update SDK's answer to an update check; the stand-in knows no release.
 */
public class UpdateResponse {
}
