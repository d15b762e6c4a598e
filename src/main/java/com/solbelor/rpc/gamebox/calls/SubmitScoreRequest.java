/*
 * Request for the submitgamescore service, wrapping one GameBoxScore record with the token and
 * IMEI string sent alongside it.
 */
package com.solbelor.rpc.gamebox.calls;

import com.solbelor.rpc.RpcRequest;
import com.solbelor.rpc.gamebox.model.GameBoxScore;

public class SubmitScoreRequest extends RpcRequest
{

    private static final long serialVersionUID = 8266905716718427198L;

    public static final String RPC_GAMEBOX_SUBMITSCORE_SERVICE_NAME = "submitgamescore";

    public String token;

    public String imei;

    public GameBoxScore gameScoreRecord;

    public SubmitScoreRequest()
    {
        super();
        _serviceName = RPC_GAMEBOX_SUBMITSCORE_SERVICE_NAME;
    }
}
