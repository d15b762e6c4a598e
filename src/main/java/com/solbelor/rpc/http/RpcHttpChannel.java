/*
 * Sends RPC calls over HTTP with the Apache HttpClient: a request is Java-serialized into a POST
 * body and the reply read back as an RpcResponse, while two more methods post a JSON string or
 * issue a GET and return the body as text. The constructor builds one client from the
 * TransportConfig, whose base URL is joined with each service name to form the endpoint. Each call
 * rebuilds a null client first, and any status other than 200 aborts the request and throws an
 * IOException with the status.
 */
package com.solbelor.rpc.http;

import com.solbelor.rpc.RpcChannel;
import com.solbelor.rpc.RpcRequest;
import com.solbelor.rpc.RpcResponse;
import com.solbelor.rpc.config.TransportConfig;
import com.solbelor.rpc.logger.LoggerFactory;
import com.solbelor.rpc.util.AllowListObjectInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentProducer;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.NoConnectionReuseStrategy;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class RpcHttpChannel implements RpcChannel
{

    /**
     * Writes the request into the body on demand: the entity calls writeTo while the client sends,
     * so serialization happens during execute.
     */
    static class RpcHttpContentProducer implements ContentProducer
    {
        private final RpcRequest _request;

        public RpcHttpContentProducer(RpcRequest request)
        {
            _request = request;
        }

        @Override
        public void writeTo(OutputStream outstream) throws IOException
        {
            ObjectOutputStream oos = new ObjectOutputStream(outstream);
            oos.writeObject(_request);
            // Flushes buffered object data into the body but leaves the underlying stream open for
            // the client to manage.
            oos.flush();
        }
    }

    /**
     * Prefix for every RPC and JSON URL; the service name is appended with no separator, so the
     * prefix must end with one, such as a slash.
     */
    protected String _baseService;

    protected TransportConfig _config;

    protected DefaultHttpClient _client;

    public RpcHttpChannel(TransportConfig config) throws URISyntaxException
    {
        super();
        this._config = config;
        initClient();
    }

    protected void initClient()
    {
        BasicHttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, _config.getEncoding());
        // set timeout
        HttpConnectionParams.setConnectionTimeout(params, _config.getConnectionTimeOut());

        // Nagle's algorithm is switched off so small request bodies go out without delay.
        HttpConnectionParams.setTcpNoDelay(params, true);
        // Reset from the config on every init, so a rebuild discards any URL set through
        // setBaseURL.
        _baseService = _config.getBaseUrl();

        _client = new DefaultHttpClient(params);
        // Each connection is closed after its response instead of being kept alive.
        _client.setReuseStrategy(new NoConnectionReuseStrategy());

        LoggerFactory.logger.info(RpcHttpChannel.class,
                new Object[] { "create rpc http channel instance,base url:" + _baseService });
    }

    @Override
    public void setBaseURL(String baseUrl)
    {
        // Affects later calls only, until initClient runs again and restores the configured URL.
        _baseService = baseUrl;
    }

    @Override
    public RpcResponse invokeBlockingRPC(RpcRequest request) throws URISyntaxException, IOException,
            ClassNotFoundException
    {
        // A service name with characters illegal in a URI makes this throw URISyntaxException
        // before any network work.
        URI uri = new URI(_baseService + request.getServiceName());
        LoggerFactory.logger.info(RpcHttpContentProducer.class, new Object[] { "invoke rpc call to url:" + uri.toString() });

        // Stamped before the body is built, so the serialized request carries the configured
        // version code.
        request.setVersion(_config.getVersionCode());
        HttpPost httpPost = new HttpPost(uri);
        EntityTemplate entity = new EntityTemplate(new RpcHttpContentProducer(request));
        entity.setContentType(_config.getContentType());
        entity.setContentEncoding(_config.getEncoding());
        entity.setChunked(false);
        httpPost.setEntity(entity);

        // Lazily rebuilds a cleared client, which also resets the base URL from the config.
        if (_client == null)
        {
            initClient();
        }
        HttpResponse response = _client.execute(httpPost);
        StatusLine status = response.getStatusLine();
        // Only exactly 200 succeeds; any other code, other 2xx included, takes the error branch.
        if (status.getStatusCode() == HttpStatus.SC_OK)
        {
            // get http response content
            InputStream inputStream = null;
            try
            {
                inputStream = response.getEntity().getContent();

                // only the rpc classes and the lists they hold may be read from the answer
                ObjectInputStream ois = new AllowListObjectInputStream(inputStream, "com.solbelor.rpc.", "java.util.ArrayList",
                        "java.util.LinkedList");
                // Exactly one object is read; a reply that is not an RpcResponse fails with
                // ClassCastException, which propagates after the stream is closed.
                RpcResponse rpcResponse = (RpcResponse) ois.readObject();
                LoggerFactory.logger.info(RpcHttpChannel.class, new Object[] { "invoke rpc call success response return code:"
                        + rpcResponse.getReturnCode() });
                return rpcResponse;

            } finally
            {
                // Close errors are ignored so they cannot replace the returned response or an
                // exception already thrown.
                if (inputStream != null)
                {
                    try
                    {
                        inputStream.close();
                    } catch (IOException e)
                    {
                    }
                }
            }
        } else
        {
            // Aborts the request so the connection is released without reading the error body.
            httpPost.abort();
            LoggerFactory.logger.info(RpcHttpContentProducer.class, new Object[] { "invoke rpc response failed code and reason:["
                    + status.getStatusCode() + "] - " + status.getReasonPhrase() });
            // For example, 404 with reason Not Found gives "HTTP Response code: 404 - Not Found".
            throw new IOException("HTTP Response code: " + status.getStatusCode() + " - " + status.getReasonPhrase());
        }
    }

    // return json string
    @Override
    public String invokeBlockingJSON(String service, String jsonContent) throws IOException, URISyntaxException
    {
        // Same URL rule as the RPC path, but the body is a string in the configured encoding and
        // no version code is set.
        URI uri = new URI(_baseService + service);
        LoggerFactory.logger.info(RpcHttpChannel.class, new Object[] { "invoke json rpc call to url:" + uri.toString() });

        HttpPost httpPost = new HttpPost(uri);

        StringEntity stringEntity = new StringEntity(jsonContent, _config.getEncoding());
        // set json content
        httpPost.setEntity(stringEntity);
        // set header
        httpPost.setHeader("Content-Type", _config.getContentType());
        httpPost.setHeader("Content-Encoding", _config.getEncoding());

        if (_client == null)
        {
            initClient();
        }

        HttpResponse httpResponse = _client.execute(httpPost);
        // The reply body is returned as raw text in the configured encoding, without parsing.
        if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
        {
            // get json result
            return EntityUtils.toString(httpResponse.getEntity(), _config.getEncoding());
        } else
        {
            httpPost.abort();
            LoggerFactory.logger.info(RpcHttpChannel.class,
                    new Object[] { "invoke json rpc call failed:" + httpResponse.getStatusLine() + ",Error Code:"
                            + httpResponse.getStatusLine().getStatusCode() });
            throw new IOException("Network Error:" + httpResponse.getStatusLine() + ",Error Code:"
                    + httpResponse.getStatusLine().getStatusCode());
        }
    }

    @Override
    public String invokeBlockingGet(String httpLink) throws URISyntaxException, IOException
    {
        // Takes a full link, so the base URL is not used on this path.
        URI uri = new URI(httpLink);
        LoggerFactory.logger.info(RpcHttpChannel.class, new Object[] { "invoke rpc get call to url:" + uri.toString() });

        HttpGet httpGet = new HttpGet(uri);
        // set header
        httpGet.setHeader("Content-Type", _config.getContentType());
        httpGet.setHeader("Content-Encoding", _config.getEncoding());

        if (_client == null)
        {
            initClient();
        }

        HttpResponse httpResponse = _client.execute(httpGet);
        // As in the JSON path, a non-200 status aborts and throws, and a success body comes back
        // as a string.
        if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
        {
            // get json result
            return EntityUtils.toString(httpResponse.getEntity(), _config.getEncoding());
        } else
        {
            httpGet.abort();
            LoggerFactory.logger.info(RpcHttpChannel.class, new Object[] { "invoke rpc get call to url failed:" + httpResponse.getStatusLine()
                    + ",Error Code:" + httpResponse.getStatusLine().getStatusCode() });
            throw new IOException("Network Error:" + httpResponse.getStatusLine() + ",Error Code:"
                    + httpResponse.getStatusLine().getStatusCode());
        }
    }
}
