/*
 * Kinds of game event a report can carry; each one is sent by its constant name.
 */
package com.zk.chameleon.channel;

public enum InfomationType {
    ENTER_LOGIN_SERVER, ENTER_GAME_SERVER, ROLE_LEVEL_UP, ROLE_CREATE
}
