/*
 * The data type loadRankInfo parses. It pairs the ranking list with the current account's own
 * entry, and both use PuzzleRankListVo. Either may be null if never set.
 */
package cn.lanlelin.puzzle.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

import java.util.List;

/** 拼图排行信息 */
public class PuzzleRankInfoVo extends BaseModel {

    private List<PuzzleRankListVo> puzzleRankingVos;//排行榜列表
    private PuzzleRankListVo accountPuzzleRankVo;//个人排行信息

    /**
     * Returns the stored list itself, so changes made through it change this object.
     */
    public List<PuzzleRankListVo> getPuzzleRankingVos() {
        return puzzleRankingVos;
    }

    public void setPuzzleRankingVos(List<PuzzleRankListVo> puzzleRankingVos) {
        this.puzzleRankingVos = puzzleRankingVos;
    }

    public PuzzleRankListVo getAccountPuzzleRankVo() {
        return accountPuzzleRankVo;
    }

    public void setAccountPuzzleRankVo(PuzzleRankListVo accountPuzzleRankVo) {
        this.accountPuzzleRankVo = accountPuzzleRankVo;
    }


}
