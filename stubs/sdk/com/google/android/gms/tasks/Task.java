package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Play services' task (stubs/): already finished, with a result or an exception;
 * listeners are called later on the main looper, as the real ones are.
 */
public final class Task<T> {
	private final T result;
	private final Exception exception;

	private Task(T result, Exception exception) {
		this.result = result;
		this.exception = exception;
	}

	public static <T> Task<T> success(T result) {
		return new Task<>(result, null);
	}

	public static <T> Task<T> failure(Exception exception) {
		return new Task<>(null, exception);
	}

	/**
	 * Activity ignored; the real listener is dropped when that activity stops.
	 */
	public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
		new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
		return this;
	}

	public boolean a() {
		return exception == null;
	}

	public T getResult() {
		if (exception != null) {
			throw new IllegalStateException(exception);
		}
		return result;
	}

	public <X extends Throwable> T getResult(Class<X> type) throws X {
		if (type.isInstance(exception)) {
			throw type.cast(exception);
		}
		return getResult();
	}
}
