/*
 * Generic callback that receives one result of type TResult.
 */
package com.ixvadex.maps;

public interface OnSuccessListenerMR<TResult> {
	public abstract void onSuccess(TResult result);
}
