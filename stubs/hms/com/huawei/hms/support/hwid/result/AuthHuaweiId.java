/* Stand-in for HMS Core (no registry serves it here): only the members this project calls. */
package com.huawei.hms.support.hwid.result;

import java.io.Serializable;

/**
 * A signed-in HUAWEI ID with its game player. age: null when HMS has no extra info on the player,
 * 0 when not real-name verified, else the verified age.
 */
public class AuthHuaweiId implements Serializable {
    private final String playerId;
    private final String displayName;
    private final Integer age;

    public AuthHuaweiId(String playerId, String displayName, Integer age) {
        this.playerId = playerId;
        this.displayName = displayName;
        this.age = age;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Integer getAge() {
        return age;
    }
}
