// Stand-in for RongCloud IMLib's Message (type only).
package io.rong.imlib.model;

public class Message {
}
