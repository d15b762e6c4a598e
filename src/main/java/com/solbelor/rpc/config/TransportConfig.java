/*
 * Base settings object for RPC transports: every setter throws UnsupportedOperationException, and
 * every getter except getBaseUrl returns a fixed default. Subclasses override getBaseUrl and,
 * where they need to, setBaseUrl, getContentType and getEncoding; anything they leave alone falls
 * back to the constants here.
 */
package com.solbelor.rpc.config;

public class TransportConfig
{
    protected static final String DEFAULT_BASE_URL           = "http://server/";

    protected static final String DEFAULT_ENCODING          = "UTF-8";

    protected static final int    DEFAULT_CONNECTION_TIME_OUT = 0;

    protected static final int    DEFAULT_VERSION_CODE       = 1;

    public static final String    CONTENT_TYPE_JSON         = "application/json";

    public static final String    CONTENT_TYPE_JAVA         = "application/solbelor";


    public void setVersionCode()
    {
        throw new UnsupportedOperationException();
    }
    
    /**
     * Subclasses must override this, because calling it on a plain TransportConfig throws.
     */
    public String getBaseUrl()
    {
        throw new UnsupportedOperationException();
    }

    public void setBaseUrl(final String val)
    {
        throw new UnsupportedOperationException();
    }

    public void setContentType(final String val)
    {
        throw new UnsupportedOperationException();
    }

    public void setEncoding(final String val)
    {
        throw new UnsupportedOperationException();
    }

    public void setConnectionTimeOut(final int val)
    {
        throw new UnsupportedOperationException();
    }

    public int getConnectionTimeOut()
    {
        return DEFAULT_CONNECTION_TIME_OUT;
    }

    /**
     * The default is the application/solbelor constant; the ads and game-box configs override it
     * with text/json, while GameTransportConfig keeps this one.
     */
    public String getContentType()
    {
        return CONTENT_TYPE_JAVA;
    }

    public String getEncoding()
    {
        return DEFAULT_ENCODING;
    }
    
    public int getVersionCode() {
    	return DEFAULT_VERSION_CODE;
    }

}
