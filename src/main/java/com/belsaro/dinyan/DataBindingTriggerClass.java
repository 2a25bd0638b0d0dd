package com.belsaro.dinyan;

/**
 * This class is auto-generated to ensure DataBinding generates its artifacts.
 */
public class DataBindingTriggerClass {
}
