/*
 * Adapter over InfoEditHeaderBean items that builds an InfoEditHeaderViewHolder for every view
 * type; item storage and binding come from BaseAdapter2.
 */
package app.client.core.ui.adapter.info;

import android.content.Context;
import android.view.ViewGroup;

import com.velsavan.yalo.model.beand.InfoEditHeaderBean;

import app.client.core.widget.util.base.BaseAdapter2;
import app.client.core.widget.util.base.BaseViewHolder2;

public class InfoEditHeaderAdapter extends BaseAdapter2<InfoEditHeaderBean> {
    public InfoEditHeaderAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InfoEditHeaderViewHolder(parent);
    }
}
