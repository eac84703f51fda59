/*
 * Declares the Constant class, which holds no fields or methods.
 */
package com.dallevik.yxy1;

public class Constant {
}
