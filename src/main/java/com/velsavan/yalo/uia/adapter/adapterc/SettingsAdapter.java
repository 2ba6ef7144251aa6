/*
 * Binds settings rows that show a switch, a subtitle, or neither under the title. Switch changes
 * are forwarded, together with the row's item, to an optional listener.
 */
package com.velsavan.yalo.uia.adapter.adapterc;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velsavan.yalo.R;
import com.velsavan.yalo.model.SettingsListBean;

import vn.luongvo.widget.iosswitchview.SwitchView;

public class SettingsAdapter extends BaseQuickAdapter<SettingsListBean, BaseViewHolder> {

    /**
     * This may stay null, since the switch callback checks it before calling.
     */
    public OnSettingChangedListener listener;

    public SettingsAdapter() {
        super(R.layout.item_settings);
    }

    public void setListener(OnSettingChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void convert(BaseViewHolder helper, SettingsListBean item) {
        helper.setText(R.id.settings_title, item.title);
        // The old callback is removed before setChecked, so restoring a recycled row's state
        // doesn't report a change for the previous item. A new callback tied to this item is
        // attached afterward.
        if (item.hasSwitch) {
            helper.setVisible(R.id.tb_setting, true);
            helper.setVisible(R.id.subtitle, false);
            ((SwitchView) helper.getView(R.id.tb_setting)).setOnCheckedChangeListener(null);
            ((SwitchView) helper.getView(R.id.tb_setting)).setChecked(item.isCheck);

            ((SwitchView) helper.getView(R.id.tb_setting)).setOnCheckedChangeListener(new SwitchView.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchView view, boolean isChecked) {
                    // The callback holds the item from this bind, so the report names the row
                    // whose switch was flipped.
                    if (listener != null) listener.onSettingChanged(isChecked, item);
                }
            });
        }else {
            // Each branch sets both views, so a recycled switch row drops its switch.
            if (!TextUtils.isEmpty(item.subTitle)) {
                helper.setVisible(R.id.tb_setting, false);
                helper.setVisible(R.id.subtitle, true);
                helper.setText(R.id.subtitle, item.subTitle);
            } else {
                helper.setVisible(R.id.tb_setting, false);
                helper.setVisible(R.id.subtitle, false);
            }
        }
    }

    public interface OnSettingChangedListener {
        void onSettingChanged(boolean isChecked, SettingsListBean item);
    }

}
