/*
 * Stand-in for the DianJin SDK's web-service callback (com.nd.dianjin), which cannot be had here.
 */
package com.nd.dianjin.webservice;

public interface WebServiceListener<T> {
	void onResponse(int code, T value);
}
