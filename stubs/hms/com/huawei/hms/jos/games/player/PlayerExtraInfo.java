/* Stand-in for HMS Core (no registry serves it here): only the members this project calls. */
package com.huawei.hms.jos.games.player;

/**
 * Returns the player ID, real-name flag, adult flag and duration given at construction.
 */
public class PlayerExtraInfo {
    private final String playerId;
    private final boolean isRealName;
    private final boolean isAdult;
    private final int playerDuration;

    public PlayerExtraInfo(String playerId, boolean isRealName, boolean isAdult, int playerDuration) {
        this.playerId = playerId;
        this.isRealName = isRealName;
        this.isAdult = isAdult;
        this.playerDuration = playerDuration;
    }

    public boolean getIsRealName() {
        return isRealName;
    }

    public boolean getIsAdult() {
        return isAdult;
    }

    public String getPlayerId() {
        return playerId;
    }

    public int getPlayerDuration() {
        return playerDuration;
    }
}
