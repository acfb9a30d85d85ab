/*
 * Holds one search history row: its SQLite _id and the search text. The one-argument and empty
 * constructors leave _id at 0 until it is set.
 */
package com.valdador.collectedleak.sqlite;

public class HistoryMessage {
    //搜索历史记录实体类
    private int _id;
    private String historyname;

    public HistoryMessage(int _id, String historyname) {
        this._id = _id;
        this.historyname = historyname;
    }

    public HistoryMessage(String historyname) {
        this.historyname = historyname;
    }

    public HistoryMessage() {

    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getHistoryname() {
        return historyname;
    }

    public void setHistoryname(String historyname) {
        this.historyname = historyname;
    }
}
