package com.android.remote;

/** Told by a {@link RemoteClient} when its connection to the remote side is made and lost. */
public interface RemoteCallback {
  /** The remote side is bound. */
  void onConnected();

  /** The connection to the remote side was lost. */
  void onDisconnected();
}
