/*
 * One configuration entry carrying an id, a text, a single int, an int start and end, and a string
 * value. Each is* predicate tells which entry this is by comparing the id to a fixed number, so a
 * caller scanning a list such as AppGlobalInfoDto's cfgGlobalDtoList can pick out the entry it
 * needs. Each predicate tests a different id, so at most one of them holds for a given object.
 */
package cn.brirelin.pubstar.data.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

public class CfgGlobalDto extends BaseModel {

    private int id;
    private String text;
    private int intVal;
    private int intStart;
    private int intEnd;
    private String strVal;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getIntVal() {
        return intVal;
    }

    public void setIntVal(int intVal) {
        this.intVal = intVal;
    }

    public int getIntStart() {
        return intStart;
    }

    public void setIntStart(int intStart) {
        this.intStart = intStart;
    }

    public int getIntEnd() {
        return intEnd;
    }

    public void setIntEnd(int intEnd) {
        this.intEnd = intEnd;
    }

    public String getStrVal() {
        return strVal;
    }

    public void setStrVal(String strVal) {
        this.strVal = strVal;
    }

    public boolean isDailyVideoMax() {
        return this.getId() == 1;
    }

    public boolean isCustomServiceEmail() {
        return this.getId() == 2;
    }

    public boolean isPuzzleIncreaseStrength() {
        return this.getId() == 7;
    }

    public boolean isPuzzleSaveImageVideoSwitch() {
        return this.getId() == 9;
    }

    public boolean isInviteUrl() {
        return this.getId() == 10;
    }

    public boolean isSlotMachineLimit() {
        return this.getId() == 6;
    }

    public boolean isMineBoxSwitchOn() {
        return this.getId() == 11;
    }

    public boolean isScreenTime() {
        return this.getId() == 13;
    }

    public boolean isSignInShowDelayTime() {
        return this.getId() == 12;
    }

    /**
     * Unlike the other predicates, this also checks the value: id 46 with intVal 1 gives true,
     * while id 46 with intVal 0 gives false.
     */
    public boolean isGiftBoxShow() {
        return this.getId() == 46 && this.intVal == 1;
    }

    /**
     * Tests id 48 only; the entry's values are read separately through the getters.
     */
    public boolean isGoogleScoreTriggerCondition() {
        return this.getId() == 48;
    }
}
