// Replaces the POS terminal vendor's AIDL interface (SmartDeviceService); a small stand-in: the binder interface with the calls AidlPrinter makes.
package com.smartdevice.aidl;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SmartDeviceService extends IInterface {
    int getStatus() throws RemoteException;

    boolean hasFlag(int flag) throws RemoteException;

    void print(Bitmap bitmap) throws RemoteException;

    void drawText(String text, int alignment, int fontSize, int lineSpacing) throws RemoteException;

    /** The service side: decodes each call from its Parcel and runs it on the implementation. */
    abstract class Stub extends Binder implements SmartDeviceService {
        private static final String DESCRIPTOR = "com.smartdevice.aidl.SmartDeviceService";
        static final int TRANSACTION_GET_STATUS = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_HAS_FLAG = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_PRINT = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_DRAW_TEXT = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object when the service runs in this process, else a Proxy over the binder. */
        public static SmartDeviceService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof SmartDeviceService) {
                return (SmartDeviceService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code < TRANSACTION_GET_STATUS || code > TRANSACTION_DRAW_TEXT) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_GET_STATUS:
                    int status = getStatus();
                    reply.writeNoException();
                    reply.writeInt(status);
                    break;
                case TRANSACTION_HAS_FLAG:
                    boolean has = hasFlag(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(has ? 1 : 0);
                    break;
                case TRANSACTION_PRINT:
                    print(data.readInt() != 0 ? Bitmap.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    break;
                default:
                    drawText(data.readString(), data.readInt(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    break;
            }
            return true;
        }

        /** The client side: encodes each call into a Parcel and sends it over the binder. */
        private static class Proxy implements SmartDeviceService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            private static Parcel request() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public int getStatus() throws RemoteException {
                Parcel reply = call(TRANSACTION_GET_STATUS, request());
                try {
                    return reply.readInt();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public boolean hasFlag(int flag) throws RemoteException {
                Parcel data = request();
                data.writeInt(flag);
                Parcel reply = call(TRANSACTION_HAS_FLAG, data);
                try {
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void print(Bitmap bitmap) throws RemoteException {
                Parcel data = request();
                if (bitmap != null) {
                    data.writeInt(1);
                    bitmap.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                call(TRANSACTION_PRINT, data).recycle();
            }

            @Override
            public void drawText(String text, int alignment, int fontSize, int lineSpacing) throws RemoteException {
                Parcel data = request();
                data.writeString(text);
                data.writeInt(alignment);
                data.writeInt(fontSize);
                data.writeInt(lineSpacing);
                call(TRANSACTION_DRAW_TEXT, data).recycle();
            }
        }
    }
}
