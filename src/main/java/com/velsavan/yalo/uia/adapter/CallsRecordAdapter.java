/*
 * Binds each call record row to the name, the formatted call time and a "Call ID:" label. It also
 * sets an arrow that depends on call direction and status, and loads a circle-cropped avatar. An
 * extra badge is shown only when the current user is female and the record's propertyType is 1.
 */
package com.velsavan.yalo.uia.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velsavan.yalo.R;
import com.velsavan.yalo.model.CallsRecordResponse;

import app.image.ImageLoader2;
import app.image.ImageRequest;
import app.login.UserManager;
import app.misc.ui.TimeUtils;
import app.ui.common2.ViewUtils;

public class CallsRecordAdapter extends BaseQuickAdapter<CallsRecordResponse.CallsRecord, BaseViewHolder> {
    public CallsRecordAdapter() {
        super(R.layout.mo_call_record_list_item);
    }

    @Override
    public void convert(BaseViewHolder helper, CallsRecordResponse.CallsRecord item) {
        helper.setText(R.id.userNameTv, item.name);
        helper.setText(R.id.timeTv, TimeUtils.formatTime(item.ctime));
        helper.setText(R.id.callIdTv, "Call ID:" + item.recordId);

        // whoCall 0 uses the outgoing arrows and 1 the incoming ones. Within each direction,
        // status 0 and 1 both give the success arrow and 2 gives the no-answer arrow. Any other
        // whoCall or status leaves statusIv as it was.
        if (0 == item.whoCall) {
            //打电话
            if (0 == item.status) {
                //接通了
                helper.setImageResource(R.id.statusIv, R.drawable.mo_call_out_success_arrow);
            } else if (2 == item.status) {
                //没接通
                helper.setImageResource(R.id.statusIv, R.drawable.mo_call_no_respone_arrow);
            } else if (1 == item.status) {
                helper.setImageResource(R.id.statusIv, R.drawable.mo_call_out_success_arrow);
            }
        } else if (1 == item.whoCall) {
            //接电话
            if (0 == item.status) {
                //接通了
                helper.setImageResource(R.id.statusIv, R.drawable.mo_call_in_success_arrow);
            } else if (1 == item.status) {
                helper.setImageResource(R.id.statusIv, R.drawable.mo_call_in_success_arrow);
            } else if (2 == item.status) {
                //没接起
                helper.setImageResource(R.id.statusIv, R.drawable.mo_call_no_in_arrow);
            }
        }

        //Load image
        ImageRequest.ImageRequestBuilder imageIcon = new ImageRequest.ImageRequestBuilder();
        imageIcon.url(item.head);
        // Unlike the block list, a single fixed gray default is the placeholder for every row.
        imageIcon.placeholder(R.drawable.mo_gray_male_default);
        imageIcon.circleCrop();
        imageIcon.into((ImageView) helper.getView(R.id.into));
        ImageLoader2.getInstance().load(mContext, imageIcon.build());

        // Both branches set the badge visibility explicitly, so a reused row never keeps the badge
        // state of the item it showed before.
        if(UserManager.getInstance().isFemale() && item.propertyType == 1){
            ViewUtils.setVisibility(helper.getView(R.id.chatAiIcon),View.VISIBLE);
        } else {
            ViewUtils.setVisibility(helper.getView(R.id.chatAiIcon),View.GONE);
        }
    }

}
