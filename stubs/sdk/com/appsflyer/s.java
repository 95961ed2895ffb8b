package com.appsflyer;

import java.util.Map;

/** Stand-in for AppsFlyer's attribution request (stubs/): the callback it reports to. */
public final class s {
	private s() {
	}

	public interface c {
		void ˎ(String error);

		void ˊ(Map<String, String> data);
	}
}
