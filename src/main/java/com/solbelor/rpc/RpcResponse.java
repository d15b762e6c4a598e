package com.solbelor.rpc;

import java.io.Serializable;

public class RpcResponse implements Serializable
{
	private static final long serialVersionUID = 5773234726843280468L;
	
	public static final int RESPONSE_OK = 0;
	public static final int RESPONSE_ERROR_VERSION = 1;
	public static final int RESPONSE_ERROR_SERVICE_NOT_FOUND = 2;
	public static final int RESPONSE_ERROR_AUTH_FAILED = 3;	
	public static final int RESPONSE_ERROR_BAD_REQUEST = 4;
	
	protected int _returnCode = RESPONSE_ERROR_BAD_REQUEST;
	protected String _errorMsg ;

	public int getReturnCode()
	{
		return _returnCode;
	}

	public void setReturnCode(int returnCode)
	{
		this._returnCode = returnCode;
	}

	public String getErrorMsg()
	{
		return _errorMsg;
	}

	public void setErrorMsg(String errorMsg)
	{
		this._errorMsg = errorMsg;
	}
}
