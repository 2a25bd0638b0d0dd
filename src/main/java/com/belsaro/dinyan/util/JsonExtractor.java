/*
 * Pulls the first balanced {...} block out of arbitrary text by scanning from the first '{' and
 * counting braces outside string literals. Missing or unbalanced blocks give an empty string.
 */
package com.belsaro.dinyan.util;

public class JsonExtractor {

    //取出网页文本中第一个完整的 JSON 对象，没有则返回空字符串
    public static String extractJson(String html) {
        if (html == null) {
            return "";
        }
        int start = html.indexOf('{');
        if (start < 0) {
            return "";
        }
        int depth = 0;
        boolean inString = false;
        for (int i = start; i < html.length(); i++) {
            char c = html.charAt(i);
            if (inString) {
                // A backslash skips the next character, so an escaped quote does not end the
                // string, and braces inside strings are not counted.
                if (c == '\\') {
                    i++;
                } else if (c == '"') {
                    inString = false;
                }
            } else if (c == '"') {
                inString = true;
            } else if (c == '{') {
                depth++;
            } else if (c == '}') {
                depth--;
                if (depth == 0) {
                    return html.substring(start, i + 1);
                }
            }
        }
        return "";
    }
}
