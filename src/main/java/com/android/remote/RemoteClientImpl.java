package com.android.remote;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binds the remote side, a bound service named by {@link #ACTION_BIND} in {@link #REMOTE_PACKAGE},
 * and asks it for its status over the binder.
 */
final class RemoteClientImpl extends RemoteClient {
  /** The intent action the remote service answers to. */
  static final String ACTION_BIND = "com.android.remote.action.BIND_REMOTE_SERVICE";
  /** The package of the app that holds the remote service. */
  static final String REMOTE_PACKAGE = "com.android.remote";
  /** The binder interface of the remote service. */
  static final String DESCRIPTOR = "com.android.remote.IRemoteService";
  /** Transaction that answers the status as a string. */
  static final int TRANSACTION_FETCH_STATUS = IBinder.FIRST_CALL_TRANSACTION;

  /**
   * The context the service is bound through; the same context unbinds it in disconnect.
   */
  private final Context context;
  private RemoteCallback callback;
  private IBinder binder;
  private boolean binding;

  private final ServiceConnection connection =
      new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
          // Set when the system delivers the binding; isConnected and fetchStatus read it.
          binder = service;
          if (callback != null) {
            callback.onConnected();
          }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
          // The remote process died, but the binding stays in place, so binding stays true and the
          // system may connect again.
          binder = null;
          if (callback != null) {
            callback.onDisconnected();
          }
        }
      };

  RemoteClientImpl(Context context) {
    this.context = context;
  }

  @Override
  public RemoteStatus fetchStatus() throws RemoteException {
    // Read once so a disconnect between the check and the call cannot hand transact a null.
    IBinder remote = binder;
    if (remote == null) {
      throw new RemoteException("Not connected to the remote service.");
    }
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken(DESCRIPTOR);
      // Flag 0 makes a two-way call that waits for the reply. False means the remote does not
      // handle this code.
      if (!remote.transact(TRANSACTION_FETCH_STATUS, data, reply, 0)) {
        throw new RemoteException("The remote service does not answer status requests.");
      }
      // Rethrows an exception the remote wrote into the reply, before its string is read.
      reply.readException();
      return new RemoteStatus(reply.readString());
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public void registerCallback(RemoteCallback callback) {
    this.callback = callback;
    // Binds only once. A failed bindService leaves binding false, so the next registration tries
    // again. A later callback replaces the first and does not hear an onConnected already past.
    if (!binding) {
      Intent intent = new Intent(ACTION_BIND).setPackage(REMOTE_PACKAGE);
      binding = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }
  }

  @Override
  public boolean isConnected() {
    return binder != null;
  }

  @Override
  public void disconnect() {
    if (binding) {
      context.unbindService(connection);
      binding = false;
    }
    // unbindService does not call onServiceDisconnected, so the binder is cleared here and the
    // callback is not told.
    binder = null;
  }
}
