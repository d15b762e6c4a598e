/*
 * Response to the game-list call, holding the returned games as a list of Game objects.
 */
package com.solbelor.rpc.gamebox.calls;

import com.solbelor.rpc.RpcResponse;
import com.solbelor.rpc.gamebox.model.Game;

import java.util.List;

public class GetGameListResponse extends RpcResponse
{
    private static final long serialVersionUID = -4999722123293705852L;

    public List<Game> games;
}
