/*
 * Describes one puzzle by id and name, together with its list of levels. getList returns the
 * stored list itself, so changes made through it reach this object.
 */
package cn.lanlelin.puzzle.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import java.util.List;

/**
 * 拼图信息
 */
public class PuzzleInfoVo extends BaseModel {

    private int id; //拼图ID
    private String name; //拼图名称
    private List<PuzzleLevelInfoVo> list; //关卡列表

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<PuzzleLevelInfoVo> getList() {
        return list;
    }

    public void setList(List<PuzzleLevelInfoVo> list) {
        this.list = list;
    }
}
