/*
 * Stand-in for xUtils' HTTP method (the network code calls xUtils under compiled names that no
 * published jar has).
 */
package com.lidroid.xutils.d.b;

public enum d {
    POST,
    GET
}
