/*
 * Stand-in backend (stubs/server): the endpoints the app calls, one map from path to handler,
 * written from the app's callers (api/*Api classes and the screens that read the answers). It
 * keeps the account's state in memory and applies the rules (balances, one claim per reward,
 * daily limits). All six hosts of the app arrive here; no two of them share a path. Not part of
 * the app.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

final class Backend {

    /** Refusal codes: any code other than 0, 200, 401 and 1011 is a plain failure on both app callbacks. */
    static final int BAD_REQUEST = 4001;
    static final int ALREADY_DONE = 4002;
    static final int NOT_ENOUGH = 4003;
    static final int NOT_FOUND = 4004;
    static final int NOT_AVAILABLE = 4005;
    /** The app's "login expired" code. */
    static final int LOGIN_EXPIRED = 1011;

    interface Handler {
        /** Returns the envelope's data (null for none) or throws a Refusal. */
        JsonElement handle(Req r);
    }

    /** One request: its path and JSON body ({"data":{...},"pageQueryReq":{...}}, possibly empty). */
    static final class Req {
        final String path;
        final JsonObject body;
        final JsonObject data;
        final JsonObject pageQuery;
        /** A token to hand out in Set-Cookie, set by the session handlers. */
        String setCookie;

        Req(String path, JsonObject body) {
            this.path = path;
            this.body = body;
            this.data = Json.obj(body, "data");
            this.pageQuery = Json.obj(body, "pageQueryReq");
        }

        String s(String key) {
            return Json.s(data, key);
        }

        int i(String key, int def) {
            return Json.i(data, key, def);
        }

        int page() {
            return Math.max(1, Json.i(pageQuery, "page", 1));
        }

        int pageSize() {
            int size = Json.i(pageQuery, "pageSize", 10);
            return size < 1 ? 10 : size;
        }
    }

    static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    final Map<String, Handler> routes = new HashMap<>();
    final JsonObject data;
    final JsonObject global;
    private final Random random = new Random();

    private Account account;
    /** A path whose next call expires the session (StandInServer.expireSessionOn). */
    String expireSessionOn;
    private boolean sessionExpired;
    /** goods id -> {stock, times exchanged by everyone}. */
    private final Map<String, int[]> goodsState = new HashMap<>();
    private final Map<String, Integer> articleViews = new HashMap<>();
    /** Reports that only count: clicks, page views, ad events, buried points, picture saves... */
    final Map<String, Integer> counters = new TreeMap<>();
    JsonObject lastStartup;
    JsonObject attribution;
    final List<JsonObject> ratings = new ArrayList<>();

    Backend(JsonObject data) {
        this.data = data;
        this.global = Json.obj(data, "global").deepCopy();
        for (JsonObject g : Json.list(data, "goods")) {
            goodsState.put(Json.s(g, "id"), new int[]{Json.i(g, "stock", 0), Json.i(g, "welfareExchangeNum", 0)});
        }
        for (JsonObject a : Json.list(data, "articles")) {
            articleViews.put(Json.s(a, "id"), Json.i(a, "pageView", 0));
        }
        routeAll();
    }

    private void route(String path, Handler h) {
        routes.put(path, h);
    }

    private static Refusal refuse(int code, String msg) {
        return new Refusal(code, msg);
    }

    // ------------------------------------------------------------------ account

    /** Whether this call finds the session expired; only a new login token ends it. */
    boolean sessionExpired(String path) {
        if (path.equals(expireSessionOn)) {
            expireSessionOn = null;
            sessionExpired = true;
        }
        return sessionExpired && !path.startsWith("/mapi/session/") && !path.startsWith("/mapi/global/");
    }

    /** The one account; made on first use when the app asks before registering. */
    Account account() {
        if (account == null) account = new Account(Json.obj(data, "newAccount"));
        return account;
    }

    private Account newAccountLike(Account old) {
        Account a = new Account(Json.obj(data, "newAccount"));
        a.androidId = old.androidId;
        a.imei = old.imei;
        a.oaid = old.oaid;
        return a;
    }

    private int activatedFriends() {
        int n = 0;
        for (JsonObject f : Json.list(data, "friends")) if (Json.b(f, "activated")) n++;
        return n;
    }

    private int friendStatus(Account a, JsonObject f) {
        if (!Json.b(f, "activated")) return 1;
        return a.friendsClaimed.contains(Json.s(f, "friendId")) ? 3 : 2;
    }

    private int cfgInt(int id, int def) {
        for (JsonObject c : Json.list(global, "cfgGlobalDtoList")) {
            if (Json.i(c, "id", -1) == id) return Json.i(c, "intVal", def);
        }
        return def;
    }

    JsonObject user(Account a) {
        Account.Daily d = a.today();
        boolean friendClaimable = false;
        for (JsonObject f : Json.list(data, "friends")) if (friendStatus(a, f) == 2) friendClaimable = true;
        int signed = a.signedToday() ? 1 : 0;
        return Json.o(
                "accountId", a.randomId,
                "accountCode", a.accountCode,
                "randomId", a.randomId,
                "registerTime", a.registerTime,
                "nickname", a.nickname,
                "headAvatar", a.headAvatar,
                "gold", a.gold,
                "diamond", a.diamond,
                "active", a.active,
                "level", a.level,
                "videoNum", d.videoNum,
                "totalVideoNum", a.totalVideoNum,
                "signIn", signed,
                "isSignToday", signed,
                "friendReward", friendClaimable ? 1 : 0,
                "isReceive", d.vipReceived ? 1 : 0,
                "isWelfareRed", d.vipReceived ? 0 : 1,
                "preloadFlag", 1,
                "loadFlag", 1,
                "commentFlag", 0,
                "ifQuestionnaire", a.questionnaireDone ? 1 : 0,
                "ifSurpriseBox", a.surpriseActivated ? 1 : 0,
                "defaultPuzzleId", Json.i(global, "defaultPuzzleId", 1),
                "exclusiveInviteCode", a.inviteCode,
                "inviterAccountId", a.inviterCode,
                "isBindingFacebook", a.facebookBound ? 1 : 0,
                "isBindingTelephone", 0,
                "isBindingWechatAccount", 0,
                "isLogout", a.status == Account.LOGGED_OUT ? 1 : 0,
                "isOnceLogout", a.status == Account.CANCELLED ? 1 : 0,
                "isRegister", a.justRegistered ? 1 : 0,
                "isActivate", a.activated ? 1 : 0,
                "newUserGiftFlag", a.rookieGiftShown || a.rookieLabel != null ? 1 : 0,
                "wishVoucherNum", a.wishVoucher,
                "wishCoin", a.wishCoin,
                "starDust", a.starDust,
                "cardNum", a.cardNum,
                "ticketNum", a.tickets,
                "inviteNum", Json.list(data, "friends").size(),
                "goodInviteNum", activatedFriends(),
                "accessChannelCode", "");
    }

    // ------------------------------------------------------------------ rewards and levels

    private static String keyOfType(int rewardType) {
        switch (rewardType) {
            case 1: return "gold";
            case 2: return "diamond";
            case 3: return "active";
            case 4: return "ticket";
            case 5: return "health";
            case 8: return "jackpot_point";
            default: return "";
        }
    }

    private static int typeOfKey(String key) {
        switch (key == null ? "" : key) {
            case "gold": return 1;
            case "diamond": return 2;
            case "active": return 3;
            case "ticket": return 4;
            case "health": return 5;
            case "entity": return 6;
            case "lucky_card": return 7;
            case "jackpot_point": return 8;
            case "special_entity": return 9;
            default: return 0;
        }
    }

    /** Adds a reward to the balance its key names. */
    void grant(Account a, String key, int n) {
        switch (key == null ? "" : key) {
            case "gold": a.gold += n; break;
            case "diamond": a.diamond += n; break;
            case "active": a.addActive(n); break;
            case "ticket": a.tickets += n; break;
            case "health": a.health += n; break;
            case "jackpot_point": a.jackpotStrength += n; break;
            case "wish_coin": a.wishCoin += n; break;
            case "wish_voucher": a.wishVoucher += n; break;
            case "star_dust": a.starDust += n; break;
            case "card_num":
            case "normal_card":
            case "rare_card":
            case "precious_card":
            case "super_card": a.cardNum += n; break;
            default: break;
        }
    }

    private int levelFor(Account a) {
        int level = 0;
        int invites = activatedFriends();
        for (JsonObject l : Json.list(data, "vipLevels")) {
            boolean met = a.loginDays >= Json.i(l, "loginDayNum", 0)
                    && a.totalVideoNum >= Json.i(l, "watchVideoNum", 0)
                    && a.activeEarned >= Json.i(l, "active", 0)
                    && invites >= Json.i(l, "inviteNum", 0);
            if (!met) break;
            level = Json.i(l, "level", level);
        }
        return level;
    }

    /** Recomputes the VIP level, pays the reward of each level reached, and describes the change. */
    private JsonObject upgrade(Account a) {
        a.today();
        int before = a.level;
        int after = Math.max(before, levelFor(a));
        a.level = after;
        for (JsonObject l : Json.list(data, "vipLevels")) {
            int lv = Json.i(l, "level", 0);
            if (lv > 0 && lv <= after && a.levelRewardsGiven.add(lv)) {
                for (JsonObject r : Json.list(l, "levelRewardList")) grant(a, Json.s(r, "rewardKey"), Json.i(r, "rewardNum", 0));
            }
        }
        return Json.o("levelUp", after > before, "afterLevel", after);
    }

    /** TaskRewardVo: the reward just given, then the new totals. */
    private JsonObject taskReward(Account a, int id, int rewardType, int rewardNum) {
        JsonObject up = upgrade(a);
        return Json.o("id", id, "rewardType", rewardType, "rewardNum", rewardNum,
                "gold", a.gold, "diamond", a.diamond, "active", a.active, "upgradeVo", up);
    }

    private static JsonObject rewardVo(String key, int num, String name) {
        return Json.o("rewardKey", key, "rewardNum", num, "rewardName", name);
    }

    private static JsonArray page(List<JsonObject> items, Req r) {
        int from = (r.page() - 1) * r.pageSize();
        List<JsonObject> slice = from >= items.size() ? new ArrayList<>()
                : items.subList(from, Math.min(items.size(), from + r.pageSize()));
        return Json.array(slice);
    }

    private static <T> T pick(List<T> items, List<Integer> weights, Random random) {
        int total = 0;
        for (int w : weights) total += Math.max(0, w);
        int roll = random.nextInt(Math.max(1, total));
        for (int i = 0; i < items.size(); i++) {
            roll -= Math.max(0, weights.get(i));
            if (roll < 0) return items.get(i);
        }
        return items.get(items.size() - 1);
    }

    private void count(String key) {
        counters.merge(key, 1, Integer::sum);
    }

    private static String now() {
        return LocalDateTime.now().format(Account.TIME);
    }

    private static String required(Req r, String key, String what) {
        String v = r.s(key);
        if (v == null || v.trim().isEmpty()) throw refuse(BAD_REQUEST, what + " is required");
        return v.trim();
    }

    // ------------------------------------------------------------------ routes

    private void routeAll() {
        // ---- session and user (api.example)
        route("/mapi/global/get_global_info", r -> global.deepCopy());
        route("/mapi/session/register_login", this::registerLogin);
        route("/mapi/session/login", this::login);
        route("/mapi/session/logout", r -> {
            Account a = account();
            a.status = Account.LOGGED_OUT;
            a.token = null;
            return null;
        });
        route("/mapi/session/logout_account", r -> {
            Account a = account();
            a.status = Account.CANCELLED;
            a.token = null;
            return null;
        });
        route("/mapi/userinfo/get_use_info", r -> {
            Account a = account();
            upgrade(a);
            return user(a);
        });
        route("/mapi/userinfo/edit_info", r -> {
            String name = required(r, "nickname", "A nickname");
            if (name.length() > 20) throw refuse(BAD_REQUEST, "The nickname is too long");
            account().nickname = name;
            return null;
        });
        route("/mapi/userinfo/activate", r -> {
            account().activated = true;
            return null;
        });
        route("/mapi/userinfo/share", r -> {
            Account a = account();
            a.today().shares++;
            return Json.o("gold", a.gold, "diamond", a.diamond, "active", a.active, "videoNum", a.today().videoNum,
                    "inviteNum", Json.list(data, "friends").size(), "goodInviteNum", activatedFriends());
        });
        route("/mapi/global/record_last_startup_time", r -> {
            lastStartup = r.data.deepCopy();
            lastStartup.addProperty("time", now());
            count("startup");
            return null;
        });
        route("/mapi/session/sendShearPlateMsg", r -> {
            Account a = account();
            String code = required(r, "msg", "An invite code");
            if (code.equalsIgnoreCase(a.inviteCode)) throw refuse(BAD_REQUEST, "You can't use your own invite code");
            if (a.inviterCode != null) throw refuse(ALREADY_DONE, "An inviter is already bound");
            a.inviterCode = code;
            return null;
        });
        route("/mapi/common/info_report", r -> {
            attribution = r.data.deepCopy();
            return null;
        });
        route("/mapi/feedback/add_feedback", r -> {
            Account a = account();
            String content = required(r, "content", "Your feedback");
            a.feedback.add(Json.o("content", content, "email", r.s("email"), "time", now()));
            a.feedbackCount++;
            a.today().feedbacks++;
            return null;
        });
        route("/mapi/common/praise_upload", r -> {
            ratings.add(Json.o("starLevel", r.i("starLevel", 0), "content", r.s("content"), "time", now()));
            return null;
        });
        route("/mapi/questionnaire/page", r -> Json.array(Json.list(data, "questionnaire")));
        route("/mapi/questionnaire/escalation", this::answerQuestionnaire);
        route("/mapi/common/watch_video", this::watchVideo);
        route("/mapi/common/buried_point", r -> {
            count("buried_point:" + r.i("type", 0) + ":" + r.s("id"));
            return null;
        });
        route("/mapi/common/interface_show", r -> {
            int type = r.i("type", 0);
            account().today().pagesShown.add(type);
            count("interface_show:" + type);
            return Json.o("rewardNum", 0);
        });
        route("/mapi/third_party/third_party_reward", r -> {
            // Offer-wall rewards are earned on a third party's site. The stand-in counts one offer
            // done on each visit of the offer wall's login page (type 2) and pays it then.
            int type = r.i("thirdPartyAdType", 0);
            count("third_party_reward:" + type);
            if (type != 2) return new JsonArray();
            List<JsonObject> rewards = Json.list(data, "offerWallRewards");
            for (JsonObject reward : rewards) grant(account(), Json.s(reward, "rewardKey"), Json.i(reward, "rewardNum", 0));
            return Json.array(rewards);
        });

        // ---- mall
        route("/mapi/welfare/label", r -> Json.array(Json.list(data, "mallLabels")));
        route("/mapi/welfare/page_v2", this::goodsPage);
        route("/mapi/welfare/exchange_v3", this::exchangeGoods);
        route("/mapi/welfare/exchange_record_v2", r -> {
            List<JsonObject> newestFirst = new ArrayList<>();
            for (JsonObject rec : account().records) {
                newestFirst.add(0, Json.o("picture", Json.s(rec, "picture"), "exchangeTime", Json.s(rec, "exchangeTime"),
                        "goodsName", Json.s(rec, "goodsName"), "type", Json.i(rec, "type", 1)));
            }
            return page(newestFirst, r);
        });
        route("/mapi/welfare/click", r -> {
            count("click:" + r.s("id"));
            return null;
        });

        // ---- tasks, sign-in, activity, friends
        route("/mapi/daily/task/task_list_v2", r -> dailyTasks(account()));
        route("/mapi/daily/task/receive_task_reward_v2", r -> claimDaily(account(), r.s("id")));
        route("/new/user/task/task_list_v2", r -> noviceTasks(account()));
        route("/new/user/task/receive_task_reward_v2", r -> claimNovice(account(), r.s("id")));
        route("/mapi/sign/in/task_list", r -> signInDays(account()));
        route("/mapi/sign/in/receive_task_reward", r -> signIn(account()));
        route("/mapi/active/task_list", r -> activeTasks(account()));
        route("/mapi/active/receive_active_task_reward", r -> claimActive(account(), r.s("id")));
        route("/mapi/share/friend_list", r -> {
            Account a = account();
            JsonArray out = new JsonArray();
            for (JsonObject f : Json.list(data, "friends")) {
                out.add(Json.o("friendId", Json.s(f, "friendId"), "friendName", Json.s(f, "friendName"),
                        "friendHeadAvatar", Json.s(f, "friendHeadAvatar"), "status", friendStatus(a, f)));
            }
            return out;
        });
        route("/mapi/share/receive_reward", r -> claimFriend(account(), r.s("friendId")));

        // ---- information (articles)
        route("/mapi/information/label", r -> Json.array(Json.list(data, "articleLabels")));
        route("/mapi/information/page", r -> {
            String labelId = r.s("labelId");
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject art : Json.list(data, "articles")) {
                if (labelId != null && !labelId.equals(Json.s(art, "labelId"))) continue;
                String id = Json.s(art, "id");
                items.add(Json.o("id", id, "title", Json.s(art, "title"), "picture", Json.s(art, "picture"),
                        "pageView", articleViews.get(id), "flag", Json.i(art, "flag", 0)));
            }
            return page(items, r);
        });
        route("/mapi/information/detail", r -> {
            JsonObject art = Json.find(Json.list(data, "articles"), "id", r.s("id"));
            if (art == null) throw refuse(NOT_FOUND, "This article is gone");
            String id = Json.s(art, "id");
            articleViews.merge(id, 1, Integer::sum);
            return Json.o("title", Json.s(art, "title"), "createTime", Json.s(art, "createTime"),
                    "content", Json.s(art, "content"));
        });

        // ---- slot machine
        route("/mapi/slot/machine/images_v2", r -> Json.array(Json.list(Json.obj(data, "slot"), "pictures")));
        route("/mapi/slot/machine/reward_show_list", r -> slotRewardShow());
        route("/mapi/slot/machine/get_info_v2", r -> {
            Account.Daily d = account().today();
            return Json.o("id", 0, "rewardNum", 0, "joinCount", d.slotSpins, "freeJoinCount", d.slotFree);
        });
        route("/mapi/slot/machine/join_v2", r -> slotJoin(account()));
        route("/mapi/slot/machine/gold_task", r -> slotChest(account(), 0));
        route("/mapi/slot/machine/receive_gold", r -> slotReceiveChest(account()));
        route("/mapi/slot/machine/video_list", r -> Json.obj(data, "slot").get("videoJoinCounts").deepCopy());

        // ---- VIP welfare
        route("/mapi/welfare2_5/welfare_info", r -> vipInfo(account()));
        route("/mapi/welfare2_5/daily_welfare", r -> vipDaily(account()));

        // ---- surprise box
        route("/mapi/surprise/open_box_info", r -> boxInfo(account()));
        route("/mapi/surprise/open_box", r -> openBox(account(), r.i("position", 0)));
        route("/mapi/surprise/open_box_escalation", r -> {
            Account a = account();
            if (a.surpriseActivated) throw refuse(ALREADY_DONE, "The surprise box is already open to you");
            a.surpriseActivated = true;
            count("surprise_trigger:" + r.i("type", 0));
            return null;
        });

        // ---- activity points -> gold
        route("/mapi/active/exchange/gold/gears_list", r -> {
            Account.Daily d = account().today();
            JsonArray out = new JsonArray();
            for (JsonObject g : Json.list(data, "convertGears")) {
                JsonObject v = g.deepCopy();
                v.addProperty("exchangeNum", d.converts.getOrDefault(Json.s(g, "id"), 0));
                out.add(v);
            }
            return out;
        });
        route("/mapi/active/exchange/gold/exchange", r -> convert(account(), r.s("id")));

        // ---- api.service.example: account binding, Adjust events, rookie gift
        route("/mapi/facebook/facebook_binding", r -> {
            Account a = account();
            required(r, "accessToken", "A Facebook token");
            if (a.facebookBound) throw refuse(ALREADY_DONE, "Facebook is already bound");
            a.facebookBound = true;
            return null;
        });
        route("/mapi/google/google_binding", r -> {
            Account a = account();
            required(r, "accessToken", "A Google token");
            if (a.googleBound) throw refuse(ALREADY_DONE, "Google is already bound");
            a.googleBound = true;
            return null;
        });
        route("/mapi/adjust/event_info", r -> Json.array(Json.list(data, "adjustEvents")));
        route("/mapi/common/new_user_gift_v2", r -> {
            Account a = account();
            return a.rookieLabel != null ? new JsonArray() : Json.array(Json.list(data, "rookieGift"));
        });
        route("/mapi/common/receive_new_user_reward_v2", this::receiveRookieGift);
        route("/mapi/common/exit_new_user_reward", r -> {
            account().rookieGiftShown = true;
            return null;
        });

        // ---- jackpot-api.example: prize pool
        route("/mapi/jackpot/get_jackpot_info", r -> jackpotInfo(account()));
        route("/mapi/jackpot/join", r -> jackpotJoin(account()));
        route("/mapi/jackpot/ranking", r -> {
            Account a = account();
            return ranking(Json.list(Json.obj(data, "jackpot"), "rivals"), "passNum", a.jackpotTotalVal, a);
        });

        // ---- api.gameapp.example: puzzle
        route("/mapi/puzzle/puzzle_info", r -> puzzleInfo(account()));
        route("/mapi/puzzle/get_account_puzzle", r -> accountPuzzle(account(), r.s("id")));
        route("/mapi/puzzle/move_puzzle", r -> {
            Account a = account();
            JsonObject p = puzzle(r.s("id"));
            if (a.health <= 0) throw refuse(NOT_ENOUGH, "Not enough strength");
            a.health--;
            progress(a, p)[1]++;
            return null;
        });
        route("/mapi/puzzle/increase_health", r -> {
            Account a = account();
            a.health += cfgInt(7, 5);
            return Json.o("healthNum", a.health);
        });
        route("/mapi/puzzle/pass_level", r -> passLevel(account(), r.s("id"), false));
        route("/mapi/puzzle/direct_pass_level", r -> passLevel(account(), r.s("id"), true));
        route("/mapi/puzzle/save_picture", r -> {
            count("puzzle_save_picture");
            return null;
        });
        route("/mapi/puzzle/rank_info", r -> {
            Account a = account();
            return ranking(Json.list(Json.obj(data, "puzzle"), "rivals"), "todayLevelNum", a.today().puzzlePasses, a);
        });

        // ---- api.app.example: wish draw and the ad event log
        route("/mapi/wish/wish_config", r -> wishConfig());
        route("/mapi/wish/get_account_wish_info_v2", r -> wishAccount(account()));
        route("/mapi/wish/draw_card_v2", r -> wishDraw(account()));
        route("/mapi/wish/draw_lucky_card", r -> wishLuckyCard(account(), r.s("id")));
        route("/mapi/wish/receive_entity", r -> wishReceiveEntity(account(), r.s("id")));
        route("/mapi/wish/exchange", r -> wishExchange(account(), r.s("id"), r.s("email")));
        route("/mapi/wish/get_with_prize_show", r -> wishPrizeShow());
        route("/mapi/advert/operate_policy_log", r -> {
            count("ad:" + r.i("adType", 0) + ":" + r.i("action", 0));
            return null;
        });

        // ---- api.appserver.example: the test screens' paged list
        route("/mapi/home/recommended", r -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject g : Json.list(data, "goods")) {
                items.add(Json.o("id", Json.s(g, "id"), "name", Json.s(g, "name"), "labelId", Json.s(g, "labelId")));
            }
            return page(items, r);
        });
    }

    // ------------------------------------------------------------------ session

    private JsonElement registerLogin(Req r) {
        Account a = account;
        if (a == null) {
            a = account();
            a.justRegistered = true;
        }
        if (a.androidId.isEmpty() && a.imei.isEmpty()) {
            a.androidId = r.s("androidId") == null ? "" : r.s("androidId");
            a.imei = r.s("imei") == null ? "" : r.s("imei");
            a.oaid = r.s("oaid") == null ? "" : r.s("oaid");
        }
        a.token = Account.newToken();
        r.setCookie = a.token;
        sessionExpired = false;
        JsonObject u = user(a);
        a.justRegistered = false;
        return u;
    }

    private JsonElement login(Req r) {
        if (account == null) throw refuse(NOT_FOUND, "No account on this device yet");
        if (account.status == Account.CANCELLED) {
            // A cancelled account is gone; logging in again starts a new one on the same device.
            account = newAccountLike(account);
        }
        account.status = Account.ACTIVE;
        account.token = Account.newToken();
        r.setCookie = account.token;
        sessionExpired = false;
        return null;
    }

    private JsonElement answerQuestionnaire(Req r) {
        Account a = account();
        JsonElement list = r.data.get("questionnaireDtoList");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
            throw refuse(BAD_REQUEST, "Please answer the questions");
        }
        List<JsonObject> questions = Json.list(data, "questionnaire");
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject ans = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            int type = Json.i(ans, "answerType", 0);
            if (Json.find(questions, "id", Json.s(ans, "id")) == null || type < 1 || type > 4) {
                throw refuse(BAD_REQUEST, "Unknown question or answer");
            }
        }
        for (JsonElement e : list.getAsJsonArray()) a.answers.add(e.getAsJsonObject().deepCopy());
        a.questionnaireDone = true;
        return null;
    }

    // ------------------------------------------------------------------ videos

    private JsonElement watchVideo(Req r) {
        Account a = account();
        Account.Daily d = a.today();
        int key = r.i("moduleKey", 0);
        if (d.videoNum >= cfgInt(1, 35)) throw refuse(NOT_AVAILABLE, "You have watched all of today's videos");
        d.videoNum++;
        a.totalVideoNum++;
        int rewardNum = 0;
        JsonObject reward = Json.obj(Json.obj(data, "videoRewards"), String.valueOf(key));
        if (reward.has("rewardKey")) {
            rewardNum = Json.i(reward, "rewardNum", 0);
            grant(a, Json.s(reward, "rewardKey"), rewardNum);
        }
        switch (key) {
            case 9: // the daily "watch videos" task
                d.videoTaskWatched++;
                break;
            case 10: { // an activity bubble of type 2
                JsonObject task = Json.find(Json.list(data, "activeTasks"), "id", r.s("taskId"));
                if (task != null && Json.i(task, "taskType", 0) == 2) d.activeVideo.merge(Json.s(task, "id"), 1, Integer::sum);
                break;
            }
            case 18: // prize pool strength
                rewardNum = Json.i(Json.obj(data, "jackpot"), "watchVideoRewardNum", 0);
                a.jackpotStrength += rewardNum;
                break;
            case 19: // a paid slot machine spin
                a.slotCredits++;
                break;
            default:
                break;
        }
        count("video:" + key);
        return Json.o("rewardNum", rewardNum, "upgradeVo", upgrade(a));
    }

    // ------------------------------------------------------------------ mall

    private JsonObject goodsView(Account a, JsonObject g) {
        String id = Json.s(g, "id");
        JsonObject v = g.deepCopy();
        int[] st = goodsState.get(id);
        v.addProperty("stock", st[0]);
        v.addProperty("welfareExchangeNum", st[1]);
        v.addProperty("exchangeNum", a.goodsExchanged.getOrDefault(id, 0));
        return v;
    }

    private JsonElement goodsPage(Req r) {
        Account a = account();
        String labelId = r.s("labelId");
        String keyword = r.s("keyword");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject g : Json.list(data, "goods")) {
            if (labelId != null && !labelId.isEmpty() && !labelId.equals(Json.s(g, "labelId"))) continue;
            if (keyword != null && !Json.s(g, "name").toLowerCase().contains(keyword.trim().toLowerCase())) continue;
            items.add(goodsView(a, g));
        }
        return page(items, r);
    }

    private JsonElement exchangeGoods(Req r) {
        Account a = account();
        JsonObject g = Json.find(Json.list(data, "goods"), "id", r.s("id"));
        if (g == null) throw refuse(NOT_FOUND, "This item is no longer available");
        String id = Json.s(g, "id");
        int[] st = goodsState.get(id);
        int mine = a.goodsExchanged.getOrDefault(id, 0);
        int limit = Json.i(g, "limitNum", 0);
        int price = Json.i(g, "price", 0);
        boolean diamonds = Json.i(g, "currencyType", 1) == 2;
        if (limit > 0 && mine >= limit) throw refuse(NOT_AVAILABLE, "You have reached the exchange limit for this item");
        if (st[0] <= 0) throw refuse(NOT_AVAILABLE, "Out of stock");
        if (diamonds ? a.diamond < price : a.gold < price) {
            throw refuse(NOT_ENOUGH, diamonds ? "Not enough diamonds" : "Not enough gold");
        }
        if (a.active < Json.i(g, "active", 0)) throw refuse(NOT_ENOUGH, "Not enough activity points");
        upgrade(a);
        if (a.level < Json.i(g, "needLevelNum", 0)) throw refuse(NOT_AVAILABLE, "Your VIP level is too low");
        int jumpType = Json.i(g, "jumpType", 1);
        String email = r.s("email");
        if (jumpType == 1 && (email == null || email.trim().isEmpty())) throw refuse(BAD_REQUEST, "Contact details are required");
        if (jumpType == 1 && !email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw refuse(BAD_REQUEST, "Please enter a valid email address");
        if (diamonds) a.diamond -= price;
        else a.gold -= price;
        st[0]--;
        st[1]++;
        a.goodsExchanged.put(id, mine + 1);
        // type 1: waiting to be delivered (contact form), 2: delivered at once (link goods)
        a.records.add(Json.o("id", a.records.size() + 1, "goodsId", id, "goodsName", Json.s(g, "name"),
                "picture", Json.s(g, "picture"), "exchangeTime", now(), "type", jumpType == 1 ? 1 : 2,
                "price", price, "email", email));
        return Json.o("gold", a.gold, "diamond", a.diamond);
    }

    // ------------------------------------------------------------------ daily and novice tasks

    /** How far a task has got: daily tasks count today, novice tasks count since the account began. */
    private int progress(Account a, JsonObject t, boolean novice) {
        Account.Daily d = a.today();
        switch (Json.i(t, "taskType", 0)) {
            case 1: return a.facebookBound || a.googleBound ? 1 : 0;
            case 2: return d.videoTaskWatched;
            case 5: return novice ? a.puzzlePassTotal : d.puzzlePasses;
            case 6: return novice ? a.slotSpinTotal : d.slotSpins;
            case 7: return novice ? a.feedbackCount : d.feedbacks;
            case 8: return d.jackpotJoins;
            default: return 0;
        }
    }

    /**
     * DailyTaskDto with completeNum and status (1 to do, 2 ready to collect, 3 collected). The
     * daily video task pays once per video watched, so it stays collectable while videos are ahead
     * of claims.
     */
    private JsonObject taskView(JsonObject t, int done, int claims, boolean perUnit) {
        int taskNum = Math.max(1, Json.i(t, "taskNum", 1));
        int complete = Math.min(done, taskNum);
        int status;
        if (perUnit) status = claims >= taskNum ? 3 : claims < complete ? 2 : 1;
        else status = claims > 0 ? 3 : complete >= taskNum ? 2 : 1;
        JsonObject v = t.deepCopy();
        v.addProperty("completeNum", complete);
        v.addProperty("status", status);
        return v;
    }

    private JsonObject dailyView(Account a, JsonObject t) {
        String id = Json.s(t, "id");
        boolean perUnit = Json.i(t, "taskType", 0) == 2;
        return taskView(t, progress(a, t, false), a.today().dailyClaims.getOrDefault(id, 0), perUnit);
    }

    private JsonObject noviceView(Account a, JsonObject t) {
        return taskView(t, progress(a, t, true), a.noviceClaimed.contains(Json.s(t, "id")) ? 1 : 0, false);
    }

    private JsonElement dailyTasks(Account a) {
        JsonArray out = new JsonArray();
        for (JsonObject t : Json.list(data, "dailyTasks")) out.add(dailyView(a, t));
        return out;
    }

    private JsonElement noviceTasks(Account a) {
        JsonArray out = new JsonArray();
        for (JsonObject t : Json.list(data, "noviceTasks")) out.add(noviceView(a, t));
        return out;
    }

    private static void requireCollectable(JsonObject view) {
        int status = Json.i(view, "status", 1);
        if (status == 3) throw refuse(ALREADY_DONE, "Reward already collected");
        if (status != 2) throw refuse(NOT_AVAILABLE, "Finish the task first");
    }

    /** Pays a task's reward: rewardType 1 gold, 2 diamonds, 0 both (rewardNum gold, diamondRewardNum diamonds). */
    private JsonObject payTask(Account a, JsonObject t) {
        int type = Json.i(t, "rewardType", 1);
        int num = Json.i(t, "rewardNum", 0);
        int diamonds = Json.i(t, "diamondRewardNum", 0);
        JsonArray rewards = new JsonArray();
        if (type == 0) {
            grant(a, "gold", num);
            grant(a, "diamond", diamonds);
            if (num > 0) rewards.add(Json.o("rewardType", 1, "rewardNum", num));
            if (diamonds > 0) rewards.add(Json.o("rewardType", 2, "rewardNum", diamonds));
        } else {
            grant(a, keyOfType(type), num);
            rewards.add(Json.o("rewardType", type, "rewardNum", num));
        }
        JsonObject vo = taskReward(a, Json.i(t, "id", 0), type == 0 ? 1 : type, num);
        vo.add("rewards", rewards);
        return vo;
    }

    private JsonElement claimDaily(Account a, String id) {
        JsonObject t = Json.find(Json.list(data, "dailyTasks"), "id", id);
        if (t == null) {
            // The Mall's novice card collects through the daily path.
            if (Json.find(Json.list(data, "noviceTasks"), "id", id) != null) return claimNovice(a, id);
            throw refuse(NOT_FOUND, "Unknown task");
        }
        requireCollectable(dailyView(a, t));
        a.today().dailyClaims.merge(id, 1, Integer::sum);
        return payTask(a, t);
    }

    private JsonElement claimNovice(Account a, String id) {
        JsonObject t = Json.find(Json.list(data, "noviceTasks"), "id", id);
        if (t == null) throw refuse(NOT_FOUND, "Unknown task");
        requireCollectable(noviceView(a, t));
        a.noviceClaimed.add(id);
        return payTask(a, t);
    }

    // ------------------------------------------------------------------ sign-in

    private JsonElement signInDays(Account a) {
        int done = a.signedDays % 7;
        if (done == 0 && a.signedDays > 0 && a.signedToday()) done = 7;
        JsonArray out = new JsonArray();
        for (JsonObject day : Json.list(data, "signInDays")) {
            int n = Json.i(day, "day", 0);
            int status = n <= done ? 3 : (n == done + 1 && !a.signedToday() ? 2 : 1);
            JsonObject v = day.deepCopy();
            v.addProperty("status", status);
            out.add(v);
        }
        return out;
    }

    private JsonElement signIn(Account a) {
        if (a.signedToday()) throw refuse(ALREADY_DONE, "Already signed in today");
        int dayNum = a.signedDays % 7 + 1;
        JsonObject day = Json.find(Json.list(data, "signInDays"), "day", String.valueOf(dayNum));
        if (day == null) throw refuse(NOT_FOUND, "No reward for this day");
        int type = Json.i(day, "rewardType", 1);
        int num = Json.i(day, "rewardNum", 0);
        grant(a, keyOfType(type), num);
        a.signedDays++;
        a.lastSignDay = LocalDate.now();
        return taskReward(a, dayNum, type, num);
    }

    // ------------------------------------------------------------------ activity bubbles and friends

    private JsonObject activeView(Account a, JsonObject t) {
        Account.Daily d = a.today();
        String id = Json.s(t, "id");
        int done;
        switch (Json.i(t, "taskType", 0)) {
            case 1: done = a.signedToday() ? 1 : 0; break;
            case 2: done = d.activeVideo.getOrDefault(id, 0); break;
            case 3: done = activatedFriends(); break;
            case 4: done = d.shares; break;
            case 5: done = d.pagesShown.contains(4) ? 1 : 0; break;
            case 6: done = d.puzzlePasses; break;
            case 7: done = d.slotSpins; break;
            case 8: done = d.jackpotJoins; break;
            default: done = 0; break;
        }
        int taskNum = Math.max(1, Json.i(t, "taskNum", 1));
        int status = d.activeClaimed.contains(id) ? 3 : done >= taskNum ? 2 : 1;
        return Json.o("id", Json.i(t, "id", 0), "taskType", Json.i(t, "taskType", 0), "taskName", Json.s(t, "taskName"),
                "taskNum", taskNum, "completeNum", Math.min(done, taskNum), "rewardNum", Json.i(t, "rewardNum", 0),
                "status", status);
    }

    private JsonElement activeTasks(Account a) {
        JsonArray out = new JsonArray();
        for (JsonObject t : Json.list(data, "activeTasks")) out.add(activeView(a, t));
        return out;
    }

    /**
     * The app collects a bubble and an invited friend's reward through this one path, both as
     * data.id; the two id sets don't overlap (bubbles 1..n, friends 10001..), so the id tells them
     * apart.
     */
    private JsonElement claimActive(Account a, String id) {
        JsonObject t = Json.find(Json.list(data, "activeTasks"), "id", id);
        if (t == null) return claimFriend(a, id);
        requireCollectable(activeView(a, t));
        a.today().activeClaimed.add(Json.s(t, "id"));
        int num = Json.i(t, "rewardNum", 0);
        grant(a, "active", num);
        return taskReward(a, Json.i(t, "id", 0), 3, num);
    }

    private JsonElement claimFriend(Account a, String friendId) {
        JsonObject f = Json.find(Json.list(data, "friends"), "friendId", friendId);
        if (f == null) throw refuse(NOT_FOUND, "Unknown task");
        int status = friendStatus(a, f);
        if (status == 3) throw refuse(ALREADY_DONE, "Reward already collected");
        if (status != 2) throw refuse(NOT_AVAILABLE, "Your friend has not joined yet");
        a.friendsClaimed.add(friendId);
        int num = Json.i(f, "rewardNum", 0);
        grant(a, "gold", num);
        return taskReward(a, Json.i(f, "friendId", 0), 1, num);
    }

    // ------------------------------------------------------------------ slot machine

    private JsonElement slotRewardShow() {
        JsonObject slot = Json.obj(data, "slot");
        List<JsonObject> rewards = Json.list(slot, "rewards");
        int total = Json.i(slot, "noPrizeWeight", 0);
        for (JsonObject w : rewards) total += Json.i(w, "weight", 0);
        JsonArray out = new JsonArray();
        for (JsonObject w : rewards) {
            JsonObject pic = Json.find(Json.list(slot, "pictures"), "id", Json.s(w, "id"));
            double pct = total == 0 ? 0 : 100.0 * Json.i(w, "weight", 0) / total;
            out.add(Json.o("icon", pic == null ? "" : Json.s(pic, "picture"),
                    "probability", String.format(java.util.Locale.ROOT, "%.0f%%", pct),
                    "rewardIcon", Json.s(slot, "rewardIcon"), "rewardNum", Json.i(w, "rewardNum", 0)));
        }
        return out;
    }

    private JsonElement slotJoin(Account a) {
        Account.Daily d = a.today();
        JsonObject slot = Json.obj(data, "slot");
        if (d.slotFree < Json.i(global, "slotMachineFreeJoinNum", 0)) {
            d.slotFree++;
        } else if (a.slotCredits > 0) {
            a.slotCredits--;
        } else {
            throw refuse(NOT_AVAILABLE, "No free spins left; watch a video to spin");
        }
        List<JsonObject> outcomes = new ArrayList<>(Json.list(slot, "rewards"));
        List<Integer> weights = new ArrayList<>();
        for (JsonObject o : outcomes) weights.add(Json.i(o, "weight", 0));
        outcomes.add(Json.o("id", 0, "rewardNum", 0));
        weights.add(Json.i(slot, "noPrizeWeight", 0));
        JsonObject win = pick(outcomes, weights, random);
        int num = Json.i(win, "rewardNum", 0);
        grant(a, "gold", num);
        d.slotSpins++;
        a.slotSpinTotal++;
        return Json.o("id", Json.i(win, "id", 0), "rewardNum", num, "joinCount", d.slotSpins, "freeJoinCount", d.slotFree);
    }

    /** SlotMachineGoldDto for today's next chest (receive 1 not yet collected, 2 collected). */
    private JsonObject slotChest(Account a, int received) {
        Account.Daily d = a.today();
        List<JsonObject> chests = Json.list(Json.obj(data, "slot"), "goldChests");
        boolean allDone = d.slotChestsClaimed >= chests.size();
        JsonObject c = chests.get(Math.min(d.slotChestsClaimed, chests.size() - 1));
        return Json.o("taskId", Json.i(c, "taskId", 0), "joinNum", Json.i(c, "joinNum", 0), "actualJoinNum", d.slotSpins,
                "rewardNum", Json.i(c, "rewardNum", 0), "receiveNum", received, "gold", a.gold, "receive", allDone ? 2 : 1);
    }

    private JsonElement slotReceiveChest(Account a) {
        Account.Daily d = a.today();
        List<JsonObject> chests = Json.list(Json.obj(data, "slot"), "goldChests");
        if (d.slotChestsClaimed >= chests.size()) throw refuse(ALREADY_DONE, "All of today's chests are collected");
        JsonObject c = chests.get(d.slotChestsClaimed);
        if (d.slotSpins < Json.i(c, "joinNum", 0)) throw refuse(NOT_AVAILABLE, "Spin more to open this chest");
        int num = Json.i(c, "rewardNum", 0);
        grant(a, "gold", num);
        d.slotChestsClaimed++;
        return slotChest(a, num);
    }

    // ------------------------------------------------------------------ VIP

    private JsonElement vipInfo(Account a) {
        upgrade(a);
        Account.Daily d = a.today();
        JsonArray levels = new JsonArray();
        for (JsonObject l : Json.list(data, "vipLevels")) {
            JsonObject v = l.deepCopy();
            int lv = Json.i(l, "level", 0);
            v.addProperty("isReceiveLevelReward", lv <= a.level ? 1 : 0);
            levels.add(v);
        }
        long nextDay = LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        return Json.o("level", a.level, "loginDayNum", a.loginDays, "watchVideoNum", a.totalVideoNum,
                "active", a.activeEarned, "inviteNum", activatedFriends(), "isReceiveDayReward", d.vipReceived ? 1 : 0,
                "nextReceiveTime", d.vipReceived ? nextDay : 0, "welfareListVos", levels);
    }

    private JsonElement vipDaily(Account a) {
        upgrade(a);
        Account.Daily d = a.today();
        if (d.vipReceived) throw refuse(ALREADY_DONE, "Today's VIP reward is already collected");
        JsonObject level = Json.find(Json.list(data, "vipLevels"), "level", String.valueOf(a.level));
        List<JsonObject> rewards = level == null ? new ArrayList<>() : Json.list(level, "dayRewardList");
        for (JsonObject r : rewards) grant(a, Json.s(r, "rewardKey"), Json.i(r, "rewardNum", 0));
        d.vipReceived = true;
        return Json.array(rewards);
    }

    // ------------------------------------------------------------------ surprise box

    private JsonObject boxInfo(Account a) {
        return Json.o("position", new ArrayList<>(a.openedBoxes), "freeNumNow", a.today().boxOpens,
                "status", a.surpriseActivated ? 1 : 0);
    }

    private JsonElement openBox(Account a, int position) {
        int boxes = Json.i(Json.obj(data, "surpriseBox"), "boxes", 9);
        Account.Daily d = a.today();
        if (position < 1 || position > boxes) throw refuse(BAD_REQUEST, "Pick a box");
        if (a.openedBoxes.contains(position)) throw refuse(ALREADY_DONE, "This box is already open");
        if (d.boxOpens >= Json.i(global, "openBoxMax", 0)) throw refuse(NOT_AVAILABLE, "No more boxes today");
        a.openedBoxes.add(position);
        d.boxOpens++;
        JsonObject info = boxInfo(a);
        // Once only the reset threshold is left closed, the next round starts with every box closed.
        if (boxes - a.openedBoxes.size() <= Json.i(global, "leftoverBoxReset", 1)) a.openedBoxes.clear();
        return info;
    }

    // ------------------------------------------------------------------ conversion

    private JsonElement convert(Account a, String id) {
        JsonObject gear = Json.find(Json.list(data, "convertGears"), "id", id);
        if (gear == null) throw refuse(NOT_FOUND, "Unknown option");
        Account.Daily d = a.today();
        String gid = Json.s(gear, "id");
        int done = d.converts.getOrDefault(gid, 0);
        int limit = Json.i(gear, "limitNum", 0);
        if (limit > 0 && done >= limit) throw refuse(NOT_AVAILABLE, "No more conversions of this kind today");
        int cost = Json.i(gear, "active", 0);
        if (a.active < cost) throw refuse(NOT_ENOUGH, "Not enough activity points");
        int gold = Json.i(gear, "gold", 0);
        a.active -= cost;
        a.gold += gold;
        d.converts.put(gid, done + 1);
        return Json.o("rewardType", 1, "rewardNum", gold, "gold", a.gold, "diamond", a.diamond, "active", a.active);
    }

    // ------------------------------------------------------------------ rookie gift

    private JsonElement receiveRookieGift(Req r) {
        Account a = account();
        String labelId = required(r, "id", "A category");
        if (a.rookieLabel != null) throw refuse(ALREADY_DONE, "The new player gift is already collected");
        a.rookieLabel = labelId;
        JsonArray out = new JsonArray();
        for (JsonObject g : Json.list(data, "rookieGift")) {
            int type = Json.i(g, "rewardType", 1);
            int num = Json.i(g, "rewardNum", 0);
            grant(a, keyOfType(type), num);
            out.add(taskReward(a, 0, type, num));
        }
        return out;
    }

    // ------------------------------------------------------------------ prize pool

    private JsonElement jackpotInfo(Account a) {
        JsonObject jp = Json.obj(data, "jackpot");
        return Json.o("haveNum", a.jackpotStrength, "totalJoinNum", a.jackpotJoinTotal, "totalVal", a.jackpotTotalVal,
                "joinOneJackpotCost", Json.i(jp, "joinOneJackpotCost", 0),
                "watchVideoRewardNum", Json.i(jp, "watchVideoRewardNum", 0),
                "lastId", a.jackpotLastId, "prizeList", Json.array(Json.list(jp, "prizes")));
    }

    private JsonElement jackpotJoin(Account a) {
        JsonObject jp = Json.obj(data, "jackpot");
        List<JsonObject> prizes = Json.list(jp, "prizes");
        int cost = Json.i(jp, "joinOneJackpotCost", 0);
        if (a.jackpotStrength < cost) throw refuse(NOT_ENOUGH, "Not enough energy");
        int at = 0;
        for (int i = 0; i < prizes.size(); i++) if (Json.i(prizes.get(i), "id", 0) == a.jackpotLastId) at = i;
        int val = 1 + random.nextInt(6);
        JsonObject prize = prizes.get((at + val) % prizes.size());
        a.jackpotStrength -= cost;
        grant(a, Json.s(prize, "type"), Json.i(prize, "rewardNum", 0));
        a.jackpotLastId = Json.i(prize, "id", 0);
        a.jackpotJoinTotal++;
        a.jackpotTotalVal += val;
        a.today().jackpotJoins++;
        return Json.o("haveNum", a.jackpotStrength, "totalJoinNum", a.jackpotJoinTotal, "totalVal", a.jackpotTotalVal,
                "prize", prize.deepCopy(), "val", val);
    }

    /** A leaderboard of the data's rivals and this account, highest score first; the top ten are listed. */
    private JsonElement ranking(List<JsonObject> rivals, String scoreKey, int myScore, Account a) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject rv : rivals) rows.add(rv.deepCopy());
        JsonObject me = Json.o("accountName", a.nickname, "headAvatar", a.headAvatar, scoreKey, myScore);
        if (myScore > 0) rows.add(me);
        rows.sort(Comparator.comparingInt((JsonObject o) -> Json.i(o, scoreKey, 0)).reversed());
        JsonArray listed = new JsonArray();
        for (int i = 0; i < rows.size() && i < 10; i++) {
            rows.get(i).addProperty("rankIndex", i + 1);
            rows.get(i).addProperty("listingStatus", 1);
            listed.add(rows.get(i));
        }
        if (!me.has("rankIndex")) {
            me.addProperty("rankIndex", 0);
            me.addProperty("listingStatus", 0);
        }
        return Json.o("puzzleRankingVos", listed, "accountPuzzleRankVo", me);
    }

    // ------------------------------------------------------------------ puzzle

    private JsonObject puzzle(String id) {
        List<JsonObject> puzzles = Json.list(Json.obj(data, "puzzle"), "puzzles");
        JsonObject p = Json.find(puzzles, "id", id);
        if (p == null) p = Json.find(puzzles, "id", String.valueOf(Json.i(global, "defaultPuzzleId", 1)));
        if (p == null) throw refuse(NOT_FOUND, "Unknown puzzle");
        return p;
    }

    /** {current level, moves made on it} for one puzzle. */
    private static int[] progress(Account a, JsonObject p) {
        return a.puzzles.computeIfAbsent(Json.i(p, "id", 0), k -> new int[]{1, 0});
    }

    /** Level n of a puzzle: its pictures repeat in turn, and the reward grows by rewardStep per level. */
    private static JsonObject level(JsonObject p, int n) {
        JsonArray pics = p.getAsJsonArray("pictures");
        String image = pics.get((n - 1) % pics.size()).getAsString();
        int reward = Json.i(p, "rewardNum", 0) + (n - 1) * Json.i(p, "rewardStep", 0);
        return Json.o("isCleared", false, "levelNum", n, "image", image, "rewardNum", reward);
    }

    private JsonElement puzzleInfo(Account a) {
        JsonArray out = new JsonArray();
        for (JsonObject p : Json.list(Json.obj(data, "puzzle"), "puzzles")) {
            JsonArray levels = new JsonArray();
            levels.add(level(p, progress(a, p)[0]));
            out.add(Json.o("id", Json.i(p, "id", 0), "name", Json.s(p, "name"), "list", levels));
        }
        return out;
    }

    private JsonElement accountPuzzle(Account a, String id) {
        JsonObject p = puzzle(id);
        return Json.o("levelNum", progress(a, p)[0], "healthNum", a.health, "directPassNumNow", a.today().directPass,
                "totalDirectPassNum", Json.i(Json.obj(data, "puzzle"), "totalDirectPassNum", 0));
    }

    private JsonElement passLevel(Account a, String id, boolean direct) {
        JsonObject p = puzzle(id);
        Account.Daily d = a.today();
        if (direct && d.directPass >= Json.i(Json.obj(data, "puzzle"), "totalDirectPassNum", 0)) {
            throw refuse(NOT_AVAILABLE, "No more skips today");
        }
        int[] prog = progress(a, p);
        int reward = Json.i(level(p, prog[0]), "rewardNum", 0);
        if (direct) d.directPass++;
        prog[0]++;
        prog[1] = 0;
        d.puzzlePasses++;
        a.puzzlePassTotal++;
        grant(a, "gold", reward);
        return Json.o("puzzleLevelInfoVo", level(p, prog[0]), "taskRewardVo", taskReward(a, prog[0] - 1, 1, reward));
    }

    // ------------------------------------------------------------------ wish draw

    private JsonElement wishConfig() {
        JsonObject w = Json.obj(data, "wish");
        JsonArray previews = new JsonArray();
        for (JsonObject p : Json.list(w, "prizes")) {
            previews.add(Json.o("image", Json.s(p, "picture"), "name", Json.s(p, "welfareName")));
        }
        return Json.o("wishPushNeedAd", Json.i(w, "wishPushNeedAd", 0), "wishPushProbability", Json.i(w, "wishPushProbability", 0),
                "consumeTicketNum", Json.i(w, "consumeTicketNum", 1), "roundListVos", Json.array(Json.list(w, "roundListVos")),
                "wishRule", Json.s(w, "wishRule"), "rewardPreviews", previews);
    }

    private JsonElement wishPrizeShow() {
        List<JsonObject> prizes = Json.list(Json.obj(data, "wish"), "prizes");
        int total = 0;
        for (JsonObject p : prizes) total += Json.i(p, "weight", 0);
        JsonArray out = new JsonArray();
        for (JsonObject p : prizes) {
            double pct = total == 0 ? 0 : 100.0 * Json.i(p, "weight", 0) / total;
            out.add(Json.o("id", Json.i(p, "id", 0), "welfareName", Json.s(p, "welfareName"), "rarity", Json.s(p, "rarity"),
                    "rewardProbability", String.format(java.util.Locale.ROOT, "%.1f%%", pct), "createTime", Json.s(p, "createTime")));
        }
        return out;
    }

    private void dropExpired(Account a) {
        long nowSec = System.currentTimeMillis() / 1000;
        Iterator<JsonObject> it = a.wishPool.iterator();
        while (it.hasNext()) {
            JsonObject e = it.next();
            long valid = e.get("validTime").getAsLong();
            if (valid > 0 && valid < nowSec) it.remove();
        }
    }

    private JsonObject poolView(JsonObject e) {
        JsonObject v = e.deepCopy();
        v.addProperty("inviteNumNow", activatedFriends());
        return v;
    }

    private JsonElement wishAccount(Account a) {
        dropExpired(a);
        JsonArray pool = new JsonArray();
        for (JsonObject e : a.wishPool) pool.add(poolView(e));
        return Json.o("ticketNum", a.tickets, "drawPoolInfoList", pool);
    }

    private JsonElement wishDraw(Account a) {
        JsonObject w = Json.obj(data, "wish");
        int cost = Json.i(w, "consumeTicketNum", 1);
        if (a.tickets < cost) throw refuse(NOT_ENOUGH, "Not enough wish tickets");
        List<JsonObject> prizes = Json.list(w, "prizes");
        List<Integer> weights = new ArrayList<>();
        for (JsonObject p : prizes) weights.add(Json.i(p, "weight", 0));
        // The data's drawOrder (prize ids) makes the draws come in a fixed turn; without it they follow the weights.
        JsonArray order = w.has("drawOrder") ? w.getAsJsonArray("drawOrder") : new JsonArray();
        JsonObject prize = order.size() > 0
                ? Json.find(prizes, "id", order.get(a.wishDraws % order.size()).getAsString())
                : pick(prizes, weights, random);
        a.wishDraws++;
        a.tickets -= cost;
        String key = Json.s(prize, "rewardKey");
        int num = Json.i(prize, "rewardNum", 1);
        if ("entity".equals(key) || "special_entity".equals(key) || "lucky_card".equals(key)) {
            long validTime = "special_entity".equals(key)
                    ? System.currentTimeMillis() / 1000 + 3600L * Json.i(prize, "validHours", 24) : 0;
            a.wishPool.add(Json.o("id", a.nextPoolId++, "rewardKey", key, "rewardName", Json.s(prize, "welfareName"),
                    "rewardPicture", Json.s(prize, "picture"), "needInviteNum", Json.i(prize, "needInviteNum", 0),
                    "needVipLevel", Json.i(prize, "needVipLevel", 0), "validTime", validTime, "exchangeFlag", 0));
        } else {
            grant(a, key, num);
        }
        JsonArray vos = new JsonArray();
        vos.add(rewardVo(key, num, Json.s(prize, "welfareName")));
        return Json.o("rewardVos", vos, "upgradeVo", upgrade(a));
    }

    private JsonObject poolEntry(Account a, String id, String... keys) {
        dropExpired(a);
        JsonObject e = Json.find(a.wishPool, "id", id);
        if (e == null) throw refuse(NOT_FOUND, "This prize is no longer in your pool");
        if (!java.util.Arrays.asList(keys).contains(Json.s(e, "rewardKey"))) throw refuse(BAD_REQUEST, "This prize can't be claimed this way");
        if (activatedFriends() < Json.i(e, "needInviteNum", 0)) throw refuse(NOT_AVAILABLE, "Invite more friends first");
        return e;
    }

    private JsonElement wishLuckyCard(Account a, String id) {
        JsonObject e = poolEntry(a, id, "lucky_card");
        a.wishPool.remove(e);
        List<JsonObject> rewards = Json.list(Json.obj(data, "wish"), "luckyCardRewards");
        for (JsonObject r : rewards) grant(a, Json.s(r, "rewardKey"), Json.i(r, "rewardNum", 0));
        return Json.o("rewardVos", Json.array(rewards), "upgradeVo", upgrade(a));
    }

    private JsonElement wishReceiveEntity(Account a, String id) {
        JsonObject e = poolEntry(a, id, "special_entity");
        upgrade(a);
        if (a.level < Json.i(e, "needVipLevel", 0)) throw refuse(NOT_AVAILABLE, "Your VIP level is too low");
        if (Json.i(e, "exchangeFlag", 0) == 1) throw refuse(ALREADY_DONE, "Already unlocked");
        e.addProperty("exchangeFlag", 1);
        return Json.o("id", Json.i(e, "id", 0));
    }

    private JsonElement wishExchange(Account a, String id, String email) {
        JsonObject e = poolEntry(a, id, "entity", "special_entity");
        if ("special_entity".equals(Json.s(e, "rewardKey")) && Json.i(e, "exchangeFlag", 0) != 1) {
            throw refuse(NOT_AVAILABLE, "Unlock this prize first");
        }
        if (email == null || email.trim().isEmpty()) throw refuse(BAD_REQUEST, "Contact details are required");
        if (!email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw refuse(BAD_REQUEST, "Please enter a valid email address");
        a.wishPool.remove(e);
        a.records.add(Json.o("id", a.records.size() + 1, "goodsName", Json.s(e, "rewardName"),
                "picture", Json.s(e, "rewardPicture"), "exchangeTime", now(), "type", 1, "price", 0, "email", email));
        return Json.o("rewardType", typeOfKey(Json.s(e, "rewardKey")), "rewardNum", 1,
                "gold", a.gold, "diamond", a.diamond, "active", a.active);
    }

    // ------------------------------------------------------------------ test hooks' view

    JsonObject snapshot() {
        Account a = account;
        JsonObject s = Json.o("informationFlag", Json.i(global, "informationFlag", 0),
                "popupWindowFlag", Json.i(global, "popupWindowFlag", 0), "counters", counters,
                "lastStartup", lastStartup, "attribution", attribution, "ratings", Json.array(ratings));
        if (a == null) return s;
        Account.Daily d = a.today();
        s.add("user", user(a));
        s.add("account", Json.o("status", a.status == Account.ACTIVE ? "active" : a.status == Account.LOGGED_OUT ? "logged_out" : "cancelled",
                "token", a.token, "androidId", a.androidId, "imei", a.imei, "oaid", a.oaid,
                "gold", a.gold, "diamond", a.diamond, "active", a.active, "activeEarned", a.activeEarned, "tickets", a.tickets,
                "level", a.level, "signedDays", a.signedDays, "signedToday", a.signedToday(),
                "puzzleHealth", a.health, "puzzleLevels", puzzleLevels(a), "slotSpinsToday", d.slotSpins,
                "slotCredits", a.slotCredits, "slotChestsClaimedToday", d.slotChestsClaimed,
                "jackpotStrength", a.jackpotStrength, "jackpotLastId", a.jackpotLastId, "jackpotJoins", a.jackpotJoinTotal,
                "wishPool", Json.array(a.wishPool), "openedBoxes", new ArrayList<>(a.openedBoxes), "boxOpensToday", d.boxOpens,
                "rookieLabel", a.rookieLabel, "friendsClaimed", new ArrayList<>(a.friendsClaimed),
                "dailyClaims", d.dailyClaims, "activeClaimed", new ArrayList<>(d.activeClaimed),
                "noviceClaimed", new ArrayList<>(a.noviceClaimed), "converts", d.converts,
                "goodsExchanged", a.goodsExchanged, "records", Json.array(a.records),
                "feedback", Json.array(a.feedback), "answers", Json.array(a.answers),
                "inviterCode", a.inviterCode, "videosToday", d.videoNum, "totalVideoNum", a.totalVideoNum));
        return s;
    }

    private static Map<String, Integer> puzzleLevels(Account a) {
        Map<String, Integer> m = new TreeMap<>();
        for (Map.Entry<Integer, int[]> e : a.puzzles.entrySet()) m.put(String.valueOf(e.getKey()), e.getValue()[0]);
        return m;
    }
}
