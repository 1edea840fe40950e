package com.callabex.listener;

/** Answer of a server request: the status the request class parsed and its message. */
public interface RequestListener {
    void onStatus(String status, String message);
}
