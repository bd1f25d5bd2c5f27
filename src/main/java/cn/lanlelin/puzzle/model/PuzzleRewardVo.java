/*
 * The data type parsed by passLevel and directPassLevel. It pairs the level's info with the reward
 * received, and either field stays null until set.
 */
package cn.lanlelin.puzzle.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import cn.brirelin.pubstar.data.model.TaskRewardVo;

/**
 * 拼图奖励信息
 */
public class PuzzleRewardVo extends BaseModel {

    /** 拼图关卡的等级信息 */
    private PuzzleLevelInfoVo puzzleLevelInfoVo;
    /** 获得的奖励信息 */
    private TaskRewardVo taskRewardVo;

    /**
     * A TaskRewardVo from the shared data model, not a puzzle-specific type.
     */
    public TaskRewardVo getTaskRewardVo() {
        return taskRewardVo;
    }

    public void setTaskRewardVo(TaskRewardVo taskRewardVo) {
        this.taskRewardVo = taskRewardVo;
    }

    public PuzzleLevelInfoVo getPuzzleLevelInfoVo() {
        return puzzleLevelInfoVo;
    }

    public void setPuzzleLevelInfoVo(PuzzleLevelInfoVo puzzleLevelInfoVo) {
        this.puzzleLevelInfoVo = puzzleLevelInfoVo;
    }
}
