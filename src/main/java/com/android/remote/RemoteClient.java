package com.android.remote;

import android.content.Context;
import android.os.RemoteException;

/**
 * Clients are only created through newBuilder; build() returns a RemoteClientImpl for the given
 * context.
 */
public abstract class RemoteClient {

  /**
   * Creates a builder for a {@link RemoteClient}.
   *
   * @param context the context the client is built with
   * @return the new builder
   */
  public static RemoteClientBuilder newBuilder(Context context) {
    return new RemoteClientBuilder(context);
  }

  /** Fetches the current status from the remote side. */
  public abstract RemoteStatus fetchStatus() throws RemoteException;

  /**
   * Registers the {@link com.android.remote.RemoteCallback} for this {@link RemoteClient}.
   *
   * @param callback the callback to register
   */
  public abstract void registerCallback(RemoteCallback callback);

  /**
   * Checks whether the {@link RemoteClient} is currently connected.
   *
   * @return whether or not this client is connected
   */
  public abstract boolean isConnected();

  /** Disconnects this {@link RemoteClient}. */
  public abstract void disconnect();

  /** Used to build {@link RemoteClient} */
  public static final class RemoteClientBuilder {
    private final Context context;

    private RemoteClientBuilder(Context context) {
      this.context = context;
    }

    /**
     * Builds the {@link RemoteClient}.
     *
     * @return the newly created {@link RemoteClient}
     * @throws IllegalArgumentException if no context was given
     */
    public RemoteClient build() {
      // The context is checked here, not in newBuilder, so a null context fails only at build time
      // with IllegalArgumentException.
      if (context == null) {
        throw new IllegalArgumentException("Please provide a valid Context.");
      }
      return new RemoteClientImpl(context);
    }
  }
}
