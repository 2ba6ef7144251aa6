/*
 * Flattens EnvironmentSwitcher's modules into one list of header and environment rows at creation
 * and shows it through an inner adapter with two row layouts. Row positions index the shared rows
 * list directly, both for binding and for clicks. A click on an environment row stores it as the
 * app environment and redraws the list. Each environment row looks up the current environment
 * again while it is bound, so the mark follows the choice.
 */
package com.valtano.source2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.xiaomai.environmentswitcher.bean.EnvironmentBean;
import com.xiaomai.environmentswitcher.bean.ModuleBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Debug screen listing every module of EnvironmentSwitcher with its environments. The current
 * environment carries the mark; tapping another one stores it through
 * EnvironmentSwitcher.setAppEnvironment, which notifies the registered listeners.
 */
public class EnvironmentSwitchActivity extends AppCompatActivity {
    /**
     * Mixed ModuleBean headers and EnvironmentBean rows in display order; two modules with three
     * and two environments give seven entries, with headers at 0 and 4.
     */
    public final List<Object> rows = new ArrayList<>();
    public RowAdapter adapter;

    public static void launch(Context context) {
        Intent intent = new Intent(context, EnvironmentSwitchActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.environment_switcher_activity);
        findViewById(R.id.bt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // One header row per module, followed by that module's environments.
        for (Object module : EnvironmentSwitcher.getModuleList()) {
            rows.add(module);
            // Each module object is cast to ModuleBean, so anything else in the module list throws
            // ClassCastException here.
            rows.addAll(((ModuleBean) module).getEnvironments());
        }
        ListView listView = findViewById(R.id.list_view);
        adapter = new RowAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object row = rows.get(position);
                // Header rows are skipped; isEnabled already keeps them from being clickable.
                if (row instanceof EnvironmentBean) {
                    EnvironmentSwitcher.setAppEnvironment(EnvironmentSwitchActivity.this, (EnvironmentBean) row);
                    // Only redraws; getView reads the current environment again for every bound
                    // row, which moves the mark.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    public class RowAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types keep header and environment layouts in separate recycling pools,
            // which is what lets getView reuse convertView without checking which layout it holds.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position) instanceof ModuleBean ? 0 : 1;
        }

        @Override
        public boolean isEnabled(int position) {
            return rows.get(position) instanceof EnvironmentBean;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object row = rows.get(position);
            if (row instanceof ModuleBean) {
                View view = convertView != null ? convertView : LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.environment_switcher_item_module, parent, false);
                ((TextView) view.findViewById(R.id.tv_name)).setText(((ModuleBean) row).getName());
                return view;
            }
            EnvironmentBean environment = (EnvironmentBean) row;
            View view = convertView != null ? convertView : LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.environment_switcher_item_environment, parent, false);
            ((TextView) view.findViewById(R.id.tv_name)).setText(environment.getAlias());
            ((TextView) view.findViewById(R.id.tv_url)).setText(environment.getUrl());
            // Looked up once per bound row rather than cached, so it reflects the latest
            // setAppEnvironment call.
            EnvironmentBean current = EnvironmentSwitcher.getAppEnvironmentBean(EnvironmentSwitchActivity.this, true);
            // INVISIBLE rather than GONE keeps the mark's space, so unmarked rows keep the same
            // layout; the match uses EnvironmentBean.equals.
            view.findViewById(R.id.iv_mark).setVisibility(environment.equals(current) ? View.VISIBLE : View.INVISIBLE);
            return view;
        }
    }
}
