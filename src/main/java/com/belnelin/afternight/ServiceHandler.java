/*
 * Runs on FilterService's worker looper and passes each message's Intent, which is null after a
 * sticky restart, to handleIntent; the message's what and arg1 fields are not read here.
 */
package com.belnelin.afternight;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ServiceHandler extends Handler {

    final FilterService service;

    public ServiceHandler(FilterService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        Intent intent = (Intent)msg.obj;
        service.handleIntent(intent);
    }
}
