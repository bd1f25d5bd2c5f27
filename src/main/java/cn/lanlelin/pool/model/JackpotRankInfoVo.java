/*
 * Ranking response that pairs the leaderboard list with the current user's own entry, both as
 * AccountJackpotRankVo. No defaults are assigned, so either one stays null until it is set.
 */
package cn.lanlelin.pool.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

import java.util.List;

public class JackpotRankInfoVo extends BaseModel {
    //拼图榜
    private List<AccountJackpotRankVo> puzzleRankingVos;
    //用户自己
    private AccountJackpotRankVo accountPuzzleRankVo;

    public List<AccountJackpotRankVo> getPuzzleRankingVos() {
        return puzzleRankingVos;
    }

    public void setPuzzleRankingVos(
            List<AccountJackpotRankVo> puzzleRankingVos) {
        this.puzzleRankingVos = puzzleRankingVos;
    }

    public AccountJackpotRankVo getAccountPuzzleRankVo() {
        return accountPuzzleRankVo;
    }

    public void setAccountPuzzleRankVo(AccountJackpotRankVo accountPuzzleRankVo) {
        this.accountPuzzleRankVo = accountPuzzleRankVo;
    }
}
