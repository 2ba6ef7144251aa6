/*
 * Decodes push messages and builds the gift-sending request as a JSON string. decodeMessage
 * describes the generic type BasePushResponse<clazz> with ParameterizedTypeImpl, so JsonUtils can
 * build the data field as clazz; it then returns that data. createSendGiftRequest copies a gift's
 * id and the send details into a SendGiftRequest and serializes it.
 */
package com.velsavan.yalo.model;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import app.network.util.JsonUtils;

public class RequestFactory {

    public static class ParameterizedTypeImpl implements ParameterizedType {
        @SuppressWarnings("unchecked")
        public final Class raw;
        public final Type[] args;

        @SuppressWarnings("unchecked")
        public ParameterizedTypeImpl(Class rawType, Type[] actualTypes) {
            raw = rawType;
            // A null argument array becomes an empty one, so getActualTypeArguments never returns
            // null.
            args = actualTypes != null ? actualTypes : new Type[0];
        }

        @Override
        public Type[] getActualTypeArguments() {
            return args;
        }

        @Override
        public Type getRawType() {
            return raw;
        }

        @Override
        public Type getOwnerType() {
            // Returning null marks a top-level type that has no enclosing owner type.
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T decodeMessage(String str, Class<T> clazz) {
        BasePushResponse response = (BasePushResponse) JsonUtils.fromJson(str, new ParameterizedTypeImpl(BasePushResponse.class,
                new Class[]{clazz}));
        // Returns null when parsing yields no response. The cast to T is unchecked.
        return response != null ? (T) response.data : null;
    }

    public static String createSendGiftRequest(GiftSystemBean giftbean, int num, String aid, int from) {
        SendGiftRequest giftRequest = new SendGiftRequest();
        // The gift's rid becomes the request's giftid.
        giftRequest.giftid = giftbean.rid;
        giftRequest.number = num;
        giftRequest.aid = aid;
        giftRequest.fromType = from;
        return JsonUtils.toJson(giftRequest);
    }
}
