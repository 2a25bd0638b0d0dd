/*
 * Integer codes for the IMAGE, EXCEL, WORD and PDF file kinds.
 */
package com.belsaro.dinyan.util;

public class FileType {
    public final static int IMAGE = 1;
    public final static int EXCEL = 2;
    public final static int WORD = 3;
    public final static int PDF = 4;
}
