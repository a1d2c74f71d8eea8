// Stand-in for the Play Games API names that the sign-in client is built with.
package com.google.android.gms.games;

public final class Games {

    public static final Object API = new Object();
    public static final String SCOPE_GAMES = "https://www.googleapis.com/auth/games";
}
