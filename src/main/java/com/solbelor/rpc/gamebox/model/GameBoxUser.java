/*
 * Serializable user account record with id, user name, label name and password, built either empty
 * or with all four fields at once.
 */
package com.solbelor.rpc.gamebox.model;

import java.io.Serializable;

public class GameBoxUser implements Serializable
{
    private static final long serialVersionUID = 7478960642845412295L;

    public long id;

    public String userName;

    public String labelName;

    public String passWord;

    public GameBoxUser()
    {
        super();
    }

    public GameBoxUser(long id, String userName, String labelName, String passWord)
    {
        super();
        this.id = id;
        this.userName = userName;
        this.labelName = labelName;
        this.passWord = passWord;
    }

}
