/*
 * Gson model for the block list, each entry holding a user's head, rid, name, gender and uid.
 */
package com.velsavan.yalo.model;

import java.util.List;

public class BlockListResponse {

    public List<BlockUserResponse> list;

    public class BlockUserResponse {

        public String head;
        public String rid;
        public String name;
        public int gender;
        public String uid;
    }
}
