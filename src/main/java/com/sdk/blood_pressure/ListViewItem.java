/*
 * Holds one list row's data: two image resource ids plus title and description strings, stored by
 * the setters and returned by the getters without checks; unset ints stay 0 and unset strings
 * null.
 */
package com.sdk.blood_pressure;

public class ListViewItem {
    private int icon;
    private int icon1;
    private String titleStr;
    private String descStr;

    public void setIcon(int icon){
        this.icon = icon;
    }

    public void setIcon1(int icon2){
        this.icon1 = icon2;
    }

    public void setTitle(String title) {
        titleStr = title ;
    }

    public void setDesc(String desc) {
        descStr = desc ;
    }

    public int getIcon() {
        return this.icon ;
    }
    public int getIcon1() {
        return this.icon1 ;
    }

    public String getTitle() {
        return this.titleStr ;
    }

    public String getDesc() {
        return this.descStr ;
    }

}
