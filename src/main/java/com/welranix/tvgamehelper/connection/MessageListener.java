/*
 * Receives decoded responses from the remote device, with their type and payload.
 */
package com.welranix.tvgamehelper.connection;

import java.util.HashMap;

public interface MessageListener {

    void onMessageReceived(int type, String result, HashMap info);
}
