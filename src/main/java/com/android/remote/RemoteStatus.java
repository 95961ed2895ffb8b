package com.android.remote;

/** The status the remote side answered with. */
public final class RemoteStatus {
  private final String value;

  /**
   * May hold null when the remote answered a null string.
   */
  RemoteStatus(String value) {
    this.value = value;
  }

  /** @return the status as the remote side gave it */
  public String getValue() {
    return value;
  }
}
