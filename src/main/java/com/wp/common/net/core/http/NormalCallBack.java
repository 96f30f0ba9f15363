/*
 * Adapter that leaves onSuccess and onFailure empty; subclasses supply onNormalTask and the
 * remaining RequestCallBack methods.
 */
package com.wp.common.net.core.http;

public abstract class NormalCallBack implements RequestCallBack {

	public abstract Object onNormalTask(int requestCode);

	@Override
	public void onSuccess(Integer responseCode, Object result, int requestCode) {
	}

	@Override
	public void onFailure(Integer responseCode, String msg, int requestCode) {

	}

}
