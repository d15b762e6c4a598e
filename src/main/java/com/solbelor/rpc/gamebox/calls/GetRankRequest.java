/*
 * Request for the getrank service, sending a package name and a score so the server can answer
 * with a rank.
 */
package com.solbelor.rpc.gamebox.calls;

import com.solbelor.rpc.RpcRequest;

public class GetRankRequest extends RpcRequest
{

    private static final long serialVersionUID = -975077891943266168L;

    public static final String RPC_GAMEBOX_GETRANK_SERVICE_NAME = "getrank";

    public String packageName;

    public int score;

    public GetRankRequest()
    {
        super();
        _serviceName = RPC_GAMEBOX_GETRANK_SERVICE_NAME;
    }
}
