/*
 * Game server settings that override only the base URL, so content type, encoding, timeout and
 * version code fall back to the TransportConfig defaults.
 */
package com.solbelor.rpc.config;

public class GameTransportConfig extends TransportConfig
{
    protected String _baseUrl = "http://192.168.1.100:8080/spartacus-server/";

    public void setBaseUrl(final String val)
    {
        _baseUrl = val;
    }

    public String getBaseUrl()
    {
        return _baseUrl;

    }

}
