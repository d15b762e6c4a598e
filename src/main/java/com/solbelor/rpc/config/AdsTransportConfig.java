/*
 * Settings for the ads server: a fixed base URL that only the switch method below can change, plus
 * text/json content type and UTF-8 encoding.
 */
package com.solbelor.rpc.config;

public class AdsTransportConfig extends TransportConfig
{
    protected String _baseUrl = "https://ads.vendor.example:8080/ads-server/";

    public void changetoAmazon()
    {
        _baseUrl = "https://amazonads.vendor.example:8080/ads-server/";
    }

    /**
     * Rejects any caller-supplied URL, so _baseUrl changes only through the switch method above.
     */
    public void setBaseUrl(final String val)
    {
        throw new UnsupportedOperationException();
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
