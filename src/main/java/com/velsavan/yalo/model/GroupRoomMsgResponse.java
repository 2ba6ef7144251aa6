/*
 * Declares no fields, so a reply parsed into it keeps no data.
 */
package com.velsavan.yalo.model;

public class GroupRoomMsgResponse {
}
