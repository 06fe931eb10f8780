/*
 * Binds and unbinds PlayerForegroundService through the application context and passes the current
 * courseware name as the "cwareName" extra that the service reads in onBind. Both callbacks are
 * empty, since the service hands out no binder.
 */
package com.talvivel.ruidaschool.player.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.talvivel.ruidaschool.common.mvp.ModelApplication;
import com.talvivel.ruidaschool.player.model.entity.PlayerGlobalParames;

public class PlayerServiceConnection implements ServiceConnection {

    /** Binds the foreground service for the courseware playing, through a new connection. */
    public static PlayerServiceConnection bind() {
        Intent service = new Intent(ModelApplication.getModelInstance(), PlayerForegroundService.class);
        service.putExtra("cwareName", PlayerGlobalParames.getInstance().getCwareName());
        PlayerServiceConnection connection = new PlayerServiceConnection();
        // BIND_AUTO_CREATE creates the service if needed. The caller must keep the returned
        // connection in order to call unbind later.
        ModelApplication.getModelInstance().bindService(service, connection, Context.BIND_AUTO_CREATE);
        return connection;
    }

    /** Unbinds a connection made by bind; a failure is only printed. */
    public void unbind() {
        // unbindService throws IllegalArgumentException for a connection that is not bound, for
        // example on a second unbind.
        try {
            ModelApplication.getModelInstance().unbindService(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
