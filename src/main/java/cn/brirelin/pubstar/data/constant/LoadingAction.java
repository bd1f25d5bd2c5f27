/*
 * Names the loading requests to be counted, each mapped to a string that matches its constant
 * name. A lookup maps a string back to a constant and falls back to NONE. toString returns that
 * string.
 */
package cn.brirelin.pubstar.data.constant;

/*
 * 需要统计所有的加载请求action的枚举:
 * */
public enum LoadingAction {

    NONE(Constants.NONE),
    ACTION_GLOBAL_APP(Constants.ACTION_GLOBAL_APP),
    ACTION_GLOBAL_BUSINESS(Constants.ACTION_GLOBAL_BUSINESS),
    ACTION_LOG_CONFIG(Constants.ACTION_LOG_CONFIG),
    ACTION_USER_INFO(Constants.ACTION_USER_INFO),
    ACTION_RED_TIP(Constants.ACTION_RED_TIP),
    ACTION_PUZZLE_INFO(Constants.ACTION_PUZZLE_INFO),
    ACTION_PUZZLE_IMAGE(Constants.ACTION_PUZZLE_IMAGE),
    ACTION_SIGN_CONFIG(Constants.ACTION_SIGN_CONFIG),
    ACTION_MALL_CONFIG(Constants.ACTION_MALL_CONFIG),
    ACTION_TREASURE_INFO(Constants.ACTION_TREASURE_INFO),
    ACTION_ADDRESS_INFO(Constants.ACTION_ADDRESS_INFO),
    ACTION_STARTUP_TIME(Constants.ACTION_STARTUP_TIME);

    /**
     * Lookup string for the action; for all thirteen constants it equals the constant's own name.
     */
    private final String name;

    LoadingAction(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Linear, case-sensitive scan for the first constant whose string equals the argument. An
     * unknown or null name gives NONE; e.g. "ACTION_RED_TIP" gives ACTION_RED_TIP and
     * "action_red_tip" gives NONE.
     */
    public static LoadingAction getActionByName(String name) {
        LoadingAction[] allAction = values();
        LoadingAction defaultAction = NONE;
        for (int i = 0; i < allAction.length; i++) {
            if (allAction[i].getName().equals(name)) {
                defaultAction = allAction[i];
                break;
            }
        }
        return defaultAction;
    }

    @Override
    public String toString() {
        return getName();
    }

    /**
     * Private table of the strings the constants are built from; each value is the same text as
     * its field name.
     */
    private static class Constants {

        //默认
        private static final String NONE = "NONE";
        //获取全局app的初始化信息
        private static final String ACTION_GLOBAL_APP = "ACTION_GLOBAL_APP";
        //获取全局的特殊商务信息
        private static final String ACTION_GLOBAL_BUSINESS = "ACTION_GLOBAL_BUSINESS";
        //拉取日志系统配置
        private static final String ACTION_LOG_CONFIG = "ACTION_LOG_CONFIG";
        //拉取用户自己的信息
        private static final String ACTION_USER_INFO = "ACTION_USER_INFO";
        //拉取红点推送的数量信息
        private static final String ACTION_RED_TIP = "ACTION_RED_TIP";
        //获取拼图游戏的基本信息
        private static final String ACTION_PUZZLE_INFO = "ACTION_PUZZLE_INFO";
        //获取拼图游戏的有多少张可用的图片
        private static final String ACTION_PUZZLE_IMAGE = "ACTION_PUZZLE_IMAGE";
        //签到配置信息
        private static final String ACTION_SIGN_CONFIG = "ACTION_SIGN_CONFIG";
        //商城数据配置信息
        private static final String ACTION_MALL_CONFIG = "ACTION_MALL_CONFIG";
        //藏宝图数据信息
        private static final String ACTION_TREASURE_INFO = "ACTION_TREASURE_INFO";
        //收货地址数据信息
        private static final String ACTION_ADDRESS_INFO = "ACTION_ADDRESS_INFO";
        //开机时间事件
        private static final String ACTION_STARTUP_TIME = "ACTION_STARTUP_TIME";
    }

}
