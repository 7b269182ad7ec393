/*
 * Keeps one process-wide list of Handlers that the base activity and fragment classes add on
 * creation and remove on destruction.
 */
package com.mivevio.parkcharge.base;

import android.os.Handler;

import java.util.List;
import java.util.Vector;

public class HandlerRegistry {

    private static HandlerRegistry instance;

    /**
     * Vector plus synchronized methods. A handler registered twice appears twice, and each
     * unregister removes only its first occurrence.
     */
    private List<Handler> handlers;
    private HandlerRegistry(){
        handlers = new Vector<Handler>();
    }

    public static HandlerRegistry getInstance(){
        if(instance == null){
            instance = new HandlerRegistry();
        }
        return instance;
    }

    public synchronized void register(Handler handler){
        handlers.add(handler);
    }

    public synchronized void unregister(Handler handler){
        handlers.remove(handler);
    }
}
