/*
 * Serializable record of one score a user reached in a game, with its time and locale; submit
 * requests carry one and top-score responses carry a list.
 */
package com.solbelor.rpc.gamebox.model;

import java.io.Serializable;

public class GameBoxScore implements Serializable
{

    private static final long serialVersionUID = -8577219943489954705L;

    public long id;

    public String userName;

    public String packageName;

    public int score;

    public long dateTime; // milliseconds

    public String locale; // locale(country and language)

    public GameBoxScore()
    {
        super();
    }

    /**
     * Leaves id at its default of zero; the next constructor sets it as well when the id is known.
     */
    public GameBoxScore(String userName, String packageName, int score, long dateTime, String locale)
    {
        super();
        this.userName = userName;
        this.packageName = packageName;
        this.score = score;
        this.dateTime = dateTime;
        this.locale = locale;
    }

    public GameBoxScore(long id, String userName, String packageName, int score, long dateTime, String locale)
    {
        super();
        this.id = id;
        this.userName = userName;
        this.packageName = packageName;
        this.score = score;
        this.dateTime = dateTime;
        this.locale = locale;
    }
}
