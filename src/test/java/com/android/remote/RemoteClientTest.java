/*
 * Drives RemoteClient under Robolectric: the shadow application maps the bind intent to a service
 * binder, the main looper delivers the connection, and a recording callback lists what the client
 * reports. One test runs connect, status fetch and unbind, one fires the system's disconnect on
 * the recorded connection, and one checks that the builder refuses a null context.
 */
package com.android.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.RemoteException;

import com.android.remote.service.RemoteServiceStandIn;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteClientTest {
  private final Application application = RuntimeEnvironment.getApplication();
  private final List<String> heard = new ArrayList<>();
  private final RemoteCallback recording =
      new RemoteCallback() {
        @Override
        public void onConnected() {
          heard.add("connected");
        }

        @Override
        public void onDisconnected() {
          heard.add("lost");
        }
      };

  @Test
  public void connectsFetchesAndDisconnects() throws RemoteException {
    // Action and package match RemoteClientImpl's ACTION_BIND and REMOTE_PACKAGE, so the shadow
    // hands this service's binder to the client's bind.
    Intent bind = new Intent("com.android.remote.action.BIND_REMOTE_SERVICE").setPackage("com.android.remote");
    shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
        bind, new ComponentName("com.android.remote", "RemoteService"), new RemoteServiceStandIn());
    RemoteClient client = RemoteClient.newBuilder(application).build();
    client.registerCallback(recording);
    // registerCallback only starts the bind, and the binder is not set until the queued
    // onServiceConnected runs, so the client still reports not connected.
    assertFalse(client.isConnected());
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(List.of("connected"), heard);
    assertTrue(client.isConnected());
    assertTrue(client.fetchStatus().getValue().endsWith("ms, request 1"));

    client.disconnect();
    assertFalse(client.isConnected());
    // disconnect unbinds the one connection it bound, and fetchStatus then throws because the
    // binder field was cleared.
    assertEquals(1, shadowOf(application).getUnboundServiceConnections().size());
    assertThrows(RemoteException.class, client::fetchStatus);
  }

  @Test
  public void theCallbackHearsTheConnectionLost() {
    RemoteClient client = RemoteClient.newBuilder(application).build();
    // No service is registered here, yet the shadow records the connection passed to bindService,
    // which the next line reaches at index 0.
    client.registerCallback(recording);
    // The remote app's process dies: the system tells the bound connection.
    shadowOf(application).getBoundServiceConnections().get(0).onServiceDisconnected(null);
    assertEquals(List.of("lost"), heard);
    assertFalse(client.isConnected());
  }

  @Test
  public void buildWithNoContextThrows() {
    assertThrows(IllegalArgumentException.class, () -> RemoteClient.newBuilder(null).build());
  }
}
