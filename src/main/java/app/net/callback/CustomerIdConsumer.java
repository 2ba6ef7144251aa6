/*
 * Saves the uid of each received CustomIdResponse as a string preference under the key
 * CUSTOMER_ID.
 */
package app.net.callback;

import com.velsavan.yalo.model.beanb.CustomIdResponse;

import app.util.common.PreferenceUtils;
import io.reactivex.functions.Consumer;

public class CustomerIdConsumer implements Consumer<CustomIdResponse> {
    @Override
    public void accept(CustomIdResponse customIdResponse) {
        PreferenceUtils.putString2("CUSTOMER_ID", customIdResponse.uid);
    }
}
