/*
 * Performs the actual socket writes on the write thread's looper, one queued byte array per
 * message.
 */
package com.welranix.tvgamehelper.connection;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;

class WriteHandler extends Handler {
    final WriteThread writeThread;

    WriteHandler(WriteThread writeThread, Looper looper) {
        super(looper);
        this.writeThread = writeThread;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case SocketManager.MESSAGE_WRITE_DATA:
                byte[] byRaw = (byte[]) msg.obj;
                try {
                    this.writeThread.output.write(byRaw);
                    // Flushing after each message sends it at once instead of leaving it in the
                    // stream's buffer.
                    this.writeThread.output.flush();
                } catch (IOException pE) {
                    // A failed write is only printed; a broken connection is detected by the read
                    // thread instead.
                    pE.printStackTrace();
                }
            default:
                break;
        }
    }
}
