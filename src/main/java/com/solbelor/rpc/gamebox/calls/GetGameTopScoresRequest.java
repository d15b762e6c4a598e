/*
 * Request for the getgametopscores service, naming a game and asking for the scores from offset
 * over length entries.
 */
package com.solbelor.rpc.gamebox.calls;

import com.solbelor.rpc.RpcRequest;

public class GetGameTopScoresRequest extends RpcRequest
{
    private static final long serialVersionUID = -6190528788840814101L;

    public static final String RPC_GAMEBOX_GETGAMETOPSCORES_SERVICE_NAME = "getgametopscores";

    public int offset;

    public int length;

    public String gameName;

    public GetGameTopScoresRequest()
    {
        super();
        _serviceName = RPC_GAMEBOX_GETGAMETOPSCORES_SERVICE_NAME;
    }
}
