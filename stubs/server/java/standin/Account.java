/*
 * Stand-in backend (stubs/server): the one account the stand-in server keeps in memory, with its
 * balances and the progress of every feature, plus the counters that start over each day.
 * Not part of the app.
 */
package standin;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Account {

    static final int ACTIVE = 0;
    static final int LOGGED_OUT = 1;
    static final int CANCELLED = 2;

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    // identity
    String androidId = "";
    String imei = "";
    String oaid = "";
    final String accountCode;
    final String randomId;
    final String inviteCode;
    final String registerTime;
    String nickname;
    String headAvatar = "";
    int status = ACTIVE;
    String token;
    /** Set only on the register_login answer that created this account. */
    boolean justRegistered;

    // balances
    int gold;
    int diamond;
    long active;
    /** Activity points ever earned (VIP progress), not lowered by conversions. */
    long activeEarned;
    int tickets;
    int wishCoin;
    int wishVoucher;
    int starDust;
    int cardNum;
    int level;
    final Set<Integer> levelRewardsGiven = new HashSet<>();

    // flags and history
    int totalVideoNum;
    int loginDays = 1;
    boolean activated;
    boolean facebookBound;
    boolean googleBound;
    boolean questionnaireDone;
    String inviterCode;
    boolean surpriseActivated;
    boolean rookieGiftShown;
    String rookieLabel;
    int signedDays;
    LocalDate lastSignDay;
    int puzzlePassTotal;
    int slotSpinTotal;
    int feedbackCount;
    final Set<String> noviceClaimed = new HashSet<>();
    final Set<String> friendsClaimed = new HashSet<>();
    final Map<String, Integer> goodsExchanged = new HashMap<>();
    final List<JsonObject> records = new ArrayList<>();
    final List<JsonObject> feedback = new ArrayList<>();
    final List<JsonObject> answers = new ArrayList<>();

    // puzzle: puzzle id -> {current level, moves on it}; strength is shared by all puzzles
    final Map<Integer, int[]> puzzles = new HashMap<>();
    int health;

    // slot machine: paid spins unlocked by a watched video (moduleKey 19)
    int slotCredits;

    // prize pool
    int jackpotStrength;
    int jackpotLastId;
    int jackpotJoinTotal;
    int jackpotTotalVal;

    // wish draw: the account's pool of big prizes waiting to be claimed
    final List<JsonObject> wishPool = new ArrayList<>();
    int nextPoolId = 1;
    int wishDraws;

    // surprise box: opened positions (1-based) of the current round
    final Set<Integer> openedBoxes = new LinkedHashSet<>();

    Daily daily = new Daily(LocalDate.now());

    Account(JsonObject start) {
        accountCode = "AC" + code(10);
        randomId = String.valueOf(100000 + RANDOM.nextInt(900000));
        inviteCode = code(6);
        registerTime = LocalDateTime.now().format(TIME);
        nickname = "Guest " + randomId;
        gold = Json.i(start, "gold", 0);
        diamond = Json.i(start, "diamond", 0);
        active = Json.i(start, "active", 0);
        tickets = Json.i(start, "tickets", 0);
        health = Json.i(start, "puzzleHealth", 0);
        jackpotStrength = Json.i(start, "jackpotStrength", 0);
    }

    static String code(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(CODE_CHARS.charAt(RANDOM.nextInt(CODE_CHARS.length())));
        return sb.toString();
    }

    static String newToken() {
        return Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
    }

    /** Today's counters; a new day starts them over and counts one more login day. */
    Daily today() {
        LocalDate now = LocalDate.now();
        if (!now.equals(daily.day)) {
            daily = new Daily(now);
            loginDays++;
        }
        return daily;
    }

    boolean signedToday() {
        return LocalDate.now().equals(lastSignDay);
    }

    void addActive(long n) {
        active += n;
        if (n > 0) activeEarned += n;
    }

    /** Counters that start over every day. */
    static final class Daily {
        final LocalDate day;
        int videoNum;
        int videoTaskWatched;
        final Map<String, Integer> activeVideo = new HashMap<>();
        final Map<String, Integer> dailyClaims = new HashMap<>();
        final Set<String> activeClaimed = new HashSet<>();
        final Set<Integer> pagesShown = new HashSet<>();
        int puzzlePasses;
        int directPass;
        int slotSpins;
        int slotFree;
        int slotChestsClaimed;
        int jackpotJoins;
        int shares;
        int feedbacks;
        boolean vipReceived;
        int boxOpens;
        final Map<String, Integer> converts = new HashMap<>();

        Daily(LocalDate day) {
            this.day = day;
        }
    }
}
