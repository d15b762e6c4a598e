package com.solbelor.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solbelor.rpc.ads.AdsTransport;
import com.solbelor.rpc.ads.model.AdsPackage;
import com.solbelor.rpc.config.AdsTransportConfig;
import com.solbelor.rpc.config.GameBoxTransportConfig;
import com.solbelor.rpc.exception.RpcException;
import com.solbelor.rpc.gamebox.GameBoxTransport;
import com.solbelor.rpc.gamebox.calls.GetRankRequest;
import com.solbelor.rpc.gamebox.calls.GetRankResponse;
import com.solbelor.rpc.gamebox.model.Game;
import com.solbelor.rpc.gamebox.model.GameBoxScore;
import com.solbelor.rpc.http.RpcHttpChannel;
import com.solbelor.rpc.util.DesUtil;
import com.solbelor.server.StandInServer;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class TransportTest
{
    private static final String GAME = "com.solbelor.empirewaronline";

    private static StandInServer server;
    private static GameBoxTransportConfig gameBoxConfig;
    private static AdsTransportConfig adsConfig;

    @BeforeClass
    public static void startServer() throws Exception
    {
        server = new StandInServer(0);
        final String base = "http://localhost:" + server.getPort();
        gameBoxConfig = new GameBoxTransportConfig();
        gameBoxConfig.setBaseUrl(base + "/gamebox-server/");
        GameBoxTransport.INSTANCE.setConfig(gameBoxConfig);
        adsConfig = new AdsTransportConfig()
        {
            {
                _baseUrl = base + "/ads-server/";
            }
        };
        AdsTransport.INSTANCE.setConfig(adsConfig);
    }

    @AfterClass
    public static void stopServer()
    {
        server.stop();
    }

    @Test
    public void submittedScoresComeBackAsTopScoresAndRanks() throws Exception
    {
        GameBoxTransport.INSTANCE.createUser("caesar", "Caesar");
        GameBoxTransport.INSTANCE.submitGameScores("caesar", "scores.game", 300, "en_US", "imei-1");
        GameBoxTransport.INSTANCE.submitGameScores("brutus", "scores.game", 700, "it_IT", "imei-2");
        GameBoxTransport.INSTANCE.submitGameScores("nero", "scores.game", 500, "it_IT", "imei-3");

        List<GameBoxScore> top = GameBoxTransport.INSTANCE.getTopScoresOfGame("scores.game", 2, 0);
        assertEquals(2, top.size());
        assertEquals("brutus", top.get(0).userName);
        assertEquals(500, top.get(1).score);
        assertEquals("en_US", GameBoxTransport.INSTANCE.getTopScoresOfGame("scores.game", 5, 2).get(0).locale);

        assertEquals(1, GameBoxTransport.INSTANCE.getRankByScore("scores.game", 800));
        assertEquals(3, GameBoxTransport.INSTANCE.getRankByScore("scores.game", 400));

        GetRankRequest request = new GetRankRequest();
        request.packageName = "scores.game";
        request.score = 600;
        GetRankResponse response = (GetRankResponse) new RpcHttpChannel(gameBoxConfig).invokeBlockingRPC(request);
        assertEquals(RpcResponse.RESPONSE_OK, response.getReturnCode());
        assertEquals(2, response.rank);
    }

    @Test
    public void rpcAnswerOfAnotherClassIsRefused() throws Exception
    {
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        try (ObjectOutputStream oos = new ObjectOutputStream(answer))
        {
            oos.writeObject(new Date());
        }
        HttpServer other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        other.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, answer.size());
            try (OutputStream out = exchange.getResponseBody())
            {
                answer.writeTo(out);
            }
        });
        other.start();
        try
        {
            GameBoxTransportConfig config = new GameBoxTransportConfig();
            config.setBaseUrl("http://localhost:" + other.getAddress().getPort() + "/");
            new RpcHttpChannel(config).invokeBlockingRPC(new GetRankRequest());
            fail("only the rpc classes may be read");
        }
        catch (InvalidClassException e)
        {
            assertEquals(Date.class.getName(), e.classname);
        }
        finally
        {
            other.stop(0);
        }
    }

    @Test
    public void gameListShowsRaisedClickCountAndAds() throws Exception
    {
        GameBoxTransport.INSTANCE.increaseGameClickCnt("com.solbelor.castlesiege");
        GameBoxTransport.INSTANCE.increaseGameClickCnt("com.solbelor.castlesiege");
        List<Game> games = GameBoxTransport.INSTANCE.getGameList();
        assertEquals(2, games.size());
        assertEquals("com.solbelor.castlesiege", games.get(1).packageName);
        assertEquals(2, games.get(1).clickCnt);
        assertEquals(0, games.get(0).clickCnt);

        assertEquals(2, GameBoxTransport.INSTANCE.getGameAds(true, "US", "release", 1, GAME).imagelinks.size());
        assertEquals(0, GameBoxTransport.INSTANCE.getGameAds(true, "US", "release", 1, "no.ads").version);
    }

    @Test
    public void bannerPackageWithAndWithoutOptionalParts() throws Exception
    {
        AdsPackage full = AdsTransport.INSTANCE.getGameBannerAds("imei", "en", "US", 1, GAME, "release", "imsi");
        assertEquals(40, full.percentage);
        assertFalse(full.adbanners.get(0).isCleanAble);
        assertEquals(2, full.adMessage.msgVersion);
        assertEquals(2, full.adUpgrade.upVersion);
        assertEquals("com.solbelor.empirewaronline.gold", full.paymentPackage);

        AdsPackage plain = AdsTransport.INSTANCE.getGameBannerAds("imei", "en", "US", 1, "other.game", "release", "imsi");
        assertEquals(10, plain.percentage);
        assertEquals(GAME, plain.adbanners.get(0).packageName);
        assertTrue(plain.adbanners.get(0).isCleanAble);
        assertNull(plain.adMessage);
        assertNull(plain.adUpgrade);
    }

    @Test
    public void giftAndUnknownGiftCode() throws Exception
    {
        assertEquals(100, AdsTransport.INSTANCE.getGift(GAME, "imei", "WELCOME").count);
        try
        {
            AdsTransport.INSTANCE.getGift(GAME, "imei", "NO-SUCH-CODE");
            fail("an unknown gift code must fail");
        }
        catch (RpcException e)
        {
            assertNotNull(e.getCause());
        }
    }

    @Test
    public void installWithEmailSendsTheEmailsEncrypted() throws Exception
    {
        AdsTransport.INSTANCE.submitInstallWithEmail(GAME, "imei-9", "en", "US", Arrays.asList("caesar@example.org"));

        String records = new RpcHttpChannel(adsConfig).invokeBlockingGet(adsConfig.getBaseUrl() + AdsTransport.RPC_GAME_SUBMIT_INSTALL);
        assertFalse(records.contains("caesar@example.org"));
        JSONObject install = new JSONObject(records).getJSONArray("results").getJSONObject(0);
        assertEquals("imei-9", install.getString("imei"));
        assertEquals(DesUtil.INSTANCE.encrypt("[\"caesar@example.org\"]"), install.getString("emails"));
    }
}
