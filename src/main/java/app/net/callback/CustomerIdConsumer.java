package app.net.callback;

import com.velsavan.yalo.model.beanb.CustomIdResponse;

import app.util.common.PreferenceUtils;
import u3b43.u1729.u4068.u1729_2;

public class CustomerIdConsumer implements u1729_2<CustomIdResponse> {
    @Override
    public void accept(CustomIdResponse customIdResponse) {
        // Saves the uid from the response under the CUSTOMER_ID preference key.
        PreferenceUtils.putString2("CUSTOMER_ID", customIdResponse.uid);
    }
}
