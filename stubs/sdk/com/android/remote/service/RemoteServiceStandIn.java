package com.android.remote.service;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;

/**
 * Stand-in for the remote app's bound service (stubs/): it answers a status request with a status
 * of its own, how long it has been up and how many requests it has answered.
 */
public class RemoteServiceStandIn extends Binder {
	private static final String DESCRIPTOR = "com.android.remote.IRemoteService";
	private final long startedAt = SystemClock.uptimeMillis();
	private int answered;

	@Override
	protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		if (code != FIRST_CALL_TRANSACTION) {
			return super.onTransact(code, data, reply, flags);
		}
		data.enforceInterface(DESCRIPTOR);
		answered++;
		reply.writeNoException();
		reply.writeString("up " + (SystemClock.uptimeMillis() - startedAt) + " ms, request " + answered);
		return true;
	}
}
