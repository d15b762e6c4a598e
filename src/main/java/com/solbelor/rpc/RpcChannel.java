package com.solbelor.rpc;

import java.io.IOException;
import java.net.URISyntaxException;

public interface RpcChannel
{
	public String invokeBlockingGet(final String serviceName) throws URISyntaxException, IOException;

	public String invokeBlockingJSON(final String serviceName, final String paramStr) throws URISyntaxException, IOException;

	public RpcResponse invokeBlockingRPC(RpcRequest request) throws URISyntaxException, IOException,
	        ClassNotFoundException;

	public void setBaseURL(String url);
}
