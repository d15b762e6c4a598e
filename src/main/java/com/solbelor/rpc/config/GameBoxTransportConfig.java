/*
 * Settings for GameBoxTransport's channel: a replaceable base URL, text/json content type in place
 * of the base class default, and UTF-8 encoding.
 */
package com.solbelor.rpc.config;

public class GameBoxTransportConfig extends TransportConfig
{
    protected String _baseUrl = "https://gamebox.vendor.example:8080/gamebox-server/";

    public void setBaseUrl(final String val)
    {
        _baseUrl = val;
    }

    public String getBaseUrl()
    {
        return _baseUrl;
    }

    public String getContentType()
    {
        return "text/json";
    }

    public String getEncoding()
    {
        return "UTF-8";
    }

}
