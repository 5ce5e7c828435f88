package com.amazon.device.associates;

/**
 * Stand-in for Amazon Mobile Associates' error when the service is used before it is set up.
 */
public class NotInitializedException extends Exception {
}
