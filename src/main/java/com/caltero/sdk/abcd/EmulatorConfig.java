package com.caltero.sdk.abcd;

/**
 * Options for EmulatorDetector. Callers always pass null; the type only exists as its parameter.
 */
public class EmulatorConfig {
}
