// Small replacement for EnvironmentSwitcher com.xiaomai.environmentswitcher (not served on Maven Central): ModuleBean,
// a module with its list of environments. Written from the project's callers.
package com.xiaomai.environmentswitcher.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ModuleBean implements Serializable {
    private String name;
    private String alias;
    private List<EnvironmentBean> environments = new ArrayList<>();

    public ModuleBean(String name, String alias) {
        this.name = name;
        this.alias = alias;
    }

    public String getName() {
        return name;
    }

    public String getAlias() {
        return alias;
    }

    public List<EnvironmentBean> getEnvironments() {
        return environments;
    }

    @Override
    public String toString() {
        return "ModuleBean{name='" + name + "', alias='" + alias + "'}";
    }
}
