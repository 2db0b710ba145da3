package com.gallarix.base.share.listener;

/** Told which share channel of the share dialog was tapped. */
public class ShareListener {
    public void onItemClick(int type) {
    }
}
