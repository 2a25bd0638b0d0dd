/*
 * Holds a key label and a number-key flag that defaults to true; as a plain class, its equality is
 * by identity.
 */
package com.belsaro.dinyan.model

class KeyBoardData(val num: String, val isNumBtn: Boolean = true)
