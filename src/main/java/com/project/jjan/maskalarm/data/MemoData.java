/*
 * Plain holder for one store's memo. Every field but the memo is fixed at construction, so an edit
 * changes the text in place and keeps the store it belongs to.
 */
package com.project.jjan.maskalarm.data;

/**
 * The user's memo for one store, kept by store code in PreferenceUtil.
 */
public class MemoData {
    private String code;
    private String name;
    private String type;
    private String memo;

    public MemoData(String code, String name, String type, String memo) {
        this.code = code;
        this.name = name;
        this.type = type;
        this.memo = memo;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
