// Stand-in for Play services' PendingResult. The stand-in service answers at once, so the result is
// delivered as soon as a callback is set.
package com.google.android.gms.common.api;

public class PendingResult<R extends Result> {
	private final R result;

	public PendingResult(R result) {
		this.result = result;
	}

	public void setResultCallback(ResultCallback<? super R> callback) {
		callback.onResult(result);
	}
}
