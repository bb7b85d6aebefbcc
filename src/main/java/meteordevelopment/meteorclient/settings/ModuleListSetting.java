/*
 * Stores a list of modules, converting each to and from its name through the Modules registry for
 * CollectionSetting. No filter is passed, and an unknown name or a missing registry turns into
 * null.
 */
package meteordevelopment.meteorclient.settings;

import java.util.ArrayList;
import java.util.List;

import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.systems.modules.Modules;

/**
 * A list of modules, named by their kebab-case names.
 */
public class ModuleListSetting extends CollectionSetting<Module, List<Module>> {
    private ModuleListSetting(Builder builder) {
        super(builder, null);
    }

    @Override
    protected Module fromId(String id) {
        Modules modules = Modules.get();
        // Modules.get() may return null, and a lookup then yields null instead of throwing.
        return modules == null ? null : modules.get(id);
    }

    @Override
    protected String idOf(Module item) {
        // Reading a value back depends on Modules.get(id) finding a module under this same name.
        return item.name;
    }

    @Override
    protected List<Module> newCollection() {
        return new ArrayList<>();
    }

    public static class Builder extends SettingBuilder<Builder, List<Module>, ModuleListSetting> {
        public Builder() {
            super(new ArrayList<>());
        }

        public Builder defaultValue(List<Module> defaultValue) {
            this.defaultValue = new ArrayList<>(defaultValue);
            return this;
        }

        @Override
        public ModuleListSetting build() {
            return new ModuleListSetting(this);
        }
    }
}
