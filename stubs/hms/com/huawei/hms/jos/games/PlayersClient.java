/* Stand-in for HMS Core (no registry serves it here): only the members this project calls. */
package com.huawei.hms.jos.games;

import android.util.Base64;
import android.util.Log;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** The player of the signed-in account; game sessions are counted from ENTERGAME to EXITGAME. */
public class PlayersClient {
    private static final int NOT_SIGNED_IN = 7018;
    private static final Map<String, Long> sessions = new HashMap<>();

    public Task<Player> getCurrentPlayer() {
        AuthHuaweiId account = HuaweiIdAuthManager.getAuthResult();
        if (account == null || account.getPlayerId() == null) {
            return Task.failure(new ApiException(new Status(NOT_SIGNED_IN)));
        }
        String ts = String.valueOf(System.currentTimeMillis());
        // The sign is an unkeyed SHA-256 digest of playerId plus ts, unlike HMS, whose server
        // signs the player data.
        return Task.success(new Player(account.getPlayerId(), account.getDisplayName(), ts, sign(account.getPlayerId() + ts)));
    }

    public Task<PlayerExtraInfo> getPlayerExtraInfo(String transactionId) {
        AuthHuaweiId account = HuaweiIdAuthManager.getAuthResult();
        if (account == null) {
            return Task.failure(new ApiException(new Status(NOT_SIGNED_IN)));
        }
        if (account.getAge() == null) {
            return Task.success(null);
        }
        Long start = sessions.get(transactionId);
        int minutes = start == null ? 0 : (int) ((System.currentTimeMillis() - start) / 60000);
        int age = account.getAge();
        return Task.success(new PlayerExtraInfo(account.getPlayerId(), age > 0, age >= 18, minutes));
    }

    /**
     * Events are kept only in the static sessions map of this process, unlike HMS, which reports
     * them to its server.
     */
    public Task<String> submitPlayerEvent(String playerId, String eventId, String eventType) {
        AuthHuaweiId account = HuaweiIdAuthManager.getAuthResult();
        if (account == null || !playerId.equals(account.getPlayerId())) {
            return Task.failure(new ApiException(new Status(NOT_SIGNED_IN)));
        }
        Log.i("HMS", "player event " + eventType + " of " + playerId);
        if ("ENTERGAME".equals(eventType)) {
            String transactionId = UUID.randomUUID().toString();
            sessions.put(transactionId, System.currentTimeMillis());
            return Task.success("{\"transactionId\":\"" + transactionId + "\"}");
        }
        sessions.remove(eventId);
        return Task.success("{}");
    }

    private static String sign(String content) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(content.getBytes("utf-8"));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
