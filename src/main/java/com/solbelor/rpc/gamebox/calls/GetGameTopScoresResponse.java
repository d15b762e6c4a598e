/*
 * Response to the top-scores call, carrying the returned scores as a list of GameBoxScore records.
 */
package com.solbelor.rpc.gamebox.calls;

import com.solbelor.rpc.RpcResponse;
import com.solbelor.rpc.gamebox.model.GameBoxScore;

import java.util.List;

public class GetGameTopScoresResponse extends RpcResponse
{
    private static final long serialVersionUID = -2488335955591783170L;

    public List<GameBoxScore> scores;
}
