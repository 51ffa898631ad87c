/*
 * Holds one row of a footprint list, marked by type as either a title row or a goods row. Goods
 * rows carry a FootprintReportGoods and a time string, while rows made with the one-argument
 * constructor carry only the type.
 */
package com.cytaria.mallshop.economize.bean;

public class FootprintBean {
    public static final int GOODS = 2;
    public static final int TITLE = 1;
    public FootprintReportGoods goodList;
    public String time;
    public int type;

    public FootprintBean(int type, FootprintReportGoods goodList, String time) {
        this.type = type;
        this.goodList = goodList;
        this.time = time;
    }

    /**
     * goodList and time stay null here, so readers of a row made this way must not dereference
     * them.
     */
    public FootprintBean(int type) {
        this.type = type;
    }

    public FootprintReportGoods getGoodList() {
        return this.goodList;
    }

    /**
     * Returns the same field as getType. A list that reads rows through either getter sees the
     * same value.
     */
    public int getItemType() {
        return this.type;
    }

    public String getTime() {
        return this.time;
    }

    public int getType() {
        return this.type;
    }

    public void setGoodList(FootprintReportGoods goodList) {
        this.goodList = goodList;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }
}
