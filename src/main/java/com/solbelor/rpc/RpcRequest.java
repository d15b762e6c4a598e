package com.solbelor.rpc;

import java.io.Serializable;

public class RpcRequest implements Serializable
{
	private static final long serialVersionUID = -7192369008164031776L;
	
	protected int _version ;
	protected String _serviceName;
	protected String _timeStamp;
	
	public int getVersion()
	{
		return _version;
	}
	public void setVersion(int version)
	{
		this._version = version;
	}
	public String getServiceName()
	{
		return _serviceName;
	}
	public void setServiceName(String serviceName)
	{
		this._serviceName = serviceName;
	}
	public String getTimeStamp()
	{
		return _timeStamp;
	}
	public void setTimeStamp(String timeStamp)
	{
		this._timeStamp = timeStamp;
	}
}
