/*
 * Contract for printer backends: bind or unbind the connection, print items, and report
 * ConnectState.
 */
package com.mivevio.parkcharge.component.print;

import android.os.RemoteException;

import java.util.List;

public interface PrinterDriver {

    void bind();

    void unbind();

    void print(List<PrintItem> list) throws RemoteException;

    ConnectState getState();
}
