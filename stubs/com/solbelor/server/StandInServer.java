package com.solbelor.server;

import com.solbelor.rpc.RpcRequest;
import com.solbelor.rpc.RpcResponse;
import com.solbelor.rpc.gamebox.calls.CreateUserRequest;
import com.solbelor.rpc.gamebox.calls.CreateUserResponse;
import com.solbelor.rpc.gamebox.calls.GetGameListRequest;
import com.solbelor.rpc.gamebox.calls.GetGameListResponse;
import com.solbelor.rpc.gamebox.calls.GetGameTopScoresRequest;
import com.solbelor.rpc.gamebox.calls.GetGameTopScoresResponse;
import com.solbelor.rpc.gamebox.calls.GetRankRequest;
import com.solbelor.rpc.gamebox.calls.GetRankResponse;
import com.solbelor.rpc.gamebox.calls.IncreaseGameClickRequest;
import com.solbelor.rpc.gamebox.calls.SubmitScoreRequest;
import com.solbelor.rpc.gamebox.model.Game;
import com.solbelor.rpc.gamebox.model.GameBoxScore;
import com.solbelor.rpc.gamebox.model.GameBoxUser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the game's ad and gamebox servers, which can't be had here. Serves /ads-server/ and
 * /gamebox-server/ on localhost: JSON posts and GETs by service name, and the Java-serialised calls of
 * com.solbelor.rpc.gamebox.calls. Games, ads, banners, gifts and rewards come from standin-data.json; scores,
 * ranks, clicks, users and the submitted records are computed from what clients posted.
 * Run: java com.solbelor.server.StandInServer [port]
 */
public class StandInServer
{
    private final HttpServer _server;
    private final JSONObject _data;
    private final Map<String, JSONArray> _submitted = new HashMap<String, JSONArray>();
    private final List<GameBoxScore> _scores = new ArrayList<GameBoxScore>();
    private final Map<String, GameBoxUser> _users = new HashMap<String, GameBoxUser>();
    private final Map<String, Integer> _clicks = new HashMap<String, Integer>();

    public StandInServer(int port) throws IOException, JSONException
    {
        try (InputStream in = StandInServer.class.getResourceAsStream("standin-data.json"))
        {
            _data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        _server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        _server.createContext("/ads-server/", exchange -> handle(exchange, "/ads-server/"));
        _server.createContext("/gamebox-server/", exchange -> handle(exchange, "/gamebox-server/"));
        _server.start();
    }

    public int getPort()
    {
        return _server.getAddress().getPort();
    }

    public void stop()
    {
        _server.stop(0);
    }

    public static void main(String[] args) throws Exception
    {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("stand-in servers on http://localhost:" + server.getPort() + "/ads-server/ and /gamebox-server/");
    }

    private synchronized void handle(HttpExchange exchange, String prefix) throws IOException
    {
        String service = exchange.getRequestURI().getPath().substring(prefix.length());
        byte[] body = exchange.getRequestBody().readAllBytes();
        int status = 200;
        byte[] answer;
        try
        {
            if (body.length > 1 && body[0] == (byte) 0xAC && body[1] == (byte) 0xED)
            {
                RpcRequest request = (RpcRequest) new ObjectInputStream(new ByteArrayInputStream(body)).readObject();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(out);
                oos.writeObject(answerRpc(request));
                oos.flush();
                answer = out.toByteArray();
            }
            else
            {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                JSONObject answerJson = answerJson(service, text.isEmpty() ? new JSONObject() : new JSONObject(text));
                if (answerJson == null)
                {
                    status = 404;
                    answerJson = new JSONObject().put("error", "not found: " + service);
                }
                answer = answerJson.toString().getBytes(StandardCharsets.UTF_8);
            }
        }
        catch (JSONException | ClassNotFoundException | ClassCastException e)
        {
            status = 400;
            answer = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(answer);
        }
    }

    // the answer to a JSON call, or null for an unknown service or gift code
    private JSONObject answerJson(String service, JSONObject params) throws JSONException
    {
        switch (service)
        {
            case "loadMoreGamesAds":
                return _data.getJSONObject("moreGames");
            case "loadBannerads":
                JSONObject banners = _data.getJSONObject("bannerAds");
                return banners.has(params.optString("pname")) ? banners.getJSONObject(params.optString("pname"))
                        : banners.getJSONObject("default");
            case "getGift":
                return _data.getJSONObject("gifts").optJSONObject(params.optString("code"));
            case "spendFlurryRewards":
                JSONObject rewards = _data.getJSONObject("rewards");
                int number = rewards.optInt(params.optString("pname"), 0);
                rewards.put(params.optString("pname"), 0);
                return new JSONObject().put("number", number);
            case "loadads":
                JSONObject ad = _data.getJSONObject("gameAds").optJSONObject(params.optString("pname"));
                return ad != null ? ad : new JSONObject().put("version", 0);
            case "creategameuser":
                createUser(params.getString("username"), params.getString("labelName"), null);
                return new JSONObject().put("username", params.getString("username"));
            case "submitgamescore":
                _scores.add(new GameBoxScore(_scores.size() + 1, params.getString("userName"), params.getString("packageName"),
                        params.getInt("score"), params.getLong("dateTime"), params.getString("locale")));
                return new JSONObject().put("rank", rank(params.getString("packageName"), params.getInt("score")));
            case "getgamelist":
                JSONArray games = new JSONArray();
                for (Game g : games(GetGameListRequest.GAME_TYPE_ALL))
                {
                    games.put(new JSONObject().put("labelName", g.labelName).put("packageName", g.packageName)
                            .put("iconLink", g.iconLink).put("downloadURI", g.downloadURI).put("desc", g.desc)
                            .put("isHot", g.isHot).put("isOwn", g.isOwn).put("downloadCnt", g.downloadCnt)
                            .put("clickCnt", g.clickCnt));
                }
                return new JSONObject().put("results", games);
            case "getrank":
                return new JSONObject().put("rank", rank(params.getString("packageName"), params.getInt("score")));
            case "getgametopscores":
                JSONArray scores = new JSONArray();
                for (GameBoxScore s : topScores(params.getString("gameName"), params.getInt("offset"), params.getInt("length")))
                {
                    scores.put(new JSONObject().put("userName", s.userName).put("packageName", s.packageName)
                            .put("score", s.score).put("dateTime", s.dateTime).put("locale", s.locale));
                }
                return new JSONObject().put("results", scores);
            case "increasegameclickcnt":
                click(params.getString("packageName"));
                return new JSONObject();
            case "submitInstall":
            case "submitActiveUser":
            case "submitPayment":
            case "submitEMS":
            case "submitClick":
            case "eventlog":
            case "submitAnalyticRecords":
                // records what was posted; a GET (no params) reads the records back
                JSONArray records = _submitted.computeIfAbsent(service, k -> new JSONArray());
                if (params.length() > 0)
                {
                    records.put(params);
                }
                return new JSONObject().put("results", records);
            default:
                return null;
        }
    }

    private RpcResponse answerRpc(RpcRequest request) throws JSONException
    {
        RpcResponse response = new RpcResponse();
        if (request instanceof CreateUserRequest)
        {
            CreateUserRequest create = (CreateUserRequest) request;
            CreateUserResponse createResponse = new CreateUserResponse();
            GameBoxUser user = _users.get(create.username);
            if (create.isCreateOrValidate && user == null)
            {
                user = createUser(create.username, create.labelName, create.password);
                createResponse.setReturnCode(RpcResponse.RESPONSE_OK);
            }
            else if (create.isCreateOrValidate)
            {
                createResponse.setReturnCode(CreateUserResponse.RESPONSE_ERROR_USER_ALREADY_EXIST);
            }
            else
            {
                boolean matches = user != null && String.valueOf(user.passWord).equals(create.password);
                createResponse.setReturnCode(matches ? RpcResponse.RESPONSE_OK : CreateUserResponse.RESPONSE_ERROR_PASSWORD_NOT_MATCH);
            }
            createResponse.serverLabelName = user == null ? null : user.labelName;
            return createResponse;
        }
        else if (request instanceof GetGameListRequest)
        {
            GetGameListResponse listResponse = new GetGameListResponse();
            listResponse.games = games(((GetGameListRequest) request).gameType);
            response = listResponse;
        }
        else if (request instanceof GetGameTopScoresRequest)
        {
            GetGameTopScoresRequest top = (GetGameTopScoresRequest) request;
            GetGameTopScoresResponse topResponse = new GetGameTopScoresResponse();
            topResponse.scores = topScores(top.gameName, top.offset, top.length);
            response = topResponse;
        }
        else if (request instanceof GetRankRequest)
        {
            GetRankResponse rankResponse = new GetRankResponse();
            rankResponse.rank = rank(((GetRankRequest) request).packageName, ((GetRankRequest) request).score);
            response = rankResponse;
        }
        else if (request instanceof IncreaseGameClickRequest)
        {
            click(((IncreaseGameClickRequest) request).packageName);
        }
        else if (request instanceof SubmitScoreRequest)
        {
            _scores.add(((SubmitScoreRequest) request).gameScoreRecord);
        }
        else
        {
            response.setReturnCode(RpcResponse.RESPONSE_ERROR_SERVICE_NOT_FOUND);
            response.setErrorMsg("unknown service: " + request.getServiceName());
            return response;
        }
        response.setReturnCode(RpcResponse.RESPONSE_OK);
        return response;
    }

    private GameBoxUser createUser(String userName, String labelName, String password)
    {
        GameBoxUser user = new GameBoxUser(_users.size() + 1, userName, labelName, password);
        _users.put(userName, user);
        return user;
    }

    private List<Game> games(short gameType) throws JSONException
    {
        List<Game> games = new ArrayList<Game>();
        JSONArray list = _data.getJSONArray("games");
        for (int i = 0; i < list.length(); ++i)
        {
            JSONObject g = list.getJSONObject(i);
            if ((gameType == GetGameListRequest.GAME_TYPE_OWN && !g.getBoolean("isOwn"))
                    || (gameType == GetGameListRequest.GAME_TYPE_RECOMMEND && !g.getBoolean("isHot")))
            {
                continue;
            }
            String packageName = g.getString("packageName");
            games.add(new Game(g.getLong("id"), g.getString("labelName"), packageName, g.getString("iconLink"),
                    g.getString("downloadURI"), g.getString("desc"), g.getBoolean("isOwn"), g.getBoolean("isHot"),
                    g.getInt("downloadCnt"), g.getInt("clickCnt") + _clicks.getOrDefault(packageName, 0)));
        }
        return games;
    }

    private void click(String packageName)
    {
        _clicks.merge(packageName, 1, Integer::sum);
    }

    // 1 + the number of scores of the game above the given one
    private int rank(String packageName, int score)
    {
        int rank = 1;
        for (GameBoxScore s : _scores)
        {
            if (s.packageName.equals(packageName) && s.score > score)
            {
                rank++;
            }
        }
        return rank;
    }

    private List<GameBoxScore> topScores(String packageName, int offset, int length)
    {
        List<GameBoxScore> scores = new ArrayList<GameBoxScore>();
        for (GameBoxScore s : _scores)
        {
            if (s.packageName.equals(packageName))
            {
                scores.add(s);
            }
        }
        scores.sort((a, b) -> Integer.compare(b.score, a.score));
        int from = Math.min(offset, scores.size());
        return new ArrayList<GameBoxScore>(scores.subList(from, Math.min(from + length, scores.size())));
    }
}
