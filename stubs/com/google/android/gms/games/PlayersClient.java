package com.google.android.gms.games;

/** Stand-in for Play Games' players client; the game only keeps it. */
public class PlayersClient {
}
