/*
 * Client-side RPC facade for the game-box server: each public method builds a JSON request, sends
 * it through one shared RpcChannel under a fixed service name and, for queries, parses the reply
 * string into model objects. The shared INSTANCE starts from a default GameBoxTransportConfig.
 * setConfig replaces both the config and the channel built from it, so later calls use the new
 * channel. Every checked failure from the channel or from JSON building or parsing is rethrown as
 * RpcException, so callers handle one exception type.
 */
package com.solbelor.rpc.gamebox;

import com.solbelor.rpc.RpcChannel;
import com.solbelor.rpc.config.GameBoxTransportConfig;
import com.solbelor.rpc.exception.RpcException;
import com.solbelor.rpc.gamebox.model.Game;
import com.solbelor.rpc.gamebox.model.GameAd;
import com.solbelor.rpc.gamebox.model.GameBoxScore;
import com.solbelor.rpc.http.RpcHttpChannel;
import com.solbelor.rpc.util.TokenGenerator;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameBoxTransport
{
    /**
     * Service names passed as the first argument of invokeBlockingJSON; each RPC method below uses
     * exactly one of them.
     */
    public static final String                RPC_GAME_LOAD_ADS_SERVICE_NAME      = "loadads";
    public static final String                RPC_GAME_EVENT_LOG_SERVICE_NAME     = "eventlog";

    public static final String                RPC_GAMEBOX_CREATEUSER_SERVICE_NAME = "creategameuser";
    public static final String                RPC_GAMEBOX_SUBMITSCORE_SERVICE_NAME = "submitgamescore";
    public static final String                RPC_GAMEBOX_GETGAMELIST_SERVICE_NAME = "getgamelist";
    public static final String                RPC_GAMEBOX_GETRANK_SERVICE_NAME = "getrank";
    public static final String                RPC_GAMEBOX_GETGAMETOPSCORES_SERVICE_NAME = "getgametopscores";
    public static final String                RPC_GAMEBOX_INCREASECLICKCNT_SERVICE_NAME = "increasegameclickcnt";
    
    public static final String                RPC_GAME_SUBMIT_ANALYTIC_RECORDS = "submitAnalyticRecords";
    
    /**
     * Shared instance; calling setConfig on it changes the channel seen by every holder of this
     * reference.
     */
    public static GameBoxTransport INSTANCE                            = new GameBoxTransport(
                                                                                 new GameBoxTransportConfig());
    /**
     * Kept next to the channel built from it; setConfig replaces the two together.
     */
    protected GameBoxTransportConfig          _config;

    protected RpcChannel                      _rpcChannel;

    /**
     * Protected, so only subclasses and classes in this package can create other instances. If
     * RpcHttpChannel throws URISyntaxException for the config, the trace is printed and
     * _rpcChannel stays null.
     */
    protected GameBoxTransport(final GameBoxTransportConfig config)
    {
        _config = config;
        try
        {
            _rpcChannel = new RpcHttpChannel(_config);
        }
        catch (URISyntaxException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Swaps the config first, then builds a new channel from it. If that build throws
     * URISyntaxException, the error is only printed: _config already holds the new value, while
     * _rpcChannel still holds the previous channel.
     */
    public void setConfig(final GameBoxTransportConfig config)
    {
        _config = config;

        try
        {
            _rpcChannel = new RpcHttpChannel(_config);
        }
        catch (URISyntaxException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The timestamp here is the Date's default toString text, not a millisecond count as in
     * submitGameScores. The same string is sent in the request and passed to TokenGenerator, and
     * the reply is ignored.
     */
    public void createUser(String userName, String labelName) throws RpcException
    {
        try
        {
            JSONObject json = new JSONObject();
            String timestamp = new Date().toString();
            
            String token = TokenGenerator.generateToken("", timestamp);

            json.put("username", userName);
            json.put("labelName", labelName);
            json.put("timestamp", timestamp);
            json.put("token", token);

            _rpcChannel.invokeBlockingJSON(RPC_GAMEBOX_CREATEUSER_SERVICE_NAME,
                    json.toString());
        }
        catch (URISyntaxException e)
        {
            throw new RpcException(e);
        }
        catch (IOException e)
        {
            throw new RpcException(e);
        }
        catch (JSONException e)
        {
            throw new RpcException(e);
        }
    }

    /**
     * System.currentTimeMillis is read twice, so timestamp, a decimal string also used for the
     * token, and dateTime, a long, can differ by a few milliseconds.
     */
    public void submitGameScores(String userName, String packageNameLabel,
            int gameScore, String locale, String imei) throws RpcException
    {
        try
        {
            JSONObject json = new JSONObject();
            String timestamp = "" + System.currentTimeMillis();
            
            String token = TokenGenerator.generateToken("", timestamp);
            
            json.put("imei", imei);
            json.put("timestamp", timestamp);
            json.put("token", token);
            json.put("userName", userName);
            // The packageNameLabel parameter goes out under the key packageName.
            json.put("packageName", packageNameLabel);
            json.put("score", gameScore);
            json.put("dateTime", System.currentTimeMillis());
            json.put("locale", locale);

            _rpcChannel.invokeBlockingJSON(RPC_GAMEBOX_SUBMITSCORE_SERVICE_NAME,
                    json.toString());
        }
        catch (URISyntaxException e)
        {
            throw new RpcException(e);
        }
        catch (IOException e)
        {
            throw new RpcException(e);
        }
        catch (JSONException e)
        {
            throw new RpcException(e);
        }
    }
    
    /**
     * Fetches the game list with an empty request body. Each element of the reply's results array
     * needs all nine keys; a missing key or an unconvertible value makes org.json throw
     * JSONException, which aborts the whole call instead of skipping that entry.
     */
    public List<Game> getGameList() throws RpcException {
    	// Created before the try so it can be returned after it; an empty results array gives an
    	// empty list, never null.
    	List<Game> games = new LinkedList<Game>();
    	try
        {
            final String feedback = _rpcChannel.invokeBlockingJSON(
                    RPC_GAMEBOX_GETGAMELIST_SERVICE_NAME, "");

            JSONObject feedbackJson = new JSONObject(feedback);
            // getJSONArray throws when results is absent, so such a reply is an error rather than
            // an empty list.
            JSONArray resultJsonArray = feedbackJson.getJSONArray("results");

            for (int i = 0; i < resultJsonArray.length(); ++i)
            {
                final JSONObject resultObject = resultJsonArray
                        .getJSONObject(i);


                Game g = new Game();
                g.labelName = resultObject.getString("labelName");
                g.packageName = resultObject.getString("packageName");
                g.iconLink = resultObject.getString("iconLink");
                g.downloadURI = resultObject.getString("downloadURI");
                g.desc = resultObject.getString("desc");
                g.isHot = resultObject.getBoolean("isHot");
                g.isOwn = resultObject.getBoolean("isOwn");
                g.downloadCnt = resultObject.getInt("downloadCnt");
                g.clickCnt = resultObject.getInt("clickCnt");
                games.add(g);
            }
        }
        catch (URISyntaxException e)
        {
            throw new RpcException(e);
        }
        catch (IOException e)
        {
            throw new RpcException(e);
        }
        catch (JSONException e)
        {
            throw new RpcException(e);
        }

        return games;
    }
    
    /**
     * Sends packageName and score and returns the int stored under rank in the reply; for example,
     * a reply of {"rank":3} returns 3.
     */
    public int getRankByScore(String packageName, int score)
            throws RpcException
    {
        try
        {
            JSONObject json = new JSONObject();
            json.put("packageName", packageName);
            json.put("score", score);

            final String feedback = _rpcChannel.invokeBlockingJSON(
                    RPC_GAMEBOX_GETRANK_SERVICE_NAME, json.toString());

            JSONObject feedbackJson = new JSONObject(feedback);
            return feedbackJson.getInt("rank");
        }
        catch (URISyntaxException e)
        {
            throw new RpcException(e);
        }
        catch (IOException e)
        {
            throw new RpcException(e);
        }
        catch (JSONException e)
        {
            throw new RpcException(e);
        }

    }
    
    /**
     * gameName, length and offset are sent unchanged, with no checks here. Each result needs all
     * five keys, and dateTime is read as a long, the same type submitGameScores sends.
     */
    public List<GameBoxScore> getTopScoresOfGame(String gameName, int length, int offset)
            throws RpcException
    {
    	List<GameBoxScore> scores = new LinkedList<GameBoxScore>();
    	
        try
        {
            JSONObject json = new JSONObject();
            json.put("gameName", gameName);
            json.put("length", length);
            json.put("offset", offset);

            final String feedback = _rpcChannel.invokeBlockingJSON(
                    RPC_GAMEBOX_GETGAMETOPSCORES_SERVICE_NAME, json.toString());

            JSONObject feedbackJson = new JSONObject(feedback);
            JSONArray resultJsonArray = feedbackJson.getJSONArray("results");

            for (int i = 0; i < resultJsonArray.length(); ++i)
            {
                final JSONObject resultObject = resultJsonArray
                        .getJSONObject(i);


                GameBoxScore s = new GameBoxScore();
                s.userName = resultObject.getString("userName");
                s.packageName = resultObject.getString("packageName");
                s.score = resultObject.getInt("score");
                s.dateTime = resultObject.getLong("dateTime");
                s.locale = resultObject.getString("locale");
                scores.add(s);
            }
            // Returned inside the try, so on any exception the partly filled list is dropped.
            return scores;
        }
        catch (URISyntaxException e)
        {
            throw new RpcException(e);
        }
        catch (IOException e)
        {
            throw new RpcException(e);
        }
        catch (JSONException e)
        {
            throw new RpcException(e);
        }
    }

    /**
     * Sends only packageName; the reply is ignored, and failure is reported only by a thrown
     * RpcException.
     */
    public void increaseGameClickCnt(String packageName)
            throws RpcException
    {
        try
        {
            JSONObject json = new JSONObject();
            json.put("packageName", packageName);


            _rpcChannel.invokeBlockingJSON(
                    RPC_GAMEBOX_INCREASECLICKCNT_SERVICE_NAME, json.toString());

        }
        catch (URISyntaxException e)
        {
            throw new RpcException(e);
        }
        catch (IOException e)
        {
            throw new RpcException(e);
        }
        catch (JSONException e)
        {
            throw new RpcException(e);
        }

    }
    
    /**
     * isPort is sent as isPortrait and region as country. A reply with version 0 returns a GameAd
     * with only version set and every other field as the GameAd constructor left it, so callers
     * must check version before reading imagelinks or the links.
     */
    public GameAd getGameAds(boolean isPort,String region,String buildType,int os,String pname)
            throws RpcException
    {
        // Built before the try but returned only at the two returns, so a parse failure midway
        // never hands back a half-filled ad.
        GameAd ad=new GameAd();
    	try
         {
            JSONObject json = new JSONObject();
            
            json.put("isPortrait", isPort);
            json.put("country", region);
            json.put("buildType", buildType);
            json.put("os", os);
            json.put("pname", pname);

            final String feedback = _rpcChannel.invokeBlockingJSON(
                    RPC_GAME_LOAD_ADS_SERVICE_NAME, json.toString());
         
            JSONObject feedbackJson = new JSONObject(feedback);
            ad.version=feedbackJson.getInt("version");
            
            // Version 0 means no ad is available
            if (ad.version==0) {
            	return ad;
            }
            
            // From here on every key is required; any missing one throws, and the whole call ends
            // in RpcException.
            ad.numberofimages=feedbackJson.getInt("numberofimages");
            ad.fps=feedbackJson.getInt("fps");
            ad.marketlink=feedbackJson.getString("marketlink");
            ad.imagelinks = new LinkedList<String>();
            JSONArray resultJsonArray = feedbackJson.getJSONArray("imagelinks");
            
            ad.realMLink=feedbackJson.getString("realMLink");
            ad.httpLink=feedbackJson.getString("httpLink");
            ad.paymentPackage=feedbackJson.getString("paymentPackage");
            
            // Each imagelinks element is an object whose imagelink string is appended in order, so
            // [{"imagelink":"a"},{"imagelink":"b"}] gives the list a, b; numberofimages is stored
            // as sent and not compared with this count.
            for (int i = 0; i < resultJsonArray.length(); ++i)
            {
                final JSONObject resultObject = resultJsonArray
                        .getJSONObject(i);
                ad.imagelinks.add(resultObject.getString("imagelink"));

            }
            
            return ad;
         }
         catch (URISyntaxException e)
         {
             throw new RpcException(e);
         }
         catch (IOException e)
         {
             throw new RpcException(e);
         }
         catch (JSONException e)
         {
             throw new RpcException(e);
         }
    }
    
    /**
     * Sends the event name under the key eventname to the eventlog service and ignores the reply.
     */
    public void increaseEventClickCount(String eventName)
            throws RpcException
    {
    	try
        {
            JSONObject json = new JSONObject();

            json.put("eventname", eventName);

            _rpcChannel.invokeBlockingJSON(RPC_GAME_EVENT_LOG_SERVICE_NAME,
                    json.toString());
        }
        catch (URISyntaxException e)
        {
            throw new RpcException(e);
        }
        catch (IOException e)
        {
            throw new RpcException(e);
        }
        catch (JSONException e)
        {
            throw new RpcException(e);
        }
    }
    
    /**
     * duration and startTime are sent as JSON numbers exactly as given, with no unit conversion
     * here; gmt and paramString pass through as plain strings.
     */
    public void submitAnalyticRecords(String packageName,String imei,String gmt,long duration,long startTime,String paramString)
            throws RpcException
    {
    	try
        {
            JSONObject json = new JSONObject();

            json.put("packageName", packageName);
            json.put("imei", imei);
            json.put("gmt", gmt);
            json.put("duration", duration);
            json.put("startTime", startTime);
            json.put("paramString", paramString);

            _rpcChannel.invokeBlockingJSON(RPC_GAME_SUBMIT_ANALYTIC_RECORDS,
                    json.toString());
        }
        catch (URISyntaxException e)
        {
            throw new RpcException(e);
        }
        catch (IOException e)
        {
            throw new RpcException(e);
        }
        catch (JSONException e)
        {
            throw new RpcException(e);
        }
    }
}
