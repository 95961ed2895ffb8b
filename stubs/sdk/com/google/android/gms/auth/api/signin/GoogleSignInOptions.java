package com.google.android.gms.auth.api.signin;

/** Stand-in for Google sign-in options (stubs/): the games sign-in, nothing more. */
public class GoogleSignInOptions {
	public static final GoogleSignInOptions f = new GoogleSignInOptions();

	public static class Builder {
		private final GoogleSignInOptions options;

		public Builder(GoogleSignInOptions options) {
			this.options = options;
		}

		/**
		 * Returns the given options as they are; the real builder makes new ones.
		 */
		public GoogleSignInOptions build() {
			return options;
		}
	}
}
