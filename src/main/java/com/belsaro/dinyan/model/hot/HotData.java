/*
 * Carries one hot search word, exposed only through a getter.
 */
package com.belsaro.dinyan.model.hot;

/**
 * 热搜词（接口返回）
 */
public class HotData {
    private String hotWord;

    public String getHotWord() {
        return hotWord;
    }
}
