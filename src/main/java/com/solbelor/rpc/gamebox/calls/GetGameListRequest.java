/*
 * Request for the getgamelist service, choosing which games to fetch through a short game type:
 * all, own or recommended.
 */
package com.solbelor.rpc.gamebox.calls;

import com.solbelor.rpc.RpcRequest;

public class GetGameListRequest extends RpcRequest
{
    private static final long serialVersionUID = 3154535609005629110L;

    public static final String RPC_GAMEBOX_GETGAMELIST_SERVICE_NAME = "getgamelist";

    public static final short GAME_TYPE_ALL = 0;

    public static final short GAME_TYPE_OWN = 1;

    public static final short GAME_TYPE_RECOMMEND = 2;

    public short gameType;

    public GetGameListRequest()
    {
        super();
        _serviceName = RPC_GAMEBOX_GETGAMELIST_SERVICE_NAME;
        // The no-argument form asks for all games; the other constructor stores any short as
        // given, with no check against the three constants.
        gameType = GAME_TYPE_ALL;
    }

    public GetGameListRequest(short type)
    {
        super();
        gameType = type;
        _serviceName = RPC_GAMEBOX_GETGAMELIST_SERVICE_NAME;
    }
}
