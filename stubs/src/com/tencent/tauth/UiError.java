package com.tencent.tauth;

/**
 * Stand-in for the QQ Open SDK's UiError.
 */
public class UiError {
}
