/*
 * Sorts a list of filter rules into allow, block and element-hiding groups, and decides whether a
 * URL is blocked by plain substring matching against those groups.
 */
package com.belsaro.dinyan.fragment;

import java.util.ArrayList;
import java.util.List;

class AdBlocker {

    private final List<String> urlRules = new ArrayList<>();
    private final List<String> elementSelectors = new ArrayList<>();
    private final List<String> whitelistRules = new ArrayList<>(); // 白名单

    /**
     * Each call replaces all earlier rules. Lines starting with "@@||" become allow patterns,
     * lines starting with "||" become block patterns, and any other line containing "###"
     * contributes the text after it as a selector. Remaining lines are dropped, and markers such
     * as a trailing ^ stay in the pattern as literal text.
     */
    public void loadRules(List<String> rules) {
        urlRules.clear();
        elementSelectors.clear();
        whitelistRules.clear();
        for (String rule : rules) {
            if (rule.startsWith("@@||")) {
                // 白名单规则
                whitelistRules.add(rule.substring(4));
            } else if (rule.startsWith("||")) {
                // URL 阻止规则
                urlRules.add(rule.substring(2));
            } else if (rule.contains("###")) {
                // 元素隐藏规则
                elementSelectors.add(rule.substring(rule.indexOf("###") + 3));
            }
        }
    }

    /**
     * Allow patterns are checked first, so a URL containing both an allowed and a blocked pattern
     * is not blocked.
     */
    public boolean shouldBlock(String url) {
        // 检查白名单
        for (String whitelistRule : whitelistRules) {
            if (url.contains(whitelistRule)) {
                return false;
            }
        }
        // 检查规则匹配
        for (String rule : urlRules) {
            if (url.contains(rule)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the live list, which the next loadRules call clears and refills.
     */
    public List<String> getElementSelectors() {
        return elementSelectors;
    }
}
