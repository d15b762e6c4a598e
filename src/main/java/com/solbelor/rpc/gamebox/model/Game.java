/*
 * Serializable description of one game as listed in game-list responses: identifiers, icon and
 * download links, description, own and hot flags, and download and click counters.
 */
package com.solbelor.rpc.gamebox.model;

import java.io.Serializable;

public class Game implements Serializable
{
    private static final long serialVersionUID = -6491022126239477598L;

    public long id;

    public String labelName;

    public String packageName;

    public String iconLink;

    public String downloadURI;

    public String desc;

    public boolean isOwn;

    public boolean isHot; // whether or not it is a hot

    public int downloadCnt; // download counts

    public int clickCnt; // click times count

    public Game()
    {
        super();
    }

    /**
     * Fills every field at once; the no-argument constructor instead leaves numbers at zero, flags
     * false and strings null for setting field by field.
     */
    public Game(long id, String labelName, String packageName, String iconLink, String downloadURI, String desc,
            boolean isOwn, boolean isHot, int downloadCnt, int clickCnt)
    {
        super();
        this.id = id;
        this.labelName = labelName;
        this.packageName = packageName;
        this.iconLink = iconLink;
        this.downloadURI = downloadURI;
        this.desc = desc;
        this.isOwn = isOwn;
        this.isHot = isHot;
        this.downloadCnt = downloadCnt;
        this.clickCnt = clickCnt;
    }
}
