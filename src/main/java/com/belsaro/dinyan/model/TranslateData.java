/*
 * Carries one translated string. Nothing in this class sets it, so it stays null unless it is
 * filled from outside.
 */
package com.belsaro.dinyan.model;

/**
 * 翻译结果（接口返回）
 */
public class TranslateData {
    private String translation;

    public String getTranslation() {
        return translation;
    }
}
