/*
 * Declares a public class with no fields or methods, only the implicit constructor.
 */
package com.dallevik.yxy1.beans;

public class CommitZuoYeBean {
}
